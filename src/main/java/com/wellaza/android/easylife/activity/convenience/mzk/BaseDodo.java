/*
 * Builds the two request strings for the card service as key=value pairs joined by "&", with no
 * URL encoding. getOrderInfo builds the verify request from constants only. getRechargeInfo first
 * stores a fresh id from creatId in the shared static biz_id, so biz_id always holds the id of the
 * latest deposit request.
 */
package com.wellaza.android.easylife.activity.convenience.mzk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseDodo {

    public static final String app_id = "dalianpay";
    public static final String mchnit_id = "YOUR_MERCHANT_ID";

    public static final String version = "01";
    public static final String city_code = "210200";

    public static final String service = "brabebex.onecard.verify";
    public static final String re_service = "brabebex.onecard.deposit.instruction";

    public static final String mobile_nu = "100000000000";
    public static final String ord_amt = "100";

    public static final String RSA_PRIVATE = "";

    public static final String RSA_PUBLIC = "";

    public static String biz_id = "17550558385966756389";

    public static String getOrderInfo() {
        String orderInfo = "mchnit_id=" + mchnit_id;
        orderInfo += "&";
        orderInfo += "service=" + service;
        orderInfo += "&";
        orderInfo += "app_id=" + app_id;
        orderInfo += "&";
        orderInfo += "city_code=" + city_code;
        orderInfo += "&";
        orderInfo += "mobile_nu=" + mobile_nu;

        return orderInfo;
    }

    public static String getRechargeInfo() {
        biz_id = creatId();

        // Unlike the verify string, this adds version and ord_amt and leaves out mobile_nu, giving
        // the order mchnit_id, service, version, app_id, city_code, ord_amt, biz_id.
        String orderInfo = "mchnit_id=" + mchnit_id;
        orderInfo += "&";
        orderInfo += "service=" + re_service;
        orderInfo += "&";
        orderInfo += "version=" + version;
        orderInfo += "&";
        orderInfo += "app_id=" + app_id;
        orderInfo += "&";
        orderInfo += "city_code=" + city_code;
        orderInfo += "&";
        orderInfo += "ord_amt=" + ord_amt;
        orderInfo += "&";
        orderInfo += "biz_id=" + biz_id;
        return orderInfo;
    }

    public static String creatId() {
        Date now = new Date();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String id = myFmt.format(now);
        // Math.random() is in [0,1), so this yields 1000 to 9999 and each id is a 17-digit
        // timestamp plus 4 digits, 21 characters in all.
        int random = (int) (Math.random() * 9000 + 1000);
        return id + String.valueOf(random);
    }

}
