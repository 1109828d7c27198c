/*
 * Carries one trader with its name, logo and a list of Module objects across Android Parcels.
 * writeToParcel writes the three strings and then the module list. The Parcel constructor reads
 * them back in that order, rebuilding the list through Module.CREATOR. CREATOR is the entry point
 * the framework calls.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 首页标签页的商户及其模块。
 */
public class Trader4Index implements Parcelable {

	private String traderId;
	private String traderName;
	private String mallLogo;
	/**
	 * Written with writeTypedList, so each Module must itself be Parcelable. A null list is
	 * written as a marker and read back as null.
	 */
	private List<Module> modules;

	public Trader4Index() {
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

	public String getMallLogo() {
		return mallLogo;
	}

	public void setMallLogo(String mallLogo) {
		this.mallLogo = mallLogo;
	}

	public List<Module> getModules() {
		return modules;
	}

	public void setModules(List<Module> modules) {
		this.modules = modules;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Trader4Index(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(traderId);
		out.writeString(traderName);
		out.writeString(mallLogo);
		out.writeTypedList(modules);
	}

	public Trader4Index(Parcel parcel) {
		setTraderId(parcel.readString());
		setTraderName(parcel.readString());
		setMallLogo(parcel.readString());
		// Must stay the last read, mirroring writeTypedList as the last write.
		// createTypedArrayList returns a new list, not the one that was written.
		setModules(parcel.createTypedArrayList(Module.CREATOR));
	}

	public static final Parcelable.Creator<Trader4Index> CREATOR = new Parcelable.Creator<Trader4Index>() {

		@Override
		public Trader4Index createFromParcel(Parcel parcel) {
			return new Trader4Index(parcel);
		}

		@Override
		public Trader4Index[] newArray(int size) {
			return new Trader4Index[size];
		}
	};
}
