/*
 * Checks a scanned order code against the server's reply. The result is posted as a QRCodeData
 * under "data" with message what 85, only while the context's task-running flag is set, which it
 * clears.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.QRCodeData;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 扫码下单--将本次扫码信息发送到服务器核对信息 传入 信息：var data={ "uid":uid, 用户uid
 * "traderId":traderId, 商家Id "equipNo":equipNo, 流水号}
 * 
 */
public class SendCodeToServiceTask extends BaseTask {

	public SendCodeToServiceTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object response) {

		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle data = new Bundle();
			if (null != response && !"".equals(response)) {
				data.putInt("status", 0);
				JSONObject obja = JSON.parseObject(response.toString());
				// Created for every non-empty reply, so a msg value other than "-1", "-2" or "1"
				// still posts an empty QRCodeData with nothing set.
				QRCodeData da = new QRCodeData();
				String msgStr = obja.getString("msg");
				// msg取值
				// -1:数据库错误
				// -2：无行信息
				// 1:请求成功
				// 以下参数msg为1时才有
				if ("-1".equals(msgStr) || "-2".equals(msgStr)) {
					da.setMsg(msgStr);
				} else if ("1".equals(msgStr)) {
					String traderName = obja.getString("traderName");// 商家名称
					String traderId = obja.getString("traderId");// 商家ID
					String traderLogo = obja.getString("traderLogo");// 商家
																		// logo
																		// URL
																		// 地址
					String amoutFun = obja.getString("preferentialAmount");// 优惠金额
					// Stays empty when no amount is given, so the receiver sees "" rather than
					// null.
					String amount = "";
					if (amoutFun != null
							&& amoutFun.equals("") == false) {
						// The amount arrives in hundredths and is scaled down: "250" becomes 2.5
						// and is passed on as "2.5". A non-numeric value makes parseFloat throw
						// NumberFormatException out of onFinish before any message is sent.
						float am = Float.parseFloat(amoutFun);
						amount = String.valueOf(am / 100);
					}

					String title = obja.getString("preferentialTitle");// 优惠标题

					da.setMsg(msgStr);
					da.setTraderId(traderId);
					da.setTraderLogo(traderLogo);
					da.setTraderName(traderName);
					da.setPreferentialAmount(amount);
					da.setPreferentialTitle(title);
				}

				data.putParcelable("data", da);
			} else {
				data.putInt("status", 2);
			}
			msg.setData(data);
			msg.what = 85; // 扫码信息核对
			handler.sendMessage(msg);
			if (null != taskListener) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
