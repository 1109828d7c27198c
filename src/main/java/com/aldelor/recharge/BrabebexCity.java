/*
 * Holds, as plain strings, the state of one recharge transaction: device, card, amounts, city
 * data, order numbers and result. Every accessor reads or writes one field with no checks or
 * conversion, so a field stays null until it is set. DoRechargeFinal.posSignIn reads most of these
 * fields and copies each into a fixed slot of the final upload message, so the bean must be filled
 * before that call. Because it is Serializable, the whole transaction can be passed or stored as
 * one object.
 */
package com.aldelor.recharge;

import java.io.Serializable;

/*
 * 充值过程所需要填充的model
 */
public class BrabebexCity implements Serializable{

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String inmac;//充值设备的mac
    private String indate;//充值日期
    private String intime;//充值时间
    /**
     * Sent unchanged as field 29 of the final upload message, the special field whose length
     * posSignIn computes.
     */
    private String special_data;//城市回传数据
    private String cardcash;//充值前金额
    /**
     * Sent as field 25 of the final upload message, after the transaction amount in field 24.
     */
    private String nor_cash;//交易前金额
    /**
     * Sent as field 26 of the final upload message.
     */
    private String final_cash;//交易后金额
    /**
     * Sent as field 20 of the final upload message; the card face number goes in field 21.
     */
    private String card_nu;//卡号
    private String hexcash; //交易金额的十六进制
    private String citynofour;//城市标示的后四位
    private String cityreno;//返回城市编码
    private String requestype;             //请求类型
    private String usertype;                    //用户类型
    private String mobiltel;            //手机号
    public String getCardfaceno() {
        return cardfaceno;
    }

    public void setCardfaceno(String cardfaceno) {
        this.cardfaceno = cardfaceno;
    }

    private String cardfaceno;


    public String getWaterlen() {
        return waterlen;
    }


    public void setWaterlen(String waterlen) {
        this.waterlen = waterlen;
    }


    private String verifystring;        //校验串
    /**
     * In the final upload message this value is followed by 43 spaces to fill field 18.
     */
    private String orderid;                     //支付订单号
    /**
     * Sent as field 15 of the final upload message, after the device id in field 14.
     */
    private String  waterlen;                   //设备流水号
    private String nfcid;                       //设备编号
    /**
     * Sent as field 17 of the final upload message.
     */
    private String sysorder;                    //系统订单号
    /**
     * Together with cardcounter, this goes into fields 28 and 27 of the final upload message.
     */
    private String backtag;                     //备份充值成功时候的tag
    private String cardcounter;                 //备份充值成功时候的卡计数器
    /**
     * Copied into field 8, the status field, of the final upload message.
     */
    private String finishresult;                //充值结果

    public String getOrderid() {
        return orderid;
    }


    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }


    public String getSysorder() {
        return sysorder;
    }
    public void setSysorder(String sysorder) {
        this.sysorder = sysorder;
    }
    public String getBacktag() {
        return backtag;
    }
    public void setBacktag(String backtag) {
        this.backtag = backtag;
    }
    public String getCardcounter() {
        return cardcounter;
    }
    public void setCardcounter(String cardcounter) {
        this.cardcounter = cardcounter;
    }
    public String getFinishresult() {
        return finishresult;
    }
    public void setFinishresult(String finishresult) {
        this.finishresult = finishresult;
    }




    /*
     * 获取系统mac
     */
    public String getInmac() {
        return inmac;
    }
    public void setInmac(String inmac) {
        this.inmac = inmac;
    }
    public String getIndate() {
        return indate;
    }
    public void setIndate(String indate) {
        this.indate = indate;
    }
    public String getIntime() {
        return intime;
    }
    public void setIntime(String intime) {
        this.intime = intime;
    }
    public String getSpecial_data() {
        return special_data;
    }
    public void setSpecial_data(String special_data) {
        this.special_data = special_data;
    }
    public String getCardcash() {
        return cardcash;
    }
    public void setCardcash(String cardcash) {
        this.cardcash = cardcash;
    }
    public String getCitynofour() {
        return citynofour;
    }
    public void setCitynofour(String citynofour) {
        this.citynofour = citynofour;
    }
    public String getHexcash() {
        return hexcash;
    }
    public void setHexcash(String hexcash) {
        this.hexcash = hexcash;
    }
    public String getCityreno() {
        return cityreno;
    }
    public void setCityreno(String cityreno) {
        this.cityreno = cityreno;
    }
    public String getNor_cash() {
        return nor_cash;
    }
    public void setNor_cash(String nor_cash) {
        this.nor_cash = nor_cash;
    }
    public String getFinal_cash() {
        return final_cash;
    }
    public void setFinal_cash(String final_cash) {
        this.final_cash = final_cash;
    }
    public String getCard_nu() {
        return card_nu;
    }
    public void setCard_nu(String card_nu) {
        this.card_nu = card_nu;
    }
    public String getRecharge_cash() {
        return recharge_cash;
    }
    public void setRecharge_cash(String recharge_cash) {
        this.recharge_cash = recharge_cash;
    }
    /**
     * Sent as field 24 of the final upload message.
     */
    private String recharge_cash ;//交易金额
    private String sdkno ;//设备号
    /**
     * Copied into field 7 of the final upload message as the city code.
     */
    private String cityno ;//城市编码

    public String getSdkno() {
        return sdkno;
    }
    public void setSdkno(String sdkno) {
        this.sdkno = sdkno;
    }
    public String getCityno() {
        return cityno;
    }
    public void setCityno(String cityno) {
        this.cityno = cityno;
    }
    public String getRequestype() {
        return requestype;
    }
    public void setRequestype(String requestype) {
        this.requestype = requestype;
    }
    public String getMchnitid() {
        return mchnitid;
    }
    public void setMchnitid(String mchnitid) {
        this.mchnitid = mchnitid;
    }
    public String getUsertype() {
        return usertype;
    }
    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getNfcid() {
        return nfcid;
    }
    public void setNfcid(String nfcid) {
        this.nfcid = nfcid;
    }


    public String getMobiltel() {
        return mobiltel;
    }
    public void setMobiltel(String mobiltel) {
        this.mobiltel = mobiltel;
    }
    public String getVerifystring() {
        return verifystring;
    }
    public void setVerifystring(String verifystring) {
        this.verifystring = verifystring;
    }
    /**
     * Exposes the serialization constant through a static getter; it has no per-instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Sent as field 10, the merchant number, of the final upload message.
     */
    private String mchnitid  ;          //商户号

}
