/*
 * A blocking TCP request/response client for the server address and port in CityRechargeMess. The
 * caller sets the content, then calls createSocket, which connects if no socket is held, sends,
 * and reads until a reply framed by a four-digit length prefix is complete; getRecieveContent then
 * returns it. The socket is kept between calls until closeSocket nulls it. run does nothing.
 */
package com.brabebex.reutil;

import com.lantatix.util.SDKDebugManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;

public class TcpClient implements Runnable {
	private final String TAG = "TcpClient";
	private String host = null;
	private int port = 0;
	/**
	 * Counts resends across timeouts; reset to zero after the third.
	 */
	private int sendTimes = 0;
	private Socket socket = null;
	private OutputStream out = null;
	private InputStream input = null;
	private String sendContent = null;
	private String recieveContent = null;

	public TcpClient() {
		this.host = CityRechargeMess.SERVERIPNEW;// 定义服务器地址
		this.port = CityRechargeMess.SERVERPORTNEW;// 定义服务器端口
	}

	/**
	 * 设置发送内容
	 * 
	 * @param content
	 *            发送内容
	 */
	public void setSendContent(String content) {
		sendContent = content;
	}

	/**
	 * 获得回应内容
	 */
	public String getRecieveContent() {
		return recieveContent;
	}

	/**
	 * 建立socket连接并与server端建立通讯
	 * 
	 * @return 0 成功，-1 重发超时，-3 出错
	 */
	public int createSocket() {
		// Stays -3 when connecting or opening the streams throws.
		int i = -3;
		try {
			if (socket == null) {
				socket = new Socket(host, port);// 连接地址、端口新建socket套接字
				SDKDebugManager.printlni(TAG, "  Create Socket " + socket);
			}
			// A read blocking longer than this throws SocketTimeoutException, which receiveData
			// turns into a closed socket and -3.
			socket.setSoTimeout(50000);// 设置读取超时为50秒
			input = socket.getInputStream(); 
			out = socket.getOutputStream();
			i = deal();

		} catch (UnknownHostException e) {
			SDKDebugManager.printlne(TAG, " UnknownHostException");
			SDKDebugManager.printlne(TAG, e.toString());
		} catch (IOException e) {
			SDKDebugManager.printlne(TAG, " IOException");
			SDKDebugManager.printlne(TAG, e.toString());
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * 关闭通道
	 */
	public void closeSocket() {
		try {
			input.close();
			out.close();
			socket.close();
			// Nulling the field makes the next createSocket reconnect; any exception here is
			// swallowed.
			socket = null;
			SDKDebugManager.printlni(TAG, "  close socket: " + socket);

		} catch (Exception e) {

		}
	}

	/**
	 * 交易：先发送，发送成功后接收
	 */
	private int deal() {
		int ret = sendData();
		if (ret == 0) {
			ret = receiveData();
		}
		return ret;
	}

	/**
	 * 发送
	 * 
	 * @return 0 成功，-3 出错
	 */
	private int sendData() {
		try {
			StringBuffer contentBuffer = new StringBuffer();
			contentBuffer.append(sendContent);// 添加签名后的字符串
			SDKDebugManager.printlni(TAG, " 发送的数据：" + sendContent);
			// Encoded with the platform default charset.
			out.write(contentBuffer.toString().getBytes());// 按照字节发送
			out.flush();
			return 0;
		} catch (Exception e) {
			SDKDebugManager.printlne(TAG, " sendData  Exception");
			SDKDebugManager.printlne(TAG, e.toString());
			e.printStackTrace();
			return -3;
		}
	}

	/**
	 * 3次机会发送请求
	 */
	private int send3Times() {
		int ret = -2;
		sendTimes++;
		// Starting from zero, the first two timeouts resend (counts 1 and 2); the third resets the
		// count, closes the socket and returns -1.
		if (sendTimes < 3) {

			SDKDebugManager.printlni(TAG, " tcpclient sendAgain sendTimes = "
					+ sendTimes);
			ret = deal();
		} else {
			SDKDebugManager.printlni(TAG, " tcpclient receive timeout1");
			sendTimes = 0;
			closeSocket();
			ret = -1;
		}
		return ret;
	}

	/**
	 * 规定时间接收
	 * 
	 * @return 0 成功，-3 出错
	 */
	private int receiveData() {
		int i = 0;
		StringBuffer contentBuffer = new StringBuffer();
		try {
			Date dt = new Date();// 当前时间
			// Despite its name, this holds the deadline, 35 seconds from now.
			long startTime = dt.getTime() + 35000;
			// 预期终止时间
			SDKDebugManager.printlni(TAG, " 预计终止时间：" + startTime);
			while (true) {
				byte[] buffer = new byte[2048];
				int firstLength = 0;
				firstLength = input.read(buffer);
				if (firstLength < 0) {
					SDKDebugManager.printlne(TAG, " tcpclient connection closed");
					closeSocket();
					return -3;
				}
				if (firstLength > 0) {
					contentBuffer.append(new String(buffer, 0, firstLength,
							"utf-8"));
					// The first four characters are the decimal total length including themselves;
					// reading continues until that many decoded characters are buffered, e.g.
					// "0012ABCDEFGH" completes at 12; a non-numeric prefix throws
					// NumberFormatException, which is not caught here.
					if (contentBuffer.length() < 4
							|| contentBuffer.length() < Integer.parseInt(contentBuffer.substring(0, 4))) {
						continue;
					}
					SDKDebugManager.printlni(TAG, " 第一次接收到的数据："
							+ contentBuffer.toString());
					recieveContent = contentBuffer.toString();
					SDKDebugManager.printlni(TAG, " 接收到的数据："
							+ recieveContent);
					return 0;
				}
				// Only reached when a read returns zero bytes.
				Date dt1 = new Date();// 当前时间
				long nowTime = dt1.getTime();
				// 超过预期终止时间后重发
				if (startTime < nowTime) {
					SDKDebugManager.printlni(TAG, " tcpclient receive timeout1");
					send3Times();
				}

			}

		} catch (SocketTimeoutException e) {
			SDKDebugManager.printlne(TAG, " tcpclient timeout");
			closeSocket();
			i = -3;
		} catch (IOException e) {
			SDKDebugManager.printlne(TAG, " IOException");
			SDKDebugManager.printlne(TAG, e.toString());
			e.printStackTrace();
			i = -3;
		}
		return i;
	}

	/**
	 * 进程
	 */
	@Override
	public void run() {

	}

}
