/*
 * Holds one order line's goods details, price window, refund and validity flags, trader and
 * promotion details, and the order total, all as strings. It also flattens them to and from an
 * Android Parcel so the record can pass between components. writeToParcel emits the 24 fields in a
 * fixed sequence, and the Parcel constructor reads them back through the setters in that same
 * sequence; that shared sequence is the only link between the two. CREATOR hands the Parcel
 * constructor to the framework. Nothing here parses or validates values, so prices, counts and
 * dates keep whatever text the caller set.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MallOrderSnapshot implements Parcelable{
	private String goods_id;
	private String goods_name;
	/**
	 * sale_price and goods_price are independent strings; this class never compares them or
	 * derives one from the other.
	 */
	private String sale_price;
	private String goods_intro;
	private String goods_desc;
	private String goods_pic;
	/**
	 * A count kept as text, so nothing here rejects a value such as an empty or non-numeric
	 * string.
	 */
	private String buy_num;

	private String remain_days;
	private String price_date_start;
	private String price_date_end;
	private String goods_price;
	private String can_refund;
	private String refund_status;
	
	private String if_valid;
	private String goods_status;
	private String reject_cause;
	/**订单总价*/
	private String amount;

	private String trader_id;
	private String trader_name;
	private String prom_id;
	private String prom_price;
	private String prom_title;
	private String prom_type;
	private String if_gift;
	
	public String getTrader_id() {
		return trader_id;
	}

	public void setTrader_id(String trader_id) {
		this.trader_id = trader_id;
	}

	public String getTrader_name() {
		return trader_name;
	}

	public void setTrader_name(String trader_name) {
		this.trader_name = trader_name;
	}

	public String getProm_id() {
		return prom_id;
	}

	public void setProm_id(String prom_id) {
		this.prom_id = prom_id;
	}

	public String getProm_price() {
		return prom_price;
	}

	public void setProm_price(String prom_price) {
		this.prom_price = prom_price;
	}

	public String getProm_title() {
		return prom_title;
	}

	public void setProm_title(String prom_title) {
		this.prom_title = prom_title;
	}

	public String getProm_type() {
		return prom_type;
	}

	public void setProm_type(String prom_type) {
		this.prom_type = prom_type;
	}

	public String getIf_gift() {
		return if_gift;
	}

	public void setIf_gift(String if_gift) {
		this.if_gift = if_gift;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getReject_cause() {
		return reject_cause;
	}

	public void setReject_cause(String reject_cause) {
		this.reject_cause = reject_cause;
	}

	public String getIf_valid() {
		return if_valid;
	}

	public void setIf_valid(String if_valid) {
		this.if_valid = if_valid;
	}

	public String getGoods_status() {
		return goods_status;
	}

	public void setGoods_status(String goods_status) {
		this.goods_status = goods_status;
	}

	public String getRemain_days() {
		return remain_days;
	}

	public void setRemain_days(String remain_days) {
		this.remain_days = remain_days;
	}

	public String getPrice_date_start() {
		return price_date_start;
	}

	public void setPrice_date_start(String price_date_start) {
		this.price_date_start = price_date_start;
	}

	public String getPrice_date_end() {
		return price_date_end;
	}

	public void setPrice_date_end(String price_date_end) {
		this.price_date_end = price_date_end;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getCan_refund() {
		return can_refund;
	}

	public void setCan_refund(String can_refund) {
		this.can_refund = can_refund;
	}

	public String getRefund_status() {
		return refund_status;
	}

	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getGoods_intro() {
		return goods_intro;
	}

	public void setGoods_intro(String goods_intro) {
		this.goods_intro = goods_intro;
	}

	public String getGoods_desc() {
		return goods_desc;
	}

	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	/**
	 * Leaves every field null until the setters fill it. writeString accepts null, so a partly
	 * filled snapshot still round-trips, and the missing fields read back as null.
	 */
	public MallOrderSnapshot() {
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(goods_id);
		out.writeString(goods_name);
		out.writeString(sale_price);
		out.writeString(goods_intro);
		out.writeString(goods_desc);
		out.writeString(goods_pic);
		out.writeString(buy_num);
		out.writeString(remain_days);
		out.writeString(price_date_start);
		out.writeString(price_date_end);
		out.writeString(goods_price);
		out.writeString(can_refund);
		out.writeString(refund_status);
		out.writeString(if_valid);
		out.writeString(goods_status);
		out.writeString(reject_cause);
		out.writeString(trader_id);
		out.writeString(trader_name);
		out.writeString(prom_id);
		out.writeString(prom_price);
		out.writeString(prom_title);
		out.writeString(prom_type);
		out.writeString(if_gift);
		// amount is declared before the trader fields but written last, and the constructor also
		// reads it last. Moving only one of the two calls would push values into the wrong fields.
		out.writeString(amount);
	}
	/**
	 * Each readString takes the next string in the parcel, so the reads must follow the write
	 * sequence exactly. One missing or extra read misaligns every field after it.
	 */
	public MallOrderSnapshot(Parcel parcel) {
		setGoods_id(parcel.readString());
		setGoods_name(parcel.readString());
		setSale_price(parcel.readString());
		setGoods_intro(parcel.readString());
		setGoods_desc(parcel.readString());
		setGoods_pic(parcel.readString());
		setBuy_num(parcel.readString());
		setRemain_days(parcel.readString());
		setPrice_date_start(parcel.readString());
		setPrice_date_end(parcel.readString());
		setGoods_price(parcel.readString());
		setCan_refund(parcel.readString());
		setRefund_status(parcel.readString());
		setIf_valid(parcel.readString());
		setGoods_status(parcel.readString());
		setReject_cause(parcel.readString());
		setTrader_id(parcel.readString());
		setTrader_name(parcel.readString());
		setProm_id(parcel.readString());
		setProm_price(parcel.readString());
		setProm_title(parcel.readString());
		setProm_type(parcel.readString());
		setIf_gift(parcel.readString());
		setAmount(parcel.readString());
	}
	/**
	 * The framework looks up this public static field by the name CREATOR to rebuild instances, so
	 * its name and modifiers must stay as they are.
	 */
	public static final Creator<MallOrderSnapshot> CREATOR = new Creator<MallOrderSnapshot>() {

		@Override
		public MallOrderSnapshot createFromParcel(Parcel parcel) {
			return new MallOrderSnapshot(parcel);
		}

		@Override
		public MallOrderSnapshot[] newArray(int size) {
			// Returns an array of nulls of the requested size, used when a parcel carries an array
			// of snapshots.
			return new MallOrderSnapshot[size];
		}
	};

	/**
	 * Returns the same CREATOR object and adds no behavior of its own.
	 */
	public static Creator<MallOrderSnapshot> getCreator() {
		return CREATOR;
	}

}
