/*
 * Six-character result codes for recharge outcomes: all zeros for success, 5000xx codes for
 * connection, network, order and system errors, plus codes for card not found and recharge
 * failure.
 */
package com.brabebex.reutil;

public class RechargeError {
	public final static String INITSUCCESS ="000000";//初始化成功
	public final static String INITUNSUCCESS ="500010";//不能连接员工服务器
	public final static String NETERROR ="555555";//无网络
	public final static String ORDERERROR ="500009";//客户方订单号不正确
	public final static String SYSMESSERROR ="500006";//系统错误消息
	public final static String SYSNETERROR ="500008";//网络异常
	public final static String SYSORDERERROR ="500007";//线上单号不正确
	public final static String ERRORNOCARD = "6F0000";//未找到卡
	public final static String ERRORRECHARGEFAIL = "FFFFFF";//充值失败
}
