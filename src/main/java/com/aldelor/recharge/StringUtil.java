package com.aldelor.recharge;

/**
 * 报文字符串工具，同 com.brabebex.reutil.StringUtil。
 */
public class StringUtil extends com.brabebex.reutil.StringUtil {
}
