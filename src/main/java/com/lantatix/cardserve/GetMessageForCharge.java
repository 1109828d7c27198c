/*
 * Static wrapper passing an XML string to ParseA.ParseS and returning its record.
 */
package com.lantatix.cardserve;

public class GetMessageForCharge {
	
	CardServiceMa cma;
	public static CardServiceMa getLoginUser(String xmlresult)

	{
		return ParseA.ParseS(xmlresult);
	}

}
