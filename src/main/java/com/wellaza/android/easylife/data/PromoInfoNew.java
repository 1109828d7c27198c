/*
 * Groups a title with a list of PromoCat categories, each holding its own goods, which forms a
 * two-level tree that is parcelled in one pass.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 专题活动：标题和分类列表。
 */
public class PromoInfoNew implements Parcelable {

	private String prom_title;
	/**
	 * Declared as List, though unparceling always fills it with an ArrayList or null.
	 */
	private List<PromoCat> list;

	public PromoInfoNew() {
	}

	public String getProm_title() {
		return prom_title;
	}

	public void setProm_title(String prom_title) {
		this.prom_title = prom_title;
	}

	public List<PromoCat> getList() {
		return list;
	}

	public void setList(List<PromoCat> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// PromoInfoNew(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(prom_title);
		// Each PromoCat writes its own id, name and goods list in turn, so the nested goods are
		// flattened here as well.
		out.writeTypedList(list);
	}

	public PromoInfoNew(Parcel parcel) {
		setProm_title(parcel.readString());
		setList(parcel.createTypedArrayList(PromoCat.CREATOR));
	}

	public static final Parcelable.Creator<PromoInfoNew> CREATOR = new Parcelable.Creator<PromoInfoNew>() {

		@Override
		public PromoInfoNew createFromParcel(Parcel parcel) {
			return new PromoInfoNew(parcel);
		}

		@Override
		public PromoInfoNew[] newArray(int size) {
			return new PromoInfoNew[size];
		}
	};
}
