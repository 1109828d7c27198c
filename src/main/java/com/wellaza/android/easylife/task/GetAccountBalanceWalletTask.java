/*
 * Reads the account balance and the list of bound cards from a finished request's reply and sends
 * both to the handler as message 137. The balance goes under "accountBalance" as text, and the
 * cardList field is parsed into RechargeCardInfo entries placed under "data".
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.RechargeCardInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetAccountBalanceWalletTask extends BaseTask{

	public GetAccountBalanceWalletTask( LifeHandler handler, Context context) {
		super(handler, context);
	}
	@Override
	protected void onFinish(Object result) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if(result != null && !"".equals(result)){
				bundle.putInt("status", 0);
				JSONObject str = JSON.parseObject(result.toString());
				str.getString("errorMsg");
				String accountBalance = str.getString("accountBalance");//用户余额
				List<RechargeCardInfo> list = JSON.parseArray(str.getString("cardList"),RechargeCardInfo.class);//绑定的充值卡列表
				// cards is a fresh ArrayList filled only when parsing gave at least one entry, so
				// a null or empty cardList still sends an empty list.
				ArrayList<RechargeCardInfo> cards = new ArrayList<RechargeCardInfo>();
				if(list!=null && list.size()>0){
					cards.addAll(list);
				}
				bundle.putParcelableArrayList("data", cards);
				bundle.putString("accountBalance", accountBalance);
			}else{
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 137;
			handler.sendMessage(message);
			if(taskListener != null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
