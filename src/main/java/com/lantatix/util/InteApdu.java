/*
 * Processes a batch of card commands held in Apdu1. cardKeyRequest splits each entry into fields,
 * and the third field is a command message. Each message is sent through IsoForBase.Tag.getMac. On
 * success the response minus its last four characters goes to BrabeBexHelper.write_mac; the first
 * failed response is returned at once.
 */
package com.lantatix.util;

import com.lantatix.nfc.DebugManager;
import com.lantatix.nfc.IsoForBase;
import com.lantatix.nfcali.DataWriteCard;

public class InteApdu {
    public  static String Apdu1="";

	public static String in_apdu(String apdu){
		String apdus=Apdu1;
		// The first two characters give the entry count in decimal, e.g. "03" gives three entries,
		// and the entries follow.
		int begin=Integer.parseInt(apdus.substring(0, 2));//条目数
		DebugManager.println("数据条目"+begin);
        String bem=apdus.substring(2, apdus.length());
        IsoForBase.Response mac_result = null;
        for(int i=0;i<begin;i++){
       	 	DebugManager.println("数据为"+bem);
       	 	String back[]=cardKeyRequest(bem);//拆解指令
       	 	String message=back[2];
       	 	
   			if(message!=null){
   				DebugManager.println("第"+i+"条密文数据"+back[2]);

   				if(message!=null&&message.length()<30){
   					mac_result = IsoForBase.Tag.getMac(message);
   	   				DebugManager.println("第"+i+"次卡片返回"+mac_result);
   				}else{
   					// Messages of 30 or more characters are rebuilt from a fixed prefix,
   					// BrabeBexHelper.yuanmsg and the message from its 21st character onward.
   					String info_message="805000020B01"+BrabeBexHelper.yuanmsg+message.substring(20, message.length());

   					DebugManager.println("第"+i+"次卡片返回"+mac_result);
   					mac_result = IsoForBase.Tag.getMac(info_message);
   					DebugManager.println("第"+i+"次卡片返回"+mac_result);
   				}
   				if(mac_result.isOkey()){
   					BrabeBexHelper.write_mac=mac_result.toString().substring(0,mac_result.toString().length()-4);
   				}else{
   					return mac_result.toString();
   				}
   				DebugManager.println("fina_tag"+BrabeBexHelper.back_tag);
   				// Drops the message and four more characters, so bem starts at the next entry.
   				bem=bem.substring(message.length()+4, bem.length());
   				DebugManager.println("写卡mac_result"+mac_result);
   			}
        }
		return mac_result.toString();
		
	}
	
	/*
	 * 按模板拆解str，第二段的长度(十六进制)决定第三段的长度
	 */
	public static String[] cardKeyRequest(String str){
		String aa[]=new DataWriteCard().getGet_message_back();
		// The second field is read as hex and gives the third field's length, e.g. "0A" gives 10.
		// The template's third slot is filled with that many zeros, so the second split takes
		// exactly that many characters.
		int mesL=Integer.parseInt(Integer.valueOf(StringUtil.StringTostringA(str,aa)[1],16).toString());
		String tyu="";
		for(int i=0;i!=mesL;i++){
			tyu+="0";
		}
		aa[2]=tyu;
		return StringUtil.StringTostringA(str,aa);
	}
	
}
