/*
 * Holds one card service message as plain string fields, one per XML element of the message.
 * MySHandler creates an instance when it meets a cardServiceManager element. It fills the fields
 * through the setters as matching elements close, and ParseA returns that instance to its callers.
 * The getters and setters only store and return values, with no checks, so any field a message
 * lacks stays null.
 */
package com.lantatix.cardserve;

public class CardServiceMa {

	private String service;		 //接口名称
	 private String charset ;   		//请求字符编码
	 private String sign_type ;  		//签名方式
	 private String sign ;       		//签 名 
	 private String res_timestamp ;		//响应时间戳
	 /**
	  * Filled from the req_info_extra element; like the other fields it stays null when the
	  * message omits that element.
	  */
	 private String req_info_extra;
	 private String biz_id ;			//业务标识
	 /**
	  * Filled from the biz_id_ext element when present.
	  */
	 private String biz_id_ext;
	 private String biz_result_code ;	//业务响应码
	 private String biz_result_desc ;   //业务响应码描述
	 private String apdu_type ;         //指令类型
	 private String apdu ;              //指令集合
	 /**
	  * MySHandler's endElement has no branch for biz_info_extra, so in the shown code only
	  * setBiz_info_extra writes it.
	  */
	 private String biz_info_extra ;
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public String getSign_type() {
		return sign_type;
	}
	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getRes_timestamp() {
		return res_timestamp;
	}
	public void setRes_timestamp(String res_timestamp) {
		this.res_timestamp = res_timestamp;
	}
	public String getReq_info_extra() {
		return req_info_extra;
	}
	public void setReq_info_extra(String req_info_extra) {
		this.req_info_extra = req_info_extra;
	}
	public String getBiz_id() {
		return biz_id;
	}
	public void setBiz_id(String biz_id) {
		this.biz_id = biz_id;
	}
	public String getBiz_id_ext() {
		return biz_id_ext;
	}
	public void setBiz_id_ext(String biz_id_ext) {
		this.biz_id_ext = biz_id_ext;
	}
	public String getBiz_result_code() {
		return biz_result_code;
	}
	public void setBiz_result_code(String biz_result_code) {
		this.biz_result_code = biz_result_code;
	}
	public String getBiz_result_desc() {
		return biz_result_desc;
	}
	public void setBiz_result_desc(String biz_result_desc) {
		this.biz_result_desc = biz_result_desc;
	}
	public String getApdu_type() {
		return apdu_type;
	}
	public void setApdu_type(String apdu_type) {
		this.apdu_type = apdu_type;
	}
	public String getApdu() {
		return apdu;
	}
	public void setApdu(String apdu) {
		this.apdu = apdu;
	}
	public String getBiz_info_extra() {
		return biz_info_extra;
	}
	public void setBiz_info_extra(String biz_info_extra) {
		this.biz_info_extra = biz_info_extra;
	}
}
