/*
 * Screen-side callbacks; for each message, LifeHandler picks one of onTaskSuccess, NullMsg,
 * onTaskAuthFail and onTaskError by its status.
 */
package com.wellaza.android.framework.base.massage;

import android.os.Message;

/**
 * 任务结果的处理者（Activity、Fragment）
 */
public interface MessageProcessor {
	boolean process(Message taskResult);

	void onTaskSuccess(Message taskResult);

	void onTaskAuthFail();

	void onTaskError(Message taskResult);

	void NullMsg();

	void setTaskRunning(boolean taskRunning);
}
