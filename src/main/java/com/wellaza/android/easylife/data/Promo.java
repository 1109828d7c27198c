/*
 * Carries a promotion's id, title, description, icon reference and end-time string together with
 * its list of goods, and parcels the whole structure. The five strings go first and the goods list
 * last. The list is written element by element through writeTypedList and rebuilt with the goods
 * type's CREATOR.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * 促销活动及其商品；date_end 是结束时间。
 */
public class Promo implements Parcelable {

	private String prom_id;
	private String prom_title;
	private String prom_desc;
	private String prom_ico;
	/**
	 * Stored as raw text; nothing here parses or validates it as a date.
	 */
	private String date_end;
	private ArrayList<CommunityGoodsInfo> list;

	public Promo() {
	}

	public String getProm_id() {
		return prom_id;
	}

	public void setProm_id(String prom_id) {
		this.prom_id = prom_id;
	}

	public String getProm_title() {
		return prom_title;
	}

	public void setProm_title(String prom_title) {
		this.prom_title = prom_title;
	}

	public String getProm_desc() {
		return prom_desc;
	}

	public void setProm_desc(String prom_desc) {
		this.prom_desc = prom_desc;
	}

	public String getProm_ico() {
		return prom_ico;
	}

	public void setProm_ico(String prom_ico) {
		this.prom_ico = prom_ico;
	}

	public String getDate_end() {
		return date_end;
	}

	public void setDate_end(String date_end) {
		this.date_end = date_end;
	}

	public ArrayList<CommunityGoodsInfo> getList() {
		return list;
	}

	public void setList(ArrayList<CommunityGoodsInfo> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Promo(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(prom_id);
		out.writeString(prom_title);
		out.writeString(prom_desc);
		out.writeString(prom_ico);
		out.writeString(date_end);
		// writeTypedList records the list size and then writes each element through that element's
		// own writeToParcel. The goods class must therefore keep its own write and read order
		// consistent as well.
		out.writeTypedList(list);
	}

	public Promo(Parcel parcel) {
		setProm_id(parcel.readString());
		setProm_title(parcel.readString());
		setProm_desc(parcel.readString());
		setProm_ico(parcel.readString());
		setDate_end(parcel.readString());
		setList(parcel.createTypedArrayList(CommunityGoodsInfo.CREATOR));
	}

	public static final Parcelable.Creator<Promo> CREATOR = new Parcelable.Creator<Promo>() {

		@Override
		public Promo createFromParcel(Parcel parcel) {
			return new Promo(parcel);
		}

		@Override
		public Promo[] newArray(int size) {
			return new Promo[size];
		}
	};
}
