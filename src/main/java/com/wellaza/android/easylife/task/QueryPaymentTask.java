/*
 * Handles the reply to a phone-bill query and payment request. Once the context's task-running
 * flag is found set and cleared, it flattens one of three nested result objects into a Bundle and
 * posts it to the LifeHandler. The message code depends on which object is present: 124 for the
 * arrears result, 130 for either non-arrears result, and the inherited messageWhat when none is
 * present or the reply is empty. The listener is told after the message is sent. Nothing happens
 * at all if the flag was already off.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 话费查询缴费任务
 */
public class QueryPaymentTask extends BaseTask {

	public QueryPaymentTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object response) {

		// Checking and clearing the flag together means a second reply for the same request is
		// ignored rather than posted twice.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			// Default code, kept when the reply is empty or carries none of the three beans; each
			// branch below overwrites it.
			msg.what = messageWhat;
			Bundle data = new Bundle();
			if (null != response && !"".equals(response)) {
				// Status 0 only says the reply was non-empty. Whether the payment can go ahead is
				// carried separately by isCanProcess and infoMsg.
				data.putInt("status", 0);
				JSONObject obja = JSON.parseObject(response.toString());
				String listBeanOF = obja.getString("resBeanOF");// 欠费缴费
				String listBeanUN = obja.getString("resBeanUN");// 未欠费缴费
				String listBeanWarmUN = obja.getString("resBeanWarmUN");// 未欠费的预存缴费
				String isCanProcess = obja.getString("isCanProcess");// 0　是返回数据
																		// 上线不能交易
																		// 1
																		// 返回错误消息
				String infoMsg = obja.getString("infoMsg");// 错误消息提示
				// These two keys are copied before the branch, so the handler receives them
				// whichever bean, if any, follows.
				data.putString("isCanProcess", isCanProcess);
				data.putString("infoMsg", infoMsg);
				// The three beans are tested in order and only the first present one is copied:
				// arrears payment (what 124), then non-arrears payment, then non-arrears
				// prepayment.
				if (listBeanOF != null) {
					// {"payAmount": "实际缴费金额","billFee":"账单金额",retCode
					// ":"返回代码","errMsg": "返回错误信息","balance":"账户余额"}

					JSONObject obj = JSON.parseObject(listBeanOF);

					String payAmount = obj.getString("payAmount"); // 实际缴费金额
					String billFee = obj.getString("billFee"); // 账单金额

					// Besides the amounts, the arrears result carries a return code, error text,
					// account balance, and card and contract identifiers, each copied under its
					// own key.
					String retCode = obj.getString("retCode");
					String errMsg = obj.getString("errMsg");
					String balance = obj.getString("balance");
					String cardId = obj.getString("cardId");
					String contractNo = obj.getString("contractNo");

					data.putString("retCode", retCode);
					data.putString("errMsg", errMsg);
					data.putString("balance", balance);
					data.putString("cardId", cardId);
					data.putString("contractNo", contractNo);

					data.putString("payAmount", payAmount);
					data.putString("billFee", billFee);
					msg.setData(data);
					msg.what = 124; // handler信息

				} else if (listBeanUN != null) {

					// The non-arrears payment result is forwarded field by field under the names
					// it has in the reply, except "message", which becomes "messageWarm".
					JSONObject obj = JSON.parseObject(listBeanUN);
					String position39 = obj.getString("position39");
					String payFlag = obj.getString("payFlag");
					String payAmount = obj.getString("payAmount");
					String billFee = obj.getString("billFee");
					String position100 = obj.getString("position100");
					String position104 = obj.getString("position104");
					String position105 = obj.getString("position105");
					String position106 = obj.getString("position106");
					String position107 = obj.getString("position107");
					String position108 = obj.getString("position108");
					String position109 = obj.getString("position109");
					String position110 = obj.getString("position110");
					String position111 = obj.getString("position111");
					String position112 = obj.getString("position112");
					String position113 = obj.getString("position113");
					String position17 = obj.getString("position17");
					String messageWarm = obj.getString("message");

					data.putString("payAmount", payAmount);
					data.putString("billFee", billFee);
					data.putString("messageWarm", messageWarm);
					data.putString("position17", position17);
					data.putString("position39", position39);
					data.putString("payFlag", payFlag);
					data.putString("position100", position100);
					data.putString("position104", position104);
					data.putString("position105", position105);
					data.putString("position106", position106);
					data.putString("position107", position107);
					data.putString("position108", position108);
					data.putString("position109", position109);
					data.putString("position110", position110);
					data.putString("position111", position111);
					data.putString("position112", position112);
					data.putString("position113", position113);
					data.putString("position17", position17);
					data.putString("payAmount", payAmount);

					msg.setData(data);
					// Both non-arrears branches post code 130; only the set of position keys in
					// the Bundle differs between them.
					msg.what = 130; // handler信息
				} else if (listBeanWarmUN != null) {
					// The non-arrears prepayment result shares payAmount, billFee, payFlag,
					// position39 and messageWarm with the previous branch, but carries its own set
					// of position fields.
					JSONObject obj = JSON.parseObject(listBeanWarmUN);
					String payAmount = obj.getString("payAmount");
					String billFee = obj.getString("billFee");
					String position39 = obj.getString("position39");
					String messageWarm = obj.getString("message");
					String payFlag = obj.getString("payFlag");

					String position33 = obj.getString("position33");
					String position34 = obj.getString("position34");
					String position44 = obj.getString("position44");
					String position68 = obj.getString("position68");
					String position72 = obj.getString("position72");
					String position122 = obj.getString("position122");
					String position222 = obj.getString("position222");
					String position232 = obj.getString("position232");
					String position238 = obj.getString("position238");
					String position288 = obj.getString("position288");
					String position338 = obj.getString("position338");
					String position268 = obj.getString("position268");
					String position278 = obj.getString("position278");
					String position248 = obj.getString("position248");
					String position258 = obj.getString("position258");

					data.putString("payAmount", payAmount);
					data.putString("billFee", billFee);
					data.putString("payFlag", payFlag);

					data.putString("messageWarm", messageWarm);
					data.putString("position39", position39);
					data.putString("position33", position33);
					data.putString("position34", position34);
					data.putString("position44", position44);
					data.putString("position68", position68);
					data.putString("position72", position72);
					data.putString("position122", position122);
					data.putString("position222", position222);
					data.putString("position232", position232);
					data.putString("position238", position238);
					data.putString("position248", position248);
					data.putString("position258", position258);
					data.putString("position268", position268);
					data.putString("position278", position278);
					data.putString("position288", position288);
					data.putString("position338", position338);

					msg.setData(data);
					msg.what = 130; // handler信息

				}

			} else {
				// On an empty reply the message keeps the inherited code and carries only status
				// 2.
				data.putInt("status", 2);
			}
			msg.setData(data);
			handler.sendMessage(msg);
			// The listener is notified only after the message is queued, and always with a null
			// second argument.
			if (null != taskListener) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
