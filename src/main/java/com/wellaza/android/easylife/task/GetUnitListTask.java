/*
 * Turns a finished task's raw JSON reply into an Android Message for the LifeHandler given to the
 * constructor. onFinish acts only while the context reports a task running, and it clears that
 * flag first. It then bundles status 2 for a null or empty reply, or status 0 with the parsed
 * unitList, retCode and errorMsg. It sends the message with code 166 and finally notifies any
 * registered task listener.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.easylife.data.UnitInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetUnitListTask extends BaseTask {

    public GetUnitListTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object result) {
        // Clearing the flag before sending means a repeated onFinish for the same run finds it
        // false and does nothing, not even calling the listener.
        if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            // result is an Object, so only null or the String "" count as empty; any other value,
            // even whitespace, goes on to JSON parsing.
            if (result == null || "".equals(result)) {
                bundle.putInt("status", 2);
            } else {
                bundle.putInt("status", 0); // only when result return
                JSONObject obj = JSON.parseObject(result.toString());
                String unitList = obj.getString("unitList");
                String retCode = obj.getString("retCode");
                String errorMsg = obj.getString("errorMsg");
                ArrayList<UnitInfo> ulist = new ArrayList<UnitInfo>();
                // If parseArray yields null, ulist stays empty, so this branch always stores a
                // list under unitList. UnitInfo must be Parcelable for putParcelableArrayList to
                // compile.
                List<UnitInfo> uobjJson = JSON.parseArray(unitList, UnitInfo.class);
                if (uobjJson != null) {
                    ulist.addAll(uobjJson);
                }
                bundle.putParcelableArrayList("unitList", ulist);
                bundle.putString("retCode", retCode);
                bundle.putString("errorMsg", errorMsg);
            }
            message.setData(bundle);
            message.what = 166;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
