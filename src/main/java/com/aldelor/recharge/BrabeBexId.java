package com.aldelor.recharge;

/**
 * Shared connection settings. client is created lazily by BrabeBexAll.
 */
public class BrabeBexId {

	/**
	 * tcpSocket连接
	 */
	public static TcpClient client = null;

	/**
	 * 服务器地址正式
	 */
	public static String SERVERIPNEW = System.getProperty("easylife.recharge.host", "203.0.113.10");
	public static int SERVERPORTNEW = Integer.getInteger("easylife.recharge.port", 49999);

	/** 支付请求 */
	public static final int PAY_REQUEST = 622890;
	/** 支付状态 */
	public static final int PAY_STATE = 619067;
	/** 支付状态 */
	public static final int PAY_CANCEL = 619068;

}
