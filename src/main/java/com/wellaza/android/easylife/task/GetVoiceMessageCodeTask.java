/*
 * Reads an encrypted reply for a voice message code and copies its fields into a Message for the
 * LifeHandler with code 127. It acts once per run under the context's running flag. A null or
 * empty reply gets status 2. Otherwise status is 0, and only when resultRSA is set is the output
 * field hex-decoded, passed through security.decrypt, and split into key=value pairs stored as
 * bundle strings. When resultRSA is false, the message carries status 0 alone.
 */
package com.wellaza.android.easylife.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import tk.blazing.common.util.StringUtil;

public class GetVoiceMessageCodeTask extends BaseTask {

    /**
     * Unlike the other tasks, the context comes before the handler here, so callers must pass the
     * arguments in this order.
     */
    public GetVoiceMessageCodeTask(Context context, LifeHandler handler) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object result) {
        if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            if (result == null || "".equals(result)) {
                bundle.putInt("status", 2);
            } else {
                bundle.putInt("status", 0); // only when result return
                if (resultRSA) {
                    String objStr = JSON.parseObject(result.toString()).getString("output");
                    byte[] srcBytes = security.decrypt(StringUtil.convertStringToHexBytes(objStr));
                    // The decrypted bytes are turned into text with the platform default charset,
                    // so non-ASCII values depend on that setting.
                    String dataStr = new String(srcBytes);
                    String[] outs = dataStr.split("&");
                    for (String s : outs) {
                        String[] x = s.split("=");
                        // For "a=1&b=&=3&=", "a" stores "1", "b" stores "" because split drops the
                        // trailing empty part, "=3" is skipped for its empty key, and "=" splits
                        // to a zero-length array and is skipped. For "c=d=e", only "d" is kept. A
                        // pair keyed "status" replaces the int status, since a Bundle holds one
                        // value per key.
                        if (x.length < 1 || x[0] == null || "".equals(x[0]))
                            continue;
                        if (x.length == 1 || x[1] == null || "".equals(x[1]))
                            bundle.putString(x[0], "");
                        else
                            bundle.putString(x[0], x[1]);
                    }

                }
            }
            message.setData(bundle);
            message.what = 127;
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
