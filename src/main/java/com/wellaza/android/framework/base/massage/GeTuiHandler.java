/*
 * Handler subclass holding a GetGeTuiTask and a LifeHandler; handleMessage reads the message type
 * without acting on it.
 */
package com.wellaza.android.framework.base.massage;

import android.os.Handler;
import android.os.Message;

import com.wellaza.android.easylife.task.GetGeTuiTask;
import com.wellaza.android.framework.base.task.TaskManager;

public class GeTuiHandler extends Handler {
	
	private LifeHandler lifeHandler;
	private GetGeTuiTask geTuiTask;

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
	}
	
	/**
	 * Configures the task for signing only, with no session or result decryption and callback type
	 * 166, then queues it on TaskManager.
	 */
	private void sendDeviceID() {
		geTuiTask.setMothed("payment/getOtherUtilitiesUnits");
		geTuiTask.setRSA(false);
		geTuiTask.setSign(true);
		geTuiTask.setHasSession(false);
		geTuiTask.setResultRSA(false);
		geTuiTask.setMessageWhat(166);
		TaskManager.getInstance().addTask(geTuiTask);
	}
	
	
	
}
