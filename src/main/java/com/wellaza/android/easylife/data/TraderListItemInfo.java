/*
 * Holds one merchant's listing data as strings, plus a product list and a review object, and
 * carries it between Android components inside a Parcel. writeToParcel flattens the twenty-one
 * strings in alphabetical order of their field names, then the product list, then the review
 * object. The Parcel constructor reads them back in that same order through the setters, and
 * CREATOR hands that constructor to the framework. Values are kept exactly as received, with no
 * parsing or checks, so distance, rating, coordinates and counts all stay text.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TraderListItemInfo implements Parcelable {

    /**
     * 商户id
     */
    private String traderId;

    /**
     * 商户名
     */
    private String traderName;

    /**
     * 图片地址
     */
    private String imageUrl;

    /**
     * 点评的平均星级
     */
    private String reviewRating;

    /**
     * 距离
     */

    private String distance;

    /**
     * 商圈
     */
    private String distArea;

    /**
     * 商业街、大厦、楼
     */
    private String busiArea;

    /**
     * 商户联系电话
     */
    private String traderPhone;

    /**
     * 地址
     */

    private String address;

    /**
     * 经度
     */

    private String longitude;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 团购信息
     */
    private String groupBuy;

    /**
     * 活动信息
     */
    private String activity;

    /**
     * 易卡
     */
    private String yika;

    /**
     * 是否支持扫码支付
     */
    private String paycode;

    /**
     * createDate has no Javadoc of its own; it travels like the other strings and is the fifth
     * value written to the Parcel.
     */
    private String createDate;

    /**
     * 团购数量
     */
    private String groupNum;

    /**
     * 商户商品
     */
    private List<TraderProduct> list;

    /**
     * 活动名字
     */
    private String activityName;

    /**
     * 商户描述
     */
    private String traderDesc;

    /**
     * 大众点评上的商家唯一识别号
     */
    private String dpTraderId;

    /**
     * 点评人数
     */
    private String reviewNum;

    /**
     * 大众点评信息
     */
    private ReviewInfo info;

    /**
     * The no-arg constructor leaves every field null, including the list and the review object;
     * callers fill it through the setters.
     */
    public TraderListItemInfo() {
    }

    public String getTraderId() {
        return traderId;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public String getTraderName() {
        return traderName;
    }

    public void setTraderName(String traderName) {
        this.traderName = traderName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getReviewRating() {
        return reviewRating;
    }

    public void setReviewRating(String reviewRating) {
        this.reviewRating = reviewRating;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistArea() {
        return distArea;
    }

    public void setDistArea(String distArea) {
        this.distArea = distArea;
    }

    public String getBusiArea() {
        return busiArea;
    }

    public void setBusiArea(String busiArea) {
        this.busiArea = busiArea;
    }

    public String getTraderPhone() {
        return traderPhone;
    }

    public void setTraderPhone(String traderPhone) {
        this.traderPhone = traderPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getGroupBuy() {
        return groupBuy;
    }

    public void setGroupBuy(String groupBuy) {
        this.groupBuy = groupBuy;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getYika() {
        return yika;
    }

    public void setYika(String yika) {
        this.yika = yika;
    }

    public String getPaycode() {
        return paycode;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    /**
     * Returns the stored list object itself, not a copy, so changes made through it show up in
     * this item and in anything writeToParcel writes later.
     */
    public List<TraderProduct> getList() {
        return list;
    }

    public void setList(List<TraderProduct> list) {
        this.list = list;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getTraderDesc() {
        return traderDesc;
    }

    public void setTraderDesc(String traderDesc) {
        this.traderDesc = traderDesc;
    }

    public String getDpTraderId() {
        return dpTraderId;
    }

    public void setDpTraderId(String dpTraderId) {
        this.dpTraderId = dpTraderId;
    }

    public String getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public ReviewInfo getInfo() {
        return info;
    }

    /**
     * info may be null; writeValue records a null marker for it and readValue gives null back on
     * the other side.
     */
    public void setInfo(ReviewInfo info) {
        this.info = info;
    }

    /**
     * Returns 0 because none of the written values carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go out in alphabetical order of field names, not in declaration order, followed by
     * the list and then the review object. A Parcel stores no field names, so a new field must be
     * written and read at the same position, or every later value shifts onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(activity);
        out.writeString(activityName);
        out.writeString(address);
        out.writeString(busiArea);
        out.writeString(createDate);
        out.writeString(distArea);
        out.writeString(distance);
        out.writeString(dpTraderId);
        out.writeString(groupBuy);
        out.writeString(groupNum);
        out.writeString(imageUrl);
        out.writeString(latitude);
        out.writeString(longitude);
        out.writeString(paycode);
        out.writeString(reviewNum);
        out.writeString(reviewRating);
        out.writeString(traderDesc);
        out.writeString(traderId);
        out.writeString(traderName);
        out.writeString(traderPhone);
        out.writeString(yika);
        // writeList writes the element count and then each element as a tagged value; a null list
        // is written as a -1 count.
        out.writeList(list);
        // writeValue also records the value's type, so readValue can rebuild the same kind of
        // object without being told what it is.
        out.writeValue(info);
    }

    /**
     * Reads in exactly the writeToParcel order. For example, if traderName were read before
     * traderId, each would receive the other's value, because both are strings and the Parcel
     * cannot tell them apart.
     */
    public TraderListItemInfo(Parcel parcel) {
        setActivity(parcel.readString());
        setActivityName(parcel.readString());
        setAddress(parcel.readString());
        setBusiArea(parcel.readString());
        setCreateDate(parcel.readString());
        setDistArea(parcel.readString());
        setDistance(parcel.readString());
        setDpTraderId(parcel.readString());
        setGroupBuy(parcel.readString());
        setGroupNum(parcel.readString());
        setImageUrl(parcel.readString());
        setLatitude(parcel.readString());
        setLongitude(parcel.readString());
        setPaycode(parcel.readString());
        setReviewNum(parcel.readString());
        setReviewRating(parcel.readString());
        setTraderDesc(parcel.readString());
        setTraderId(parcel.readString());
        setTraderName(parcel.readString());
        setTraderPhone(parcel.readString());
        setYika(parcel.readString());
        // This class's loader lets readArrayList find the element classes while unmarshalling; a
        // -1 count reads back as null.
        setList(parcel.readArrayList(getClass().getClassLoader()));
        // readValue returns null when null was written, and the cast lets null through; a value of
        // any other type would throw ClassCastException here.
        setInfo((ReviewInfo) parcel.readValue(getClass().getClassLoader()));
    }

    /**
     * The framework finds this field by the name CREATOR, so it must stay public static final;
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<TraderListItemInfo> CREATOR = new Parcelable.Creator<TraderListItemInfo>() {

        @Override
        public TraderListItemInfo createFromParcel(Parcel parcel) {
            return new TraderListItemInfo(parcel);
        }

        @Override
        public TraderListItemInfo[] newArray(int size) {
            return new TraderListItemInfo[size];
        }
    };
}
