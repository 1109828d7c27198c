/*
 * Turns a card service XML message into one CardServiceMa through SAX callbacks. startElement
 * records the element name and clears the collected text, creating a fresh record at each
 * cardServiceManager element. characters appends text chunks, and endElement copies the collected
 * text into the setter that matches the closing local name. After parsing, the caller reads the
 * record with getCurrentRftRes, as ParseA does.
 */
package com.lantatix.cardserve;

import android.util.Log;

import com.lantatix.nfc.DebugManager;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MySHandler extends DefaultHandler {

	/** 存放解析处理的数据结果集 */
	private ArrayList<CardServiceMa> loginserlist;
	/** 当前正在解析处理的元素对象 */
	private CardServiceMa currentCardServiceMa;

	/** 当前元素 */
	private String currendate;
	/** 节点内容 */
	private String contente;
	private StringBuffer sbf = new StringBuffer();

	public ArrayList<CardServiceMa> getRftRes() {
		return loginserlist;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		loginserlist = new ArrayList<CardServiceMa>();
		Log.d("var", "----------Start Parse Document----------");

	}

	@Override
	public void endDocument() throws SAXException {
		Log.d("var", "----------End Parse Document----------");

	}

	/**
	 * 解析处理xml节点内容
	 * 
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		
			// contente collects every text chunk received since the most recent element start.
			String chunk = new String(ch, start, length);
			contente = contente == null ? chunk : contente + chunk;
			// currendate is the last element started, not the enclosing one, so text that follows
			// a closed content child is also appended to sbf until another element starts.
			if (currendate.equals("content")) {
				sbf.append(chunk);
			}

			Log.d("var", "----------characters  data----------" + contente);
	}

	/**
	 * 开始解析xml元素<>
	 * 
	 */
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

			Log.d("var", "----------startElement  data----------");
			currendate = localName;
			// Clearing here drops any text a parent held before a child started. An empty element
			// such as <sign/> gets no characters call, so its setter receives null.
			contente = null;
			Log.d("var", "LocalName->" + localName);
			Log.d("var", "QName->" + qName);
			// Each cardServiceManager start replaces the record, so with two such elements the
			// fields of the first are lost and getCurrentRftRes returns the second.
			if ("cardServiceManager".equals(localName)) {
				currentCardServiceMa = new CardServiceMa();
			}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Log.d("var", "----------endElement  data----------");
		super.endElement(uri, localName, qName);

			// A repeated element, such as two service tags, overwrites the earlier value. Each
			// branch resets contente so text between siblings starts from null, while unmatched
			// names keep their text until the next start clears it.
			if ("service".equals(localName)) {
				currentCardServiceMa
						.setService(contente);
				DebugManager.println("service-------------->", contente);
				contente = null;
			}else if ("charset".equals(localName)) {
				currentCardServiceMa
						.setCharset(contente);

				contente = null;
			}  else if ("sign_type".equals(localName)) {
				currentCardServiceMa.setSign_type(contente);
				contente = null;
			} else if ("sign".equals(localName)) {
				currentCardServiceMa.setSign(contente);
				contente = null;
			}  else if ("res_timestamp".equals(localName)) {
				currentCardServiceMa.setRes_timestamp(contente);
				contente = null;
			} else if ("req_info_extra".equals(localName)) {
				currentCardServiceMa.setReq_info_extra(contente);
				contente = null;
			} else if ("biz_id".equals(localName)) {
				currentCardServiceMa
						.setBiz_id(contente);

				contente = null;
			} else if ("biz_id_ext".equals(localName)) {
				currentCardServiceMa.setBiz_id_ext(contente);
				contente = null;
			} else if ("biz_result_code".equals(localName)) {
				currentCardServiceMa.setBiz_result_code(contente);
				contente = null;
			}else if ("biz_result_desc".equals(localName)) {
				currentCardServiceMa.setBiz_result_desc(contente);
				contente = null;
			}else if ("apdu_type".equals(localName)) {
				currentCardServiceMa.setApdu_type(contente);
				contente = null;
			}else if ("apdu".equals(localName)) {
				currentCardServiceMa.setApdu(contente);
				contente = null;
			} 
	}

	public ArrayList<CardServiceMa> getResultlist() {
		return loginserlist;
	}

	public CardServiceMa getCurrentRftRes() {
		return currentCardServiceMa;
	}

	/**
	 * Replaces the record that later endElement calls write into and that getCurrentRftRes
	 * returns.
	 */
	public void getCurrentRftRes(CardServiceMa currentRftRes) {
		this.currentCardServiceMa = currentRftRes;
	}

	public String getContent() {
		return contente;
	}

	public void setContent(String content) {
		this.contente = content;
	}

	

}
