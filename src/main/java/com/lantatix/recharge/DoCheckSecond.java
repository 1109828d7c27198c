/*
 * Runs one card-check exchange over a socket. posSignIn fills a request template from
 * DataCheckCard with the current date and time, plus the city, merchant, device and amount values
 * of a BrabebexCity. It then sets the two length fields, converts the joined message with
 * DoInMessage, and hands it to the shared BrabeBexId.client before creating the socket. The reply
 * read back from that client is converted, and its message type and six-character answer code are
 * checked. On success, cityKeyRequest splits the reply into fields that posSignIn copies into a
 * JSON object.
 */
package com.lantatix.recharge;

import com.lantatix.util.SDKDebugManager;
import com.lantatix.util.StringUtil;
import com.lantatix.util.VeDate;
import com.brabebex.recharge.BrabebexCity;
import com.brabebex.reutil.DataCheckCard;
import com.brabebex.reutil.BrabeBexId;
import com.brabebex.reutil.DoInMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a card-check request from the DataCheckCard template, sends it over the shared BrabeBexId
 * client, and parses the reply.
 */
public class DoCheckSecond {///Socket Package After Return Message And Send
	private static final String TAG = "DoCheckSecond";
	public DoCheckSecond(){};	
	
	/**
	 * Returns a status string: "555555" when createSocket reports -3, "500006" when the converted
	 * reply is null, or the reply's six-character answer code otherwise. On success it returns
	 * that code followed by "o" and a JSON object, for example 000000o{...}.
	 */
	public String  posSignIn(BrabebexCity dcity){//provide the initial of recharge
		 String[] send = new DataCheckCard().getRechargeCard();
		 send[3]=VeDate.getStringToday().replace("-", "");// mini message send time		 
		 send[7]=dcity.getCityno();//city code
		 send[9]=dcity.getMchnitid();// corp_id
		 send[15]="00007778";
		 send[18]=dcity.getNfcid();//NFC ID
		 send[26]=VeDate.getStringDateShort().replace("-", "");//date		 
		 send[27]=VeDate.getTimeShort().replace(":", "");//time
		 
		 send[28]=dcity.getRecharge_cash();// recharge amount	
		 send[29]=dcity.getNor_cash();// pre card cash
		 
		 send[30]=dcity.getSpecial_data();// special
		 
 		 // send_length is measured while send[0] still holds its template value, and the send[5]
 		 // length is measured after send[0] has been replaced, so these steps must stay in this
 		 // order. For example, a joined length of 400 after the first replacement gives 105 for
 		 // send[5].
 		 int send_length=StringUtil.stringAToString(send).length();
		 send[0]=StringUtil.replaceHQ(send[0], ""+send_length+"");//message length and type
		 
		 
		 int seconde_length=StringUtil.stringAToString(send).length()-295;//system header length 
		 send[5]=StringUtil.replaceHQ(send[5], ""+seconde_length+"");//system header length 
		 
		 String lgotest="消息长度"+send[0]+
				 "消息类型"+send[1]+
				 "版本号"+send[2]+
				 "发送时间"+send[3]+
				 "特殊域启用标志"+send[4]+
				 "特殊域长度"+send[5]+
				 "应答码"+send[6]+
				 "城市代码"+send[7]+
				 "商户类型"+send[8]+
				 "商户号"+send[9]+
				 "商户签名算法"+send[10]+
				 "待签数据长度"+send[11]+
				 "待签名数据"+send[12]+
				 "签名值长度"+send[13]+
				 "签名值"+send[14]+
				 "银行编号"+send[15]+
				 "用户编号"+send[16]+
				 "设备类型"+send[17]+
				 "设备编号"+send[18]+
				 "设备流水号"+send[19]+
				 "操作员号"+send[20]+
				 "系统订单号"+send[21]+
				 "支付订单号"+send[22]+
				 "卡物理类型"+send[23]+
				 "卡号"+send[24]+
				 "卡面号"+send[25]+
				 "交易日期"+send[26]+
				 "交易时间"+send[27]+
				 "交易金额"+send[28]+
				 "交易前余额"+send[29]+
				 "特殊域"+send[30]+
				 "保留字段"+send[31];
		 
		 
		 SDKDebugManager.printlni(TAG, lgotest);	

 		 
		 SDKDebugManager.printlni(TAG, "封装好发送的报文验卡2011："+StringUtil.stringAToString(send));	  
		 String message_send = DoInMessage.changeMess(StringUtil.stringAToString(send));		 
		 
		 SDKDebugManager.printlni(TAG, "第一个报文发送的时间为"+VeDate.getStringToday().replace("-", ""));	
		 
		 BrabeBexId.client.setSendContent(message_send);		 
		 
		 
		 String result = null;		 
		 
		 
		 // Only a -3 return from createSocket is handled as a failure here; any other value goes
		 // on to read a reply.
		 if(BrabeBexId.client.createSocket() == -3)//可能出现的超时情况		 
		 {
			 SDKDebugManager.printlni(TAG,"socket超时异常");		 
			 result = "555555";
		 }
		 else
		 {				 	
				 String conetntBuffer = BrabeBexId.client.getRecieveContent(); // get the return message		
				 SDKDebugManager.printlni(TAG, "接到第一个报文发送的时间为"+VeDate.getStringToday().replace("-", ""));
				 try {
					 conetntBuffer = DoInMessage.getMess(conetntBuffer);//change through transtype
				 } finally {
					 BrabeBexId.client.closeSocket();
				 }
				 SDKDebugManager.printlni(TAG, "验卡返回的报文2011："+conetntBuffer);
				 
				 if(conetntBuffer!=null)
				 {					 
			    	// The reply must be at least 36 characters long: characters 4 to 7 hold the
			    	// message type and 30 to 35 the answer code. A shorter reply throws
			    	// StringIndexOutOfBoundsException.
			    	String head = conetntBuffer.substring(4, 8); //get the data type
			    	
			    	SDKDebugManager.printlni(TAG,"应答状态码"+conetntBuffer.substring(30, 36));
			    	
			    	
				    if(head!=null&&head.equals("2012")&&conetntBuffer.substring(30, 36).equals("000000"))
				    {//successful first 
				    	String[] get_this_message = cityKeyRequest(conetntBuffer);//get the information of recharge
				    	
				    	JSONObject jsback = new JSONObject();
				    	try {
							jsback.put("syswatlen", get_this_message[19]);//device   sys_number
							jsback.put("sys_order", get_this_message[21]);//payment platform number
							jsback.put("card_no", get_this_message[24]);//card
							jsback.put("card_face_no", get_this_message[25]);//face number
							jsback.put("cipher_first", get_this_message[30]);//attachment header
							// The date and time come from the sent request, not from the reply.
							jsback.put("treat_date", send[26]);
							jsback.put("treat_time", send[27]);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}			    	
				    	
				    	result=conetntBuffer.substring(30, 36)+"o"+jsback.toString();									    					    					    	
				    }
				    else
				    {
				    	result=conetntBuffer.substring(30, 36);	
				    }
				 }
				 else
				 {
					 result = "500006";//error
				 }
							 
		 }
		 return result;
	}
	
	/**
	 * Splits the reply in two passes. The first pass uses the plain DataCheckCard reply template
	 * only to read field 5 as a number. The second uses the same template with field 30 set to
	 * that many zeros, so the special field gets that width; a field 5 of "12", for example, puts
	 * twelve zeros in field 30. A non-numeric field 5 throws NumberFormatException, and a length
	 * below zero or above the reply length throws IllegalArgumentException.
	 */
	public String[] cityKeyRequest(String response )
	{
		String get_this_response[] = new DataCheckCard().getRechargeBack();	
		int length = Integer.parseInt(StringUtil.StringTostringA(response, get_this_response)[5]);
		if (length < 0 || length > response.length()) {
			throw new IllegalArgumentException("invalid special field length: " + length);
		}
		
		String add_zero = "";
				
		for(int i=0;i<length;i++)
		{
			add_zero = add_zero+"0";	
		}
		
		get_this_response[30] = add_zero;		
		String get_this_message[] = StringUtil.StringTostringA(response, get_this_response);
		return get_this_message;
	}	
	
	

}
