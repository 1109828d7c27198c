package com.lantatix.cardserve;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Turns a response string into a CardServiceMa using MySHandler.
 */
public class ParseA {

	/** 解析结果对象 */
	static CardServiceMa cma;
	static String text;
	



	public static CardServiceMa ParseS(String xmlresult)
	{
		SAXParserFactory.newInstance(); 
		SAXParserFactory factoryt = null;
		try {
			factoryt = SAXParserFactory.newInstance();
			SAXParser parser = factoryt.newSAXParser();
			XMLReader reader = parser.getXMLReader(); 
			// keep external entities out of the parsed message
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			MySHandler handler = new MySHandler();
			reader.setContentHandler(handler);
			InputSource is = new InputSource(new StringReader(xmlresult));
			reader.parse(is);
			// cma is static. If an exception is thrown before this line, the catch clears it and
			// the method returns null.
			cma =handler.getCurrentRftRes(); 
			
			// With no cardServiceManager element, cma is null. This call then throws, the
			// exception is caught, and null is returned.
			String text=cma.toString();
			Log.d("var", text);
		} catch (Exception e) {
			e.printStackTrace();
			cma = null;
		}
		
		
		return cma;
	}
}
