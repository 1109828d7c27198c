/*
 * Runs one recharge step on a background thread for an Android caller and hands the step's result
 * to the caller's Handler, alongside static helpers for amounts and zero padding. iPay stores the
 * action, record and handler in fields, passes sendMessage code 404 with a title, text and a
 * cancel listener, and starts a daemon thread on runBrabebexRunnable. That runnable calls newUser,
 * which dispatches on begin to a BrabeBexAll method, then gives the string to sendMessage with
 * code 402 and calls closeProgress.
 */
package com.aldelor.recharge;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.lantatix.nfc.DebugManager;
import com.lantatix.util.BrabeBexBase;
import com.lantatix.util.NetworkManager;

public class BrabeBexUtils extends BrabeBexBase {

	private int begin;
	private BrabebexCity dcity;
	private NetworkManager networkManager;
	private boolean isCanceled = false;
	private Handler handler;

	public BrabeBexUtils(final Context context) {
		super(context);
		tagName = BrabeBexUtils.class.getName();
		// Each new instance replaces brabebexUtils in the base class.
		brabebexUtils = this;
	}

	@Override
	protected String getTag() {
		return tagName;
	}

	// 下载应用通知安装结果
	public void notifyInstallState(boolean state) {

	}

	public void onDestroy() {

	}

	// 调用支付接口
	public synchronized void iPay(int action, BrabebexCity data, int myWhat,
			Handler handler) throws Exception {
		// Set before the worker thread starts, because runBrabebexRunnable reads handler, begin and
		// dcity from these fields.
		this.handler = handler;
		this.begin = action;
		this.dcity = data;
		this.isCanceled = false;
		sendMessage(404, new Object[] { "提示", "正在努力加载...",
				new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// Stops the network manager and posts PAY_CANCEL; a worker thread that has
						// not started its request yet skips it.
						isCanceled = true;
						if (networkManager != null) {
							networkManager.cancel();
						}
						if (BrabeBexUtils.this.handler != null) {
							BrabeBexUtils.this.handler
									.sendEmptyMessage(BrabeBexId.PAY_CANCEL);
						}
					}
				} });

		Thread t = new Thread(runBrabebexRunnable);
		t.setDaemon(true);
		t.setPriority(Thread.NORM_PRIORITY);
		t.start();
	}

	public void cancel() {
		if (handler != null) {
			handler.sendEmptyMessage(BrabeBexId.PAY_CANCEL);
		}
	}

	/**
	 * Turns an amount into hundredths after stripping $, ￥ and commas, cutting any digits past the
	 * second decimal: 12 gives 1200, 3.5 gives 350, 7. gives 700, 1,234.567 gives 123456.
	 * Non-numeric text throws NumberFormatException.
	 */
	public static String changeY2F(String amount) {
		String currency = amount.replaceAll("\\$|\\￥|\\,", ""); // 处理包含, ￥
																// 或者$的金额
		int index = currency.indexOf(".");
		int length = currency.length();
		Long amLong = 0l;
		if (index == -1) {
			amLong = Long.valueOf(currency + "00");

		} else if (length - index >= 3) {
			amLong = Long.valueOf((currency.substring(0, index + 3)).replace(
					".", ""));

		} else if (length - index == 2) {
			amLong = Long.valueOf((currency.substring(0, index + 2)).replace(
					".", "") + 0);

		} else {
			amLong = Long.valueOf((currency.substring(0, index + 1)).replace(
					".", "") + "00");

		}
		return amLong.toString();
	}

	/**
	 * Pads on the left with zeros to 4 characters, and longer strings come back unchanged;
	 * addZeroE and addZeroF do the same to 8 and 2.
	 */
	public static String addZero(String a) {
		while (true) {
			if (a.length() < 4) {
				String bran = "0";
				a = bran + a;
			} else {
				break;
			}
		}

		return a;

	}

	public static String addZeroE(String a) {
		while (true) {
			if (a.length() < 8) {
				String bran = "0";
				a = bran + a;
			} else {
				break;
			}
		}

		return a;

	}

	public static String addZeroF(String a) {
		while (true) {
			if (a.length() < 2) {
				String bran = "0";
				a = bran + a;
			} else {
				break;
			}
		}

		return a;

	}

	/**
	 * 数据需要补16的倍数字
	 */
	public static String addZeroEnd(String a) {
		// Pads on the right until the length is a multiple of 16: ABC gains 13 zeros, while an
		// empty string or one of 16 characters is returned as is.
		while (true) {
			if (a.length() % 16 != 0) {
				String bran = "0";
				a = a + bran;
			} else {
				break;
			}
		}

		return a;

	}

	private Runnable runBrabebexRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// A cancelled run hands on no result, but finally still calls closeProgress.
				if (isCanceled) {
					return;
				}
				String result_message = newUser();
				if ((result_message != null)
						&& (result_message.equals("000000"))) {
					sendMessage(402, result_message, handler);
				} else {
					sendMessage(402, result_message, handler);
				}
			} catch (Exception e) {
				// An exception here is printed and no result is handed on.
				e.printStackTrace();
			} finally {
				closeProgress();
			}
		}
	};

	private String newUser() {
		String back_mess = null;
		try {

			// Created on first use, so the dialog's cancel listener has something to cancel only
			// after this point.
			if (networkManager == null) {
				networkManager = new NetworkManager(getContext());
			}
			switch (begin) {
			case 0:
				back_mess = BrabeBexAll.upresult_card(dcity);
				break;
			case 1:
				back_mess = BrabeBexAll.check_card(dcity);
				break;
			case 2:
				// 充值
				back_mess = BrabeBexAll.recharge_card(dcity);
				break;
			case 4:
				back_mess = BrabeBexAll.check_card_begin(dcity);
				break;
			// Any other action, such as 3, leaves back_mess null, which becomes 000002 below; an
			// exception instead returns null, which is handed on as is.
			default:
				break;
			}

			DebugManager.println("BrabebexUtils返回状态" + back_mess);
			if (back_mess == null) {
				back_mess = "000002";
			}
		} catch (Exception e) {
			e.printStackTrace();
			back_mess = null;
		}
		return back_mess;
	}

}
