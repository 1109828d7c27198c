/*
 * Gathers eight lists of configuration objects and parcels them as eight typed lists: areas, a
 * second list of Area, mall categories, brands, brand-category mappings, trader classes,
 * categories and themes. Each list is written through writeTypedList and rebuilt with its element
 * type's CREATOR, so every element type must itself be Parcelable with a matching read order. The
 * lists carry no tags, so their order in writeToParcel and the Parcel constructor is the only
 * thing that tells them apart.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 启动页的后台配置：区域、商圈、商城分类、品牌、品牌分类关联、商户分类，以及社区活动的分类和主题。
 */
public class StartResult implements Parcelable {

	private List<Area> areaList;
	/**
	 * busList shares the Area element type with areaList, so only its position in the parcel
	 * distinguishes it when it is read back.
	 */
	private List<Area> busList;
	private List<CatagoryForMall> mallCatList;
	private List<Brand> mallBrandList;
	private List<BrandCatMapping> mallBrandCatList;
	private List<TraderClassInfo> classList;
	private List<CatInfo> catList;
	private List<ThemeInfo> themeList;

	public StartResult() {
	}

	public List<Area> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<Area> areaList) {
		this.areaList = areaList;
	}

	public List<Area> getBusList() {
		return busList;
	}

	public void setBusList(List<Area> busList) {
		this.busList = busList;
	}

	public List<CatagoryForMall> getMallCatList() {
		return mallCatList;
	}

	public void setMallCatList(List<CatagoryForMall> mallCatList) {
		this.mallCatList = mallCatList;
	}

	public List<Brand> getMallBrandList() {
		return mallBrandList;
	}

	public void setMallBrandList(List<Brand> mallBrandList) {
		this.mallBrandList = mallBrandList;
	}

	public List<BrandCatMapping> getMallBrandCatList() {
		return mallBrandCatList;
	}

	public void setMallBrandCatList(List<BrandCatMapping> mallBrandCatList) {
		this.mallBrandCatList = mallBrandCatList;
	}

	public List<TraderClassInfo> getClassList() {
		return classList;
	}

	public void setClassList(List<TraderClassInfo> classList) {
		this.classList = classList;
	}

	public List<CatInfo> getCatList() {
		return catList;
	}

	public void setCatList(List<CatInfo> catList) {
		this.catList = catList;
	}

	public List<ThemeInfo> getThemeList() {
		return themeList;
	}

	public void setThemeList(List<ThemeInfo> themeList) {
		this.themeList = themeList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// StartResult(Parcel) reads in this same order
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Any of the eight lists may be null; writeTypedList records that, and the matching
		// createTypedArrayList returns null for it.
		out.writeTypedList(areaList);
		out.writeTypedList(busList);
		out.writeTypedList(mallCatList);
		out.writeTypedList(mallBrandList);
		out.writeTypedList(mallBrandCatList);
		out.writeTypedList(classList);
		out.writeTypedList(catList);
		out.writeTypedList(themeList);
	}

	public StartResult(Parcel parcel) {
		setAreaList(parcel.createTypedArrayList(Area.CREATOR));
		// Uses Area.CREATOR again because busList holds Area elements. Reading these two lists in
		// swapped order would not fail; it would silently exchange them.
		setBusList(parcel.createTypedArrayList(Area.CREATOR));
		setMallCatList(parcel.createTypedArrayList(CatagoryForMall.CREATOR));
		setMallBrandList(parcel.createTypedArrayList(Brand.CREATOR));
		setMallBrandCatList(parcel.createTypedArrayList(BrandCatMapping.CREATOR));
		setClassList(parcel.createTypedArrayList(TraderClassInfo.CREATOR));
		setCatList(parcel.createTypedArrayList(CatInfo.CREATOR));
		setThemeList(parcel.createTypedArrayList(ThemeInfo.CREATOR));
	}

	public static final Parcelable.Creator<StartResult> CREATOR = new Parcelable.Creator<StartResult>() {

		@Override
		public StartResult createFromParcel(Parcel parcel) {
			return new StartResult(parcel);
		}

		@Override
		public StartResult[] newArray(int size) {
			return new StartResult[size];
		}
	};
}
