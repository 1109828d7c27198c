/*
 * Represents one row of a list whose kind is the int type, matched against the A_TYPE to H_TYPE
 * codes. It carries whichever data that row needs: ad records, a trader list, a goods object,
 * modules, a promo object and a name. The whole row is parcelable: lists go through
 * writeList/readArrayList and single objects through writeParcelable/readParcelable. Fields a row
 * does not use stay null, and nulls are carried through the parcel as null.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean is the item of ListView.
 *
 */
public class Bean implements Parcelable {


	public static final Parcelable.Creator<Bean> CREATOR = new Parcelable.Creator<Bean>() {


		@Override
		public Bean createFromParcel(Parcel in) {
			return new Bean(in);
		}

		@Override
		public Bean[] newArray(int size) {
			return new Bean[size];
		}

	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel layout is ad list, trader list, goods, modules, promo, name, type. Bean(Parcel)
		// reads those seven in this same order.
		dest.writeList(mAdInfoList);
		dest.writeList(traderList);
		// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, passed on to the goods object's own
		// writeToParcel. writeParcelable also writes the class name so readParcelable can find its
		// CREATOR.
		dest.writeParcelable(mGoodlist, 1);
		dest.writeList(modules);
		dest.writeParcelable(promoInfo, 1);
		dest.writeString(tridName);
		dest.writeInt(type);
	}
	
	public Bean(Parcel in){
		// readArrayList returns a raw ArrayList, so these casts are unchecked and element types
		// are not verified here; a wrongly typed element would only fail where it is later used.
		// The class loader is needed to resolve this package's element and Parcelable classes.
		setmAdInfoList((ArrayList<AdInfo>) in.readArrayList(getClass().getClassLoader()));
		setTraderList((ArrayList<NelTrader>)in.readArrayList(getClass().getClassLoader()));
		setmGoodlist((CommunityGoods4Catagory) in.readParcelable(getClass().getClassLoader()));
		// modules is declared as a List, but after unparceling it is the ArrayList that
		// readArrayList builds.
		setModules((List<NelModules>)in.readArrayList(getClass().getClassLoader()));
		setPromoInfo((Promo)in.readParcelable(getClass().getClassLoader()));
		setTridName(in.readString());
		setType(in.readInt());
	}
	
	
	/**
	 * Row-kind codes 0 to 7 for the type field; type itself is a plain int and is not checked
	 * against this range.
	 */
	public static final int A_TYPE = 0;	// 广告
	public static final int B_TYPE = 1;	// 商圈地图
	public static final int C_TYPE = 2;	// 更多活动
	public static final int D_TYPE = 3;	// 商户
	public static final int E_TYPE = 4;	// 商户大图
	public static final int F_TYPE = 5; // 社区列表标题
	public static final int G_TYPE = 6; // 社区列表单个商品
	public static final int H_TYPE = 7; // 社区列表评论列表
	
	private List<NelModules> modules;
	private ArrayList<NelTrader> traderList;
	private ArrayList<AdInfo> mAdInfoList; 
	private int type;
	private String tridName;
	private CommunityGoods4Catagory mGoodlist;
	private Promo promoInfo;
	
	public String getTridName() {
		return tridName;
	}

	public void setTridName(String tridName) {
		this.tridName = tridName;
	}


	public List<NelModules> getModules() {
		return modules;
	}

	public void setModules(List<NelModules> modules) {
		this.modules = modules;
	}

	/**
	 * Sets only the type; every list and object field starts null until its setter is called.
	 */
	public Bean(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<AdInfo> getmAdInfoList() {
		return mAdInfoList;
	}

	public void setmAdInfoList(ArrayList<AdInfo> mAdInfoList) {
		this.mAdInfoList = mAdInfoList;
	}

	public ArrayList<NelTrader> getTraderList() {
		return traderList;
	}

	public void setTraderList(ArrayList<NelTrader> traderList) {
		this.traderList = traderList;
	}

	public CommunityGoods4Catagory getmGoodlist() {
		return mGoodlist;
	}

	public void setmGoodlist(CommunityGoods4Catagory mGoodlist) {
		this.mGoodlist = mGoodlist;
	}

	public Promo getPromoInfo() {
		return promoInfo;
	}

	public void setPromoInfo(Promo promoInfo) {
		this.promoInfo = promoInfo;
	}
	

	
}
