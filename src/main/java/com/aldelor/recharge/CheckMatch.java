/*
 * Signs strings by appending a fixed suffix (a different one per method, none for signStrS) and
 * hashing with MD5.MD5Encode; matchStr recomputes such a signature and compares it with the one
 * supplied.
 */
package com.aldelor.recharge;

import android.annotation.SuppressLint;

public class CheckMatch {
    private static final String TAG = "CheckMatch";

    @SuppressLint("DefaultLocale")
    public boolean matchStr(String mingwen, String miwen) {
        SDKDebugManager.printlni(TAG, "商户传过来的签名串：" + miwen);
        boolean flag = false;
        String signStr = MD5.MD5Encode(mingwen + "<match-sign-key>");
        SDKDebugManager.printlni(TAG, "商户签名字符串" + signStr);
        // The digest is upper-cased but the supplied signature is not, so only a signature already
        // in upper case can match; a null one gives false.
        if (signStr.toUpperCase().equals(miwen))
            flag = true;
        else
            SDKDebugManager.printlne(TAG, "商户验签失败！");
        return flag;
    }

    public String signStr(String mingwen) {
        String signStr = MD5.MD5Encode(mingwen + "<sign-key>");

        return signStr;
    }

    public String signStrOrder(String mingwen) {
        String signStr = MD5.MD5Encode(mingwen + "<order-sign-key>");

        return signStr;
    }

    public String signStrS(String mingwen) {
        String signStr = MD5.MD5Encode(mingwen);

        return signStr;
    }
}
