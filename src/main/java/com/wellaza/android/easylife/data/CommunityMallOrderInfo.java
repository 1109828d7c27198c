/*
 * Holds one mall order's details as returned by the server. It has 22 string fields covering ids
 * and status, times, payment, amounts and discounts, the delivery window, express and invoice
 * data, consignee and trader, plus list, a typed list of MallOrderSnapshot items. It is
 * Parcelable. writeToParcel writes the strings in declaration order from order_id to trader_name,
 * then list via writeTypedList. The Parcel constructor reads them back in exactly that order
 * through the setters, rebuilding items with MallOrderSnapshot.CREATOR. Amounts and times stay
 * strings, and no arithmetic or date parsing happens here.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 商城订单详情；list 是订单内商品快照。
 */
public class CommunityMallOrderInfo implements Parcelable {

	private String order_id;
	private String order_code;
	/**
	 * Raw status text. Any mapping to a label or state happens outside this class.
	 */
	private String order_status;
	private String order_time;
	private String pay_time;
	private String pay_type;
	private String pay_gate;
	/**
	 * pay_amount, total_amount, discount_amount, vouchers_discount and shipping_amount are
	 * separate raw strings. This class never checks how they relate, so any sum or difference is
	 * the caller's to compute.
	 */
	private String pay_amount;
	private String total_amount;
	private String discount_amount;
	private String vouchers_discount;
	private String shipping_amount;
	/**
	 * The start and end of the delivery window are separate strings, with no check that the start
	 * comes before the end.
	 */
	private String shipping_time_start;
	private String shipping_time_end;
	private String express_type;
	private String express_remark;
	private String invoice_title;
	private String consignee_name;
	private String consignee_phone;
	private String consignee_address;
	private String trader_id;
	private String trader_name;
	/**
	 * writeTypedList writes a marker for null and createTypedArrayList returns null for it. A null
	 * list therefore stays null after parcelling, and an empty list comes back empty.
	 */
	private List<MallOrderSnapshot> list;

	public CommunityMallOrderInfo() {
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPay_gate() {
		return pay_gate;
	}

	public void setPay_gate(String pay_gate) {
		this.pay_gate = pay_gate;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}

	public String getVouchers_discount() {
		return vouchers_discount;
	}

	public void setVouchers_discount(String vouchers_discount) {
		this.vouchers_discount = vouchers_discount;
	}

	public String getShipping_amount() {
		return shipping_amount;
	}

	public void setShipping_amount(String shipping_amount) {
		this.shipping_amount = shipping_amount;
	}

	public String getShipping_time_start() {
		return shipping_time_start;
	}

	public void setShipping_time_start(String shipping_time_start) {
		this.shipping_time_start = shipping_time_start;
	}

	public String getShipping_time_end() {
		return shipping_time_end;
	}

	public void setShipping_time_end(String shipping_time_end) {
		this.shipping_time_end = shipping_time_end;
	}

	public String getExpress_type() {
		return express_type;
	}

	public void setExpress_type(String express_type) {
		this.express_type = express_type;
	}

	public String getExpress_remark() {
		return express_remark;
	}

	public void setExpress_remark(String express_remark) {
		this.express_remark = express_remark;
	}

	public String getInvoice_title() {
		return invoice_title;
	}

	public void setInvoice_title(String invoice_title) {
		this.invoice_title = invoice_title;
	}

	public String getConsignee_name() {
		return consignee_name;
	}

	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}

	public String getConsignee_phone() {
		return consignee_phone;
	}

	public void setConsignee_phone(String consignee_phone) {
		this.consignee_phone = consignee_phone;
	}

	public String getConsignee_address() {
		return consignee_address;
	}

	public void setConsignee_address(String consignee_address) {
		this.consignee_address = consignee_address;
	}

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

	public List<MallOrderSnapshot> getList() {
		return list;
	}

	public void setList(List<MallOrderSnapshot> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// CommunityMallOrderInfo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(order_id);
		out.writeString(order_code);
		out.writeString(order_status);
		out.writeString(order_time);
		out.writeString(pay_time);
		out.writeString(pay_type);
		out.writeString(pay_gate);
		out.writeString(pay_amount);
		out.writeString(total_amount);
		out.writeString(discount_amount);
		out.writeString(vouchers_discount);
		out.writeString(shipping_amount);
		out.writeString(shipping_time_start);
		out.writeString(shipping_time_end);
		out.writeString(express_type);
		out.writeString(express_remark);
		out.writeString(invoice_title);
		out.writeString(consignee_name);
		out.writeString(consignee_phone);
		out.writeString(consignee_address);
		out.writeString(trader_id);
		out.writeString(trader_name);
		// Must be written last, because the constructor creates the list only after reading all 22
		// strings.
		out.writeTypedList(list);
	}

	/**
	 * A new field needs its write and its read at the same position. For example, if the write is
	 * inserted after pay_gate but the read after pay_amount, pay_amount receives the new value and
	 * the new field receives the amount.
	 */
	public CommunityMallOrderInfo(Parcel parcel) {
		setOrder_id(parcel.readString());
		setOrder_code(parcel.readString());
		setOrder_status(parcel.readString());
		setOrder_time(parcel.readString());
		setPay_time(parcel.readString());
		setPay_type(parcel.readString());
		setPay_gate(parcel.readString());
		setPay_amount(parcel.readString());
		setTotal_amount(parcel.readString());
		setDiscount_amount(parcel.readString());
		setVouchers_discount(parcel.readString());
		setShipping_amount(parcel.readString());
		setShipping_time_start(parcel.readString());
		setShipping_time_end(parcel.readString());
		setExpress_type(parcel.readString());
		setExpress_remark(parcel.readString());
		setInvoice_title(parcel.readString());
		setConsignee_name(parcel.readString());
		setConsignee_phone(parcel.readString());
		setConsignee_address(parcel.readString());
		setTrader_id(parcel.readString());
		setTrader_name(parcel.readString());
		// MallOrderSnapshot must be Parcelable with a CREATOR whose reads match its own writes, or
		// the values read after it land in the wrong fields.
		setList(parcel.createTypedArrayList(MallOrderSnapshot.CREATOR));
	}

	public static final Parcelable.Creator<CommunityMallOrderInfo> CREATOR = new Parcelable.Creator<CommunityMallOrderInfo>() {

		@Override
		public CommunityMallOrderInfo createFromParcel(Parcel parcel) {
			return new CommunityMallOrderInfo(parcel);
		}

		@Override
		public CommunityMallOrderInfo[] newArray(int size) {
			return new CommunityMallOrderInfo[size];
		}
	};
}
