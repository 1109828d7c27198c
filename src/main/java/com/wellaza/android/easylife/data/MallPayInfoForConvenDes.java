/*
 * Describes the outcome of a bill payment: a return code, bill time, paid project, fee, bill
 * total, paid amount, city, error text and order status, all kept as strings. writeToParcel and
 * the protected Parcel constructor move the nine values through a Parcel in one shared sequence,
 * and CREATOR exposes that constructor to the framework. Nothing here computes or checks the
 * amounts; billFee sits beside billAmount and payAmount with no relation enforced between them.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MallPayInfoForConvenDes implements Parcelable{

	/**
	 * Kept as raw text; no code in this class interprets its value.
	 */
	private String retCode;
	private String billTime;
	private String payProject;
	/**手续费*/
	private String billFee;
	/**账单总金额*/
	private String billAmount;
	/**付款金额*/
	private String payAmount;
	/**城市*/
	private String cityName;
	/**错误信息*/
	private String errorMsg;
	/**订单状态*/
	private String orderStatus;
	
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public String getRetCode() {
		return retCode;
	}
	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}
	public String getBillTime() {
		return billTime;
	}
	public void setBillTime(String billTime) {
		this.billTime = billTime;
	}
	public String getPayProject() {
		return payProject;
	}
	public void setPayProject(String payProject) {
		this.payProject = payProject;
	}
	public String getBillFee() {
		return billFee;
	}
	public void setBillFee(String billFee) {
		this.billFee = billFee;
	}
	public String getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	public String getBillAmount() {
		return billAmount;
	}
	public void setBillAmount(String billAmount) {
		this.billAmount = billAmount;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	/**
	 * Leaves all nine fields null. writeString and readString carry null through, so an empty
	 * instance still round-trips.
	 */
	public MallPayInfoForConvenDes() {
	}
	/**
	 * Reads nine strings in the order writeToParcel writes them: retCode, billTime, errorMsg,
	 * payProject, billFee, billAmount, payAmount, cityName, orderStatus. Both lists must change together, or
	 * later values shift into the wrong fields.
	 */
	protected MallPayInfoForConvenDes(Parcel parcel) {
		setRetCode(parcel.readString());
		setBillTime(parcel.readString());
		setErrorMsg(parcel.readString());
		setPayProject(parcel.readString());
		setBillFee(parcel.readString());
		setBillAmount(parcel.readString());
		setPayAmount(parcel.readString());
		setCityName(parcel.readString());
		setOrderStatus(parcel.readString());
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(retCode);
		out.writeString(billTime);
		// errorMsg is third on the wire though declared near the end; the constructor's third read
		// matches it.
		out.writeString(errorMsg);
		out.writeString(payProject);
		out.writeString(billFee);
		out.writeString(billAmount);
		out.writeString(payAmount);
		out.writeString(cityName);
		out.writeString(orderStatus);
	}
	/**
	 * The framework uses this public static field named CREATOR to rebuild single instances and
	 * typed arrays from a Parcel.
	 */
	public static final Creator<MallPayInfoForConvenDes> CREATOR = new Creator<MallPayInfoForConvenDes>(){

		@Override
		public MallPayInfoForConvenDes createFromParcel(Parcel parcel) {
			return new MallPayInfoForConvenDes(parcel);
		}

		@Override
		public MallPayInfoForConvenDes[] newArray(int size) {
			return new MallPayInfoForConvenDes[size];
		}
	};
}
