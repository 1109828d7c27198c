/*
 * Represents one order row for a list screen. It holds the order's identity, status, time, total,
 * shipping end time, share and voucher strings, plus the order's Goods. writeToParcel writes
 * eleven strings followed by the Goods list as a typed list. The Parcel constructor reads the same
 * sequence and rebuilds the list with Goods.CREATOR. Each Goods element is encoded with Goods' own
 * layout inside this one, so both classes must stay in step with their readers.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 订单列表项；list 是订单内商品。
 */
public class MallOrder4List implements Parcelable {

	private String orderId;
	private String orderCode;
	/**
	 * orderStatus is a plain string; no code in this class maps it to states, so its meaning lies
	 * with whoever reads it.
	 */
	private String orderStatus;
	private String orderTime;
	private String totalAmount;
	private String shippinTimeEnd;
	private String shareId;
	private String shareAdr;
	/**
	 * The three voucher strings are stored independently: an order may carry a title without a
	 * picture, and each one is parceled even when null.
	 */
	private String vouchersTitle;
	private String vouchersContent;
	private String vouchersPic;
	private List<Goods> list;

	public MallOrder4List() {
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getShippinTimeEnd() {
		return shippinTimeEnd;
	}

	public void setShippinTimeEnd(String shippinTimeEnd) {
		this.shippinTimeEnd = shippinTimeEnd;
	}

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getShareAdr() {
		return shareAdr;
	}

	public void setShareAdr(String shareAdr) {
		this.shareAdr = shareAdr;
	}

	public String getVouchersTitle() {
		return vouchersTitle;
	}

	public void setVouchersTitle(String vouchersTitle) {
		this.vouchersTitle = vouchersTitle;
	}

	public String getVouchersContent() {
		return vouchersContent;
	}

	public void setVouchersContent(String vouchersContent) {
		this.vouchersContent = vouchersContent;
	}

	public String getVouchersPic() {
		return vouchersPic;
	}

	public void setVouchersPic(String vouchersPic) {
		this.vouchersPic = vouchersPic;
	}

	public List<Goods> getList() {
		return list;
	}

	public void setList(List<Goods> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// MallOrder4List(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(orderId);
		out.writeString(orderCode);
		out.writeString(orderStatus);
		out.writeString(orderTime);
		out.writeString(totalAmount);
		out.writeString(shippinTimeEnd);
		out.writeString(shareId);
		out.writeString(shareAdr);
		out.writeString(vouchersTitle);
		out.writeString(vouchersContent);
		out.writeString(vouchersPic);
		// writeTypedList writes the element count and then each Goods without its class name, so
		// the reader must supply the element type. A null list is written as a count of -1, and a
		// null element is written as a zero marker.
		out.writeTypedList(list);
	}

	public MallOrder4List(Parcel parcel) {
		setOrderId(parcel.readString());
		setOrderCode(parcel.readString());
		setOrderStatus(parcel.readString());
		setOrderTime(parcel.readString());
		setTotalAmount(parcel.readString());
		setShippinTimeEnd(parcel.readString());
		setShareId(parcel.readString());
		setShareAdr(parcel.readString());
		setVouchersTitle(parcel.readString());
		setVouchersContent(parcel.readString());
		setVouchersPic(parcel.readString());
		// createTypedArrayList returns an ArrayList, or null when the written list was null, so a
		// list left null before parceling still arrives as null rather than empty.
		setList(parcel.createTypedArrayList(Goods.CREATOR));
	}

	public static final Parcelable.Creator<MallOrder4List> CREATOR = new Parcelable.Creator<MallOrder4List>() {

		@Override
		public MallOrder4List createFromParcel(Parcel parcel) {
			return new MallOrder4List(parcel);
		}

		@Override
		public MallOrder4List[] newArray(int size) {
			return new MallOrder4List[size];
		}
	};
}
