/*
 * Walks a string of reply records and forwards each one's payload to an NFC card through
 * IsoForBase.Tag.getMac, after selecting the card application and a file. cardKeyRequest splits
 * one record with the DataWriteCard template, resizing its payload field from a hex length field;
 * any card failure ends the walk early.
 */
package com.aldelor.recharge;

import com.lantatix.nfc.IsoForBase;
import com.brabebex.reutil.DataWriteCard;

public class DoAnalyse {
    private static final String TAG = "DoAnalyse";

    public static String[] cardKeyRequest(String card_back) {
        String[] this_message_con = new DataWriteCard().getGet_message_back();

        String[] this_message = com.brabebex.reutil.StringUtil.StringTostringA(card_back,
                this_message_con);

        // Field 1 is read as hexadecimal, e.g. "10" gives 16; a non-hex value throws
        // NumberFormatException.
        int first_char = Integer.parseInt(this_message[1], 16);// 密文的长度（十六进制）
        String last_message = "";
        for (int i = 0; i != first_char; i++)
            last_message += "0";
        // The payload entry of the template is replaced by that many zeros and card_back is split
        // again, so field 2 comes from the resized template.
        this_message_con[2] = last_message;
        this_message = com.brabebex.reutil.StringUtil.StringTostringA(card_back, this_message_con);
        return this_message;
    }

    public static String back_analyse(String cash, String back_mac) {
        String backinfo = null;
        String mac_to_back = "";
        // Both selections must succeed before any record is touched; a failure of either returns
        // null.
        IsoForBase.Response result = IsoForBase.Tag.selectUse(true);
        if (!result.isOkey()) {
            return null;
        } else {
            SDKDebugManager.printlni(TAG, "选择应用成功" + result.toString());
            result = IsoForBase.Tag.selectZFive();
            if (!result.isOkey()) {
                return null;

            } else {
                SDKDebugManager.printlni(TAG, "选择15文件成功" + result.toString());
                if (back_mac != null) {
                    backinfo = "";

                    // The first two characters give the record count in decimal, e.g. "03" runs
                    // the loop up to three times.
                    int how_much = Integer.parseInt(back_mac
                            .substring(0, 2));
                    SDKDebugManager.printlni(TAG, "数据条目" + how_much);
                    back_mac = back_mac.substring(2, back_mac.length());

                    for (int i = 0; i < how_much; i++) {
                        String[] bakrec = DoAnalyse
                                .cardKeyRequest(back_mac);
                        mac_to_back = bakrec[2];
                        if (mac_to_back == null)
                            break;
                        SDKDebugManager.printlni(TAG, "第" + i + "条密文数据"
                                + bakrec[2]);
                        // A payload starting with "8050" is not sent as-is: a fixed header plus
                        // cash plus its characters 20 to 31 is sent instead, so such a payload
                        // needs at least 32 characters.
                        if (mac_to_back.substring(0, 4).equals("8050")) {
                            SDKDebugManager.printlni(TAG, "数据" + mac_to_back);
                            result = IsoForBase.Tag.getMac(
                                    "805000020B01"
                                            + cash
                                            + mac_to_back.substring(20, 32));
                        } else
                            result = IsoForBase.Tag.getMac(mac_to_back);
                        SDKDebugManager.printlni(TAG, "第" + i + "次卡片返回"
                                + result.toString());
                        if (!result.isOkey()) {
                            // On a card failure the last successful reply is returned, or an empty
                            // string if the first record failed.
                            return backinfo;
                        } else {
                            // Only the latest reply is kept, minus its last four characters; the
                            // remaining input then moves past four characters plus this payload.
                            int resp_le = result.toString().length();
                            backinfo = result.toString().substring(0,
                                    resp_le - 4);
                            SDKDebugManager.printlni(TAG, "backinfo" + result.toString());
                            back_mac = back_mac.substring(
                                    4 + mac_to_back.length(),
                                    back_mac.length());
                            SDKDebugManager.printlni(TAG, "写卡mac_result"
                                    + result);
                        }
                    }

                }
            }

        }

        return backinfo;
    }

}
