/*
 * Bound to the main looper, so tasks may send from any thread while the processor callbacks run on
 * the UI thread.
 */
package com.wellaza.android.framework.base.massage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程上按返回的int "status"分发任务结果：0 成功，2 空消息，9 会话失效，其它为错误。
 * "status"按int读取，存成字符串的状态按成功处理。
 */
public class LifeHandler extends Handler {
	private MessageProcessor processor;

	public LifeHandler(MessageProcessor processor) {
		super(Looper.getMainLooper());
		this.processor = processor;
	}

	@Override
	public void handleMessage(Message msg) {
		// A message without "status" reads as 0 and is treated as a success.
		int status = msg.getData().getInt("status", 0);
		switch (status) {
		case 0:
			processor.onTaskSuccess(msg);
			break;
		case 2:
			processor.NullMsg();
			break;
		case 9:
			processor.onTaskAuthFail();
			break;
		default:
			processor.onTaskError(msg);
			break;
		}
	}
}
