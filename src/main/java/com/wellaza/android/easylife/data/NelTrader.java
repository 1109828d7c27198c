/*
 * Holds one trader's id, name and shipping-range text together with a list of module objects, and
 * flattens them into an Android Parcel so the whole tree can travel in an Intent or Bundle. The
 * three strings are written first and the module list last. writeToParcel and the Parcel
 * constructor must keep the same order. The nested list is rebuilt through the CREATOR of its
 * element type.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 首页商户及其模块。
 */
public class NelTrader implements Parcelable {

	private String traderId;
	private String traderName;
	private String shippingRange;
	private List<NelModules> modules;

	public NelTrader() {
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

	public String getShippingRange() {
		return shippingRange;
	}

	public void setShippingRange(String shippingRange) {
		this.shippingRange = shippingRange;
	}

	public List<NelModules> getModules() {
		return modules;
	}

	public void setModules(List<NelModules> modules) {
		this.modules = modules;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// NelTrader(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(traderId);
		out.writeString(traderName);
		out.writeString(shippingRange);
		// writeTypedList records a null list as a marker, and createTypedArrayList gives null back
		// for it, so getModules may return null after a round trip.
		out.writeTypedList(modules);
	}

	public NelTrader(Parcel parcel) {
		setTraderId(parcel.readString());
		setTraderName(parcel.readString());
		setShippingRange(parcel.readString());
		setModules(parcel.createTypedArrayList(NelModules.CREATOR));
	}

	public static final Parcelable.Creator<NelTrader> CREATOR = new Parcelable.Creator<NelTrader>() {

		@Override
		public NelTrader createFromParcel(Parcel parcel) {
			return new NelTrader(parcel);
		}

		@Override
		public NelTrader[] newArray(int size) {
			return new NelTrader[size];
		}
	};
}
