/*
 * Groups a month's expenses and income, both held as strings, with that month's list of
 * BillListItem entries, and makes the group parcelable. The three strings are written first and
 * the list last, and the Parcel constructor reads them back in that same order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BillDetail implements Parcelable{
	private static final long serialVersionUID = -8080905154871905381L;

	
	public static final Parcelable.Creator<BillDetail> CREATOR = new Parcelable.Creator<BillDetail>() {

		
		@Override
		public BillDetail createFromParcel(Parcel in) {
			return new BillDetail(in);
		}

		@Override
		public BillDetail[] newArray(int size) {
			return new BillDetail[size];
		}

	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(expenses);
		dest.writeString(income);
		dest.writeString(month);
		// writeList writes each element as a tagged value, so each BillListItem goes through its
		// own writeToParcel; a null list is recorded as null.
		dest.writeList(billList);
	}
	
	public BillDetail(Parcel in){
		setExpenses(in.readString());
		setIncome(in.readString());
		setMonth(in.readString());
		// readArrayList uses this class's loader to find BillListItem, and the unchecked cast
		// accepts whatever list comes back.
		setBillList((List<BillListItem>)in.readArrayList(getClass().getClassLoader()));
	}
	
	
	private String expenses;
	private String income;
	private String month;
	private List<BillListItem> billList;
	
	/**
	 * Leaves all four fields null until the setters fill them.
	 */
	public BillDetail(){}
	
	public String getMonth() {
		return month;
	}
	public String getExpenses() {
		return expenses;
	}
	public String getIncome() {
		return income;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public void setExpenses(String expenses) {
		this.expenses = expenses;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public List<BillListItem> getBillList() {
		return billList;
	}
	public void setBillList(List<BillListItem> billList) {
		this.billList = billList;
	}

	
	
}
