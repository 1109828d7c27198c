/*
 * Sends the same recharge request as DoCheckBeginSys but waits for the reply and reports on it.
 * posSignIn returns a six-character code: "555555" when createSocket returns -3, "666666" when the
 * unwrapped reply is null, otherwise characters 30 to 35 of the reply. For a "2012" reply with
 * code "000000" it parses the reply with cityKeyRequest, appends a JSON summary to the code and
 * also stores that JSON in the static BrabeBexAll.Apdu.
 */
package com.aldelor.recharge;

import org.json.JSONException;
import org.json.JSONObject;

public class DoCheckSecond {

    private static final String TAG = "DoCheckSecond";

    public String posSignIn(BrabebexCity dcity) {

        String[] send = new DataCheckCard().getRechargeCard();
        String systime = VeDate.getStringToday().replace("-", "");
        send[3] = systime;
        send[7] = dcity.getCityno();
        send[9] = dcity.getMchnitid();
        send[15] = "00002222";
        send[18] = dcity.getNfcid();// 设备id

        send[26] = VeDate.getStringDateShort().replace("-", "");// 交易日期
        send[27] = VeDate.getTimeShort().replace(":", "");// 交易时间
        send[28] = dcity.getRecharge_cash();// 交易金额
        send[29] = dcity.getNor_cash();
        send[30] = dcity.getSpecial_data();

        // Field 0 gets the total length; field 5 gets the joined length minus 295, measured after
        // field 0 is filled.
        int send_length = StringUtil.stringAToString(send).length();
        send[0] = StringUtil.replaceHQ(send[0], "" + send_length);
        int seconde_length = StringUtil.stringAToString(send).length() - 295;
        send[5] = StringUtil.replaceHQ(send[5], "" + seconde_length);
        String lgotest = "消息长度" + send[0] + "消息类型" + send[1] + "版本号" + send[2]
                + "发送时间" + send[3] + "特殊域启用标志" + send[4] + "特殊域长度" + send[5]
                + "应答码" + send[6] + "城市代码" + send[7] + "商户类型" + send[8]
                + "商户号" + send[9] + "商户签名算法" + send[10] + "待签数据长度" + send[11]
                + "待签名数据" + send[12] + "签名值长度" + send[13] + "签名值" + send[14]
                + "银行编号" + send[15] + "用户编号" + send[16] + "设备类型"
                + send[17] + "设备编号" + send[18] + "设备流水号" + send[19] + "操作员号"
                + send[20] + "系统订单号" + send[21] + "支付订单号" + send[22] + "卡物理类型"
                + send[23] + "卡号" + send[24] + "卡面号" + send[25] + "交易日期"
                + send[26] + "交易时间" + send[27] + "交易金额" + send[28] + "交易前余额"
                + send[29] + "特殊域" + send[30] + "保留字段" + send[31];
        SDKDebugManager.printlni(TAG, lgotest);
        SDKDebugManager.printlni(TAG, "封装好发送的报文验卡2011："
                + StringUtil.stringAToString(send));
        String message_send = DoInMessage.changeMess(StringUtil
                .stringAToString(send));// SDK封装
        String sysnowtime = VeDate.getStringToday().replace("-", "");
        SDKDebugManager.printlni(TAG, "第一个报文发送的时间为" + sysnowtime);
        BrabeBexId.client.setSendContent(message_send);
        // A return of -3 from createSocket is treated as a socket timeout; other values go on to
        // read the reply.
        if (BrabeBexId.client.createSocket() == -3) {
            SDKDebugManager.printlni(TAG, "socket超时异常");
            return "555555";
        } else {
            String conetntBuffer = BrabeBexId.client.getRecieveContent();
            String anotherDate = VeDate.getStringToday().replace("-", "");
            SDKDebugManager.printlni(TAG, "接到第一个报文发送的时间为" + anotherDate);
            // The finally block closes the socket even when unwrapping throws.
            try {
                conetntBuffer = DoInMessage.getMess(conetntBuffer); // SDK拆封
            } finally {
                BrabeBexId.client.closeSocket();
            }
            SDKDebugManager
                    .printlni(TAG, "验卡返回的报文2011：" + conetntBuffer);
            if (conetntBuffer != null) {
                // Characters 4 to 7 hold the message type and 30 to 35 the reply code, so a reply
                // shorter than 36 characters throws StringIndexOutOfBoundsException.
                String msg_head = conetntBuffer.substring(4, 8);
                SDKDebugManager.printlni(TAG,
                        "应答状态码" + conetntBuffer.substring(30, 36));
                if (msg_head == null) {
                    return conetntBuffer.substring(30, 36);
                } else if (msg_head.equals("2012")
                        && conetntBuffer.substring(30, 36).equals("000000")) {
                    String[] get_this_message = cityKeyRequest(conetntBuffer);
                    JSONObject jsback = new JSONObject();
                    try {

                        // Card and order fields come from the parsed reply, while date and time
                        // are copied from the request that was sent, send[26] and send[27].
                        jsback.put("syswatlen", get_this_message[19]);// 系统流水号
                        jsback.put("sys_order", get_this_message[21]);// 系统订单号
                        jsback.put("card_no", get_this_message[24]);// 卡号
                        jsback.put("card_face_no", get_this_message[25]);// 卡面号
                        jsback.put("cipher_first", get_this_message[30]);// 第一条密文
                        jsback.put("treat_date", send[26]);// 交易日期
                        jsback.put("treat_time", send[27]);// 交易时间

                        // The JSON is stored in the shared static before returning; if a put
                        // throws, Apdu keeps its previous value and the partly filled JSON is
                        // still returned.
                        BrabeBexAll.Apdu = jsback.toString();
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    // The code and JSON are joined with no separator, e.g. "000000{...}", so the
                    // JSON starts at index 6.
                    return conetntBuffer.substring(30, 36) + jsback.toString();
                } else {
                    return conetntBuffer.substring(30, 36);

                }
            } else
                return "666666";

        }
    }

    public String[] cityKeyRequest(String card_back) {
        String[] this_message_con = new DataCheckCard().getRechargeBack();

        String[] this_message = StringUtil.StringTostringA(card_back,
                this_message_con);

        // Field 5 is the special-field length in decimal; that many zeros replace the template for
        // field 30 before splitting again.
        int first_char = Integer.parseInt(this_message[5]);// 特殊域长度
        String last_message = "";
        for (int i = 0; i != first_char; i++)
            last_message += "0";
        this_message_con[30] = last_message;
        this_message = StringUtil.StringTostringA(card_back, this_message_con);
        return this_message;
    }

}
