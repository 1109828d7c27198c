/*
 * Parses the community list reply and posts it under code 88. It sends status 0 with the list
 * entries as CommunityInfo under data, or status 2 for a null or empty reply. The running flag is
 * cleared on every call without being checked first, and the listener is told last.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.easylife.data.CommunityInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区、写字楼列表（communityMall/getCommunityList）
 */
public class GetCommunityListTask extends BaseTask {

	public GetCommunityListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		mContext.setTaskRunning(false);
		Message msg = Message.obtain();
		Bundle b = new Bundle();
		if (null != result && !"".equals(result)) {
			b.putInt("status", 0);
			List<CommunityInfo> list = JSON.parseArray(JSON.parseObject(result.toString()).getString("list"),
					CommunityInfo.class);
			// Always an ArrayList, empty when list is absent, because putParcelableArrayList needs
			// one and the receiver then never gets null.
			ArrayList<CommunityInfo> data = new ArrayList<CommunityInfo>();
			if (list != null) {
				data.addAll(list);
			}
			b.putParcelableArrayList("data", data);
		} else {
			b.putInt("status", 2);
		}
		msg.setData(b);
		msg.what = 88;
		handler.sendMessage(msg);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
