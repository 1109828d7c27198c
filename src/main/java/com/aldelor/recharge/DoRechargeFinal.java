/*
 * Builds and sends the last request of a recharge: it fills an upload-message template from a
 * BrabebexCity, sets the two length fields, sends the message over the shared TCP client and
 * reduces the reply to a six-character code. cityKeyRequest separately re-parses a message with
 * the backup template and fills its reserved field with zeros. Both depend on DataCheckCard
 * templates, whose slot count and contents fix the field layout.
 */
package com.aldelor.recharge;

/**
 * 充值过程中最后一个请求
 */
public class DoRechargeFinal {
    private static final String TAG = "DoRechargeFinal";

    /**
     * 充值完成，中心所需的最多数据
     */
    public String posSignIn(BrabebexCity dcity){

        // Template indexed by field position; slots not assigned here, such as 1, 2, 4, 6, 9, 13,
        // 16, 19 and 30 in the log below, keep their template values.
        String[] send = new DataCheckCard().getUpLoadRechargeCard();
        //发送时间
        send[3] =VeDate.getStringToday().replace("-", "");
        //城市代码
        send[7] = dcity.getCityno();

        send[8] = dcity.getFinishresult();      //状态
        send[10] = dcity.getMchnitid();
        send[11] = "00002222";
        send[12] = "0000000000";

        send[14] = dcity.getNfcid();
        send[15] = dcity.getWaterlen();

        send[17] = dcity.getSysorder();
        // Four runs of ten spaces plus three give 43 spaces after the order id.
        send[18] = dcity.getOrderid()+"          "+"          "+"          "+"          "+"   ";

        send[20] = dcity.getCard_nu();
        send[21] = dcity.getCardfaceno();
        send[22] = dcity.getIndate();
        send[23] = dcity.getIntime();
        send[24] = dcity.getRecharge_cash();
        send[25] = dcity.getNor_cash();
        SDKDebugManager.printlni(TAG,BrabeBexAll.cardcash);
        send[26] = dcity.getFinal_cash();
        send[27] = dcity.getCardcounter();
        send[28] = dcity.getBacktag();
        send[29] = dcity.getSpecial_data(); //城市数据
        //计算报文长度
        int send_length = StringUtil.stringAToString(send).length();
        //现将报文长度放入之后真正计算
        send[0] = StringUtil.replaceHQ(send[0], "" + send_length);
        // This is measured after send[0] was rewritten, so any change in the width of the length
        // field is included in the count.
        int seconde_length =StringUtil.stringAToString(send).length()-306;
        //特殊域长度
        send[5] = StringUtil.replaceHQ(send[5],"" + seconde_length);

        String lgotest = "消息长度"+send[0]+"消息类型"+send[1]+"版本号"
                +send[2]+"发送时间"+send[3]+"特殊域启用标志"+send[4]
                +"特殊域长度"+send[5]+"应答码"+send[6]+"城市代码"+
                send[7]+"状态"+send[8]+"商户类型"+send[9]+"商户号"+send[10]+
                "银行编号"+send[11]+"用户编号"+send[12]+"设备类型"+send[13]+"设备编号"+send[14]+
                "设备流水号"+send[15]+"操作员号"+send[16]+"系统订单号"+send[17]+"支付订单号"+send[18]+
                "卡物理类型"+send[19]+"卡号"+send[20]+"卡面号"+send[21]+"交易日期"+send[22]+
                "交易时间"+send[23]+"交易额"+send[24]+"交易before金额"+send[25]+"aftercase"+send[26]+
                "卡计数器"+send[27]+"tag"+send[28]+"特殊域"+send[29]+"保留字段"+send[30];

        SDKDebugManager.printlni(TAG, lgotest);
        SDKDebugManager.printlni("封装好发送的报文2201：", StringUtil.stringAToString(send));
        // The fields are joined into one string and passed through DoInMessage.changeMess before
        // sending.
        String message_send = DoInMessage.changeMess(StringUtil.stringAToString(send));
        // Uses one static client; createSocket reuses its socket if a previous exchange left it
        // open.
        TcpClient client =  BrabeBexId.client;
        SDKDebugManager.printlni("第三个报文发送的时间为",VeDate.getStringToday().replace("-", ""));
        client.setSendContent(message_send);
        // createSocket gives 0 on success or -3 on failure or timeout. A -3 becomes "555555", and
        // a null reply becomes "666666".
        int state = client.createSocket();
        String message_receive = "666666";
        if (state == -3) {
            SDKDebugManager.printlni(TAG, "socket超时异常");
            message_receive = "555555";
        }
        else           //socket成功
        {
            message_receive = client.getRecieveContent();
            SDKDebugManager.printlni(TAG,"接到第三个报文发送的时间为"+ VeDate.getStringToday().replace("-", ""));
            try {
                message_receive = DoInMessage.getMess(message_receive);
            } finally {
                // Closing in finally releases the shared socket even if getMess throws, so the
                // next createSocket opens a new connection.
                client.closeSocket();
            }
            SDKDebugManager.printlni("返回的报文上传结果2202：", message_receive);
            if (message_receive != null) {
                //取得数据
                SDKDebugManager.printlni("取得的头", message_receive.substring(
                        30, 36));
                // Every branch yields characters 30 to 35 of the reply, whatever the type in
                // characters 4 to 7. A reply shorter than 36 characters throws
                // StringIndexOutOfBoundsException.
                if (message_receive.substring(4, 8) != null
                        && message_receive.substring(4, 8).equals("2202")) {
                    if (message_receive.substring(30, 36).equals("000000")) {
                        message_receive = message_receive.substring(30, 36);
                    } else {
                        message_receive = message_receive.substring(30, 36);
                    }
                } else {
                    message_receive = message_receive.substring(30, 36);
                }
            } else {
                message_receive = "666666";
            }
        }
        return message_receive;
    }

    /*
     * 备份上传
     */
    public String[] cityKeyRequest(String message_receive){
        // Parses message_receive with the backup template, fills field 29 with zeros, then parses
        // it again with the filled template.
        String[] send = new DataCheckCard().getUpLoadRechargeBack();
        String [] receive = StringUtil.StringTostringA(message_receive, send);
        //补上保留字段
        String s4 = receive[4];
        // Field 4 is read as a decimal count of zeros, so "0003" yields "000". A non-numeric value
        // throws NumberFormatException.
        int s4_lenth = Integer.parseInt(s4);
        String tyu="";
        for (int i = 0; i != s4_lenth; i++) {
            tyu=tyu+"0";
        }
        //填充到保留字段
        send[29] = tyu;
        //填充成功
        return StringUtil.StringTostringA(message_receive, send);
    }
}
