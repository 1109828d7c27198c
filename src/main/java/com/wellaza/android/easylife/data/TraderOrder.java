/*
 * Carries one merchant's share of an order through a Parcel: merchant name, shipping and goods
 * amounts as strings, the cart goods, the delivery time choices, the pickup time, the delivery
 * method and a shipping notice. writeToParcel writes eight values in a fixed order, and the Parcel
 * constructor reads them back in the same order through the setters. The two lists go through
 * writeList and readArrayList.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TraderOrder implements Parcelable {

    /**
     * 商户名
     */
    private String traderName;

    /**
     * 运费
     */
    private String shippingAmount;

    /**
     * 商品消费金额
     */
    private String traderAmount;

    /**
     * Goods of this order, with no Javadoc of its own; it is the fourth value in the Parcel, right
     * after the three strings.
     */
    private List<Goods4Cart> list;

    /**
     * 送货时间
     */
    private List<DeliveryTime> deliveryTimes;

    /**
     * 自取时间
     */
    private String pickingTime;

    /**
     * 送货方式
     */
    private String expressType;

    /**
     * 配送公告
     */
    private String shippingInfo;

    public String getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(String shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is three strings, the two lists, then three more strings. The Parcel constructor
     * mirrors this order, so a new field must go in at matching positions in both.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(traderName);
        out.writeString(shippingAmount);
        out.writeString(traderAmount);
        out.writeList(list);
        out.writeList(deliveryTimes);
        out.writeString(pickingTime);
        out.writeString(expressType);
        out.writeString(shippingInfo);
    }

    /**
     * Both lists are read with this class's loader so their element classes can be found; a list
     * written as null reads back as null.
     */
    public TraderOrder(Parcel parcel) {
        setTraderName(parcel.readString());
        setShippingAmount(parcel.readString());
        setTraderAmount(parcel.readString());
        setList(parcel.readArrayList(getClass().getClassLoader()));
        setDeliveryTimes(parcel.readArrayList(getClass().getClassLoader()));
        setPickingTime(parcel.readString());
        setExpressType(parcel.readString());
        setShippingInfo(parcel.readString());
    }
    
    /**
     * The no-arg constructor leaves every field null, lists included.
     */
    public TraderOrder() {
    }

    public String getTraderName() {
        return traderName;
    }

    public void setTraderName(String traderName) {
        this.traderName = traderName;
    }

    public String getShippingAmount() {
        return shippingAmount;
    }

    public void setShippingAmount(String shippingAmout) {
        this.shippingAmount = shippingAmout;
    }

    public String getTraderAmount() {
        return traderAmount;
    }

    public void setTraderAmount(String traderAmount) {
        this.traderAmount = traderAmount;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this order and what it
     * later writes.
     */
    public List<Goods4Cart> getList() {
        return list;
    }

    public void setList(List<Goods4Cart> list) {
        this.list = list;
    }

    public List<DeliveryTime> getDeliveryTimes() {
        return deliveryTimes;
    }

    public void setDeliveryTimes(List<DeliveryTime> deliveryTimes) {
        this.deliveryTimes = deliveryTimes;
    }

    public String getPickingTime() {
        return pickingTime;
    }

    public void setPickingTime(String pickingTime) {
        this.pickingTime = pickingTime;
    }

    /**
     * Looked up by name when a TraderOrder is unmarshalled; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<TraderOrder> CREATOR = new Parcelable.Creator<TraderOrder>() {

        @Override
        public TraderOrder createFromParcel(Parcel parcel) {
            return new TraderOrder(parcel);
        }

        @Override
        public TraderOrder[] newArray(int size) {
            return new TraderOrder[size];
        }
    };
}
