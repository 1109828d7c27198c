/*
 * Cancels by closing the socket of the static BrabeBexId client, when one exists. The context is
 * ignored.
 */
package com.lantatix.util;

import android.content.Context;

import com.aldelor.recharge.BrabeBexId;

/**
 * 充值服务器的连接；cancel 断开正在进行的请求。
 */
public class NetworkManager {
	public NetworkManager(Context context) {
	}

	public void cancel() {
		if (BrabeBexId.client != null) {
			BrabeBexId.client.closeSocket();
		}
	}
}
