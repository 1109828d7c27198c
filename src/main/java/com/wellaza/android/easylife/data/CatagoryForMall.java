/*
 * Describes one mall category and, through list, its child categories, forming a tree of the same
 * type. The six strings are parcelled in field order. list then goes through writeTypedList, which
 * makes each child write itself the same way, so a whole subtree is flattened recursively. The
 * Parcel constructor rebuilds it with createTypedArrayList and this class's own CREATOR.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 商城分类；list 是下一级分类。
 */
public class CatagoryForMall implements Parcelable {

	private String catId;
	private String catName;
	private String catLevel;
	private String ifValid;
	private String parentId;
	private String parentName;
	/**
	 * writeTypedList records null as a marker and createTypedArrayList returns null for it. A
	 * category with no children therefore keeps null or an empty list, whichever it had, after
	 * parcelling.
	 */
	private List<CatagoryForMall> list;

	public CatagoryForMall() {
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getCatLevel() {
		return catLevel;
	}

	public void setCatLevel(String catLevel) {
		this.catLevel = catLevel;
	}

	public String getIfValid() {
		return ifValid;
	}

	public void setIfValid(String ifValid) {
		this.ifValid = ifValid;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public List<CatagoryForMall> getList() {
		return list;
	}

	public void setList(List<CatagoryForMall> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// CatagoryForMall(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(catId);
		out.writeString(catName);
		out.writeString(catLevel);
		out.writeString(ifValid);
		out.writeString(parentId);
		out.writeString(parentName);
		// Must come after the six strings, matching the read order in the Parcel constructor.
		out.writeTypedList(list);
	}

	public CatagoryForMall(Parcel parcel) {
		setCatId(parcel.readString());
		setCatName(parcel.readString());
		setCatLevel(parcel.readString());
		setIfValid(parcel.readString());
		setParentId(parcel.readString());
		setParentName(parcel.readString());
		// Uses this class's own CREATOR, so each child runs this constructor again. A three-level
		// tree of root, child and grandchild nests three constructor calls.
		setList(parcel.createTypedArrayList(CatagoryForMall.CREATOR));
	}

	public static final Parcelable.Creator<CatagoryForMall> CREATOR = new Parcelable.Creator<CatagoryForMall>() {

		@Override
		public CatagoryForMall createFromParcel(Parcel parcel) {
			return new CatagoryForMall(parcel);
		}

		@Override
		public CatagoryForMall[] newArray(int size) {
			return new CatagoryForMall[size];
		}
	};
}
