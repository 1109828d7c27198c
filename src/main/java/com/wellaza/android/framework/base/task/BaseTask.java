/*
 * Abstract base for network tasks: callers set the method path, security flags, callback message
 * type, parameters and files, and onExecute turns them into a request. Execution stamps a
 * timestamp parameter and serializes the parameter map to UTF-8 bytes. It then either encrypts
 * those bytes into one "input" parameter or sends every parameter plus a signature. It appends sid
 * and token when a session is required and hands everything to a BaseNetExecuter. Failures go
 * through onFail, which clears the activity's task-running flag and posts the status to the
 * LifeHandler.
 */
package com.wellaza.android.framework.base.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.executer.BaseNetExecuter;
import com.wellaza.android.framework.base.io.NameFilePair;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.utils.MapUtil;
import com.wellaza.android.framework.utils.MyLogger;
import com.easylife.android.Security;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import tk.blazing.common.util.StringUtil;

/**
 * task 基类
 */
public abstract class BaseTask extends Task {

    /** 网络通信Handler(用来向调用Task的组件传送网络返回成功或失败的状态) */
    protected LifeHandler handler;
    /** 安全模块 */
    protected Security security;
    /** Activity容器 */
    protected BaseActivity mContext;
    /** 请求的方法名称 */
    private String mothed = "";
    /** 是否需要RSA加密 */
    private boolean isRSA = false;
    /** 是否需要数字签名 */
    private boolean isSign = false;
    /** 是否需要Session */
    private boolean hasSession = true;
    /** 结果是否需要RSA解密 */
    protected boolean resultRSA = false;
    /** 本地时间戳 */
    protected Long timestamp = 0L;
    /** 添加到参数列表的参数Map */
    private Map<String, String[]> map;
    /** 需要上传的文件列表 */
    private List<NameFilePair> files;
    /** 请求成功后返回信息的消息类型 */
    protected int messageWhat;
    /** 是否跳过TaskRunning处理 */
    protected boolean skipRunning = false;

    /**
     * 添加文件
     * 
     * @param key
     * @param value
     */
    public void addFile(String key, File value) {
        // Ignores a null or empty key or a null file; repeated keys are kept as separate entries
        // because files is a list.
        if (key != null && !"".equals(key) && value != null) {
            files.add(new NameFilePair(key, value));
        }
    }

    /**
     * 添加文件
     * 
     * @param key
     * @param value
     * @param fileName
     */
    public void addFile(String key, byte[] value, String fileName) {
        if (key != null && !"".equals(key) && value != null) {
            files.add(new NameFilePair(key, value, fileName));
        }
    }

    /**
     * 设置请求的方法名称
     * 
     * @param mothed
     */
    public void setMothed(String mothed) {
        this.mothed = mothed;
    }

    /**
     * 设置是否需要RSA加密
     * 
     * @param isRSA
     */
    public void setRSA(boolean isRSA) {
        this.isRSA = isRSA;
    }

    /**
     * 设置是否需要数字签名
     * 
     * @param isSign
     */
    public void setSign(boolean isSign) {
        this.isSign = isSign;
    }

    /**
     * 设置是否需要Session
     * 
     * @param hasSession
     */
    public void setHasSession(boolean hasSession) {
        this.hasSession = hasSession;
    }

    /**
     * 设置结果是否需要RSA解密
     * 
     * @param resultRSA
     */
    public void setResultRSA(boolean resultRSA) {
        this.resultRSA = resultRSA;
    }

    /**
     * 设置回调消息的类型
     * 
     * @param messageWhat
     */
    public void setMessageWhat(int messageWhat) {
        this.messageWhat = messageWhat;
    }

    /**
     * 添加参数到参数列表中
     * 
     * @param key
     *            参数的key值
     * @param value
     *            参数的value值
     */
    public void addParam(String key, String value) {
        // A null value is stored as an empty string; a repeated key replaces the earlier value,
        // since each key maps to a one-element array.
        if (key != null && !"".equals(key)) {
            if (value == null) {
                value = "";
            }
            map.put(key, new String[]{value});
        }
    }

    /**
     * @param handler
     *            网络通信Handler(用来向调用Task的组件传送网络返回成功或失败的状态)
     * @param mContext
     *            Activity容器
     */
    public BaseTask(LifeHandler handler, Context mContext) {
        // Only a BaseActivity context is kept; any other context leaves mContext null, so no
        // running flag is set and onFail reports only when skipRunning is true.
        super(handler);
        if (mContext instanceof BaseActivity) {
            this.mContext = (BaseActivity) mContext;
        }
        this.handler = handler;
        this.map = new HashMap<String, String[]>();
        this.security = Security.instance();
        this.files = new ArrayList<NameFilePair>();
    }

    /**
     * @param handler
     *            网络通信Handler(用来向调用Task的组件传送网络返回成功或失败的状态)
     * @param mContext
     *            Activity容器
     * @param skipRunning
     *            是否跳过TaskRunning处理
     */
    public BaseTask(LifeHandler handler, Context mContext, boolean skipRunning) {
        super(handler);
        if (mContext instanceof BaseActivity) {
            this.mContext = (BaseActivity) mContext;
        }
        this.handler = handler;
        this.map = new HashMap<String, String[]>();
        this.security = Security.instance();
        this.files = new ArrayList<NameFilePair>();
        this.skipRunning = skipRunning;
    }

    /**
     * 执行Task程序
     */
    @Override
    protected Object onExecute() {
        // Marks the activity busy unless this task opted out with skipRunning.
        if (!skipRunning && mContext != null) {
            mContext.setTaskRunning(true);// 标记任务正在运行
        }

        // Added before serialization, so the timestamp is part of the encrypted or signed bytes; a
        // repeated execution overwrites the previous value.
        timestamp = System.currentTimeMillis();
        map.put("timestamp", new String[]{Long.toString(timestamp)});
        byte[] bytes = null;
        try {
            bytes = MapUtil.sortForMap(map).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            MyLogger.logE("com.wellaza.android.framework.base.task.BaseTask.onExecute()", e1.getMessage());
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Encryption applies only when signing is off; if encrypt returns null, no input parameter
        // is added.
        if (isRSA && !isSign) {
            // 加密数据
            byte[] src = security.encrypt(bytes);
            if (src != null) {
                params.add(new BasicNameValuePair("input", StringUtil.convertHexBytesToString(src, src.length)));
            }
        }
        // Signing applies only when encryption is off; each value of a key becomes its own pair,
        // and the signature covers the bytes of the whole map, timestamp included.
        if (!isRSA && isSign) {
            // 签名参数
            byte[] sig = security.sign(bytes);
            Set<Map.Entry<String, String[]>> set = map.entrySet();
            for (Iterator<Map.Entry<String, String[]>> it = set.iterator(); it.hasNext();) {
                Map.Entry<String, String[]> entry = it.next();
                String key = entry.getKey();
                for (String value : entry.getValue()) {
                    params.add(new BasicNameValuePair(key, value));
                }
            }
            params.add(new BasicNameValuePair("signature", StringUtil.convertHexBytesToString(sig, sig.length)));
        }

        if (hasSession) {// 如果需要Session
            // 附加Session和Token
            String sessionId = Session.getInstance().getSessionId();
            String token = Session.getInstance().getToken();
            // A null or empty session id or token fails the task with status 9 and returns before
            // any request is built.
            if (sessionId == null || token == null || "".equals(sessionId) || "".equals(token)) {
                MyLogger.logI("hasSession", "------null-----");
                onFail(9);
                return null;
            } else {
                params.add(new BasicNameValuePair("sid", sessionId));
                params.add(new BasicNameValuePair("token", token));
            }
        }

        // The full URL is the base from getAbsoluteUrl plus the method path; onExecute returns
        // null on every path.
        BaseNetExecuter netExecuter = new BaseNetExecuter(getAbsoluteUrl(mothed), params, files, this);
        netExecuter.start();
        return null;
    }

    private static String getAbsoluteUrl(String url) {
        // Uses the system property easylife.service.url when set, else a fixed default; the method
        // path is appended with no separator, e.g. a base ending in "/" plus "payment/x".
        return System.getProperty("easylife.service.url", "https://app.service.example/EasyLifeAppService/") + url;
    }

    @Override
    protected void onPause(boolean isForce) {
    }

    /**
     * 任务失败时调用
     */
    @Override
    protected void onFail(int status) {
        // With skipRunning the status is always reported; otherwise it is reported only while the
        // activity is flagged running, and the flag is cleared first, so a later failure is not
        // reported.
        if (skipRunning) {
            running(status);
        } else if (mContext != null && mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);
            running(status);
        }

    }

    @Override
    protected void onProgress(int pos) {
    }

    /**
     * Posts a message of type messageWhat whose Bundle carries the status under "status", then
     * notifies the inherited taskListener, if set, with a null result.
     */
    private void running(int status) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putInt("status", status);
        msg.setData(data);
        msg.what = messageWhat;
        handler.sendMessage(msg);
        if (taskListener != null) {
            taskListener.onTaskFinish(this, null);
        }
    }

    /**
     * 销毁Task程序
     */
    @Override
    protected void onDestroy() {
    }
}
