/*
 * Pairs a province code with a province name as strings and moves them through a Parcel, writing
 * and reading the code first and the name second.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UtilitiesProvince implements Parcelable {

    /**
     * 省份代码
     */
    private String PROVCODE;

    /**
     * 省份名称
     */
    private String PROVNAME;

    public UtilitiesProvince() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(PROVCODE);
        out.writeString(PROVNAME);
    }

    /**
     * Protected, so code outside the package and its subclasses builds instances from a Parcel
     * through CREATOR; it reads code then name, matching writeToParcel.
     */
    protected UtilitiesProvince(Parcel parcel) {
        setPROVCODE(parcel.readString());
        setPROVNAME(parcel.readString());
    }

    public static final Parcelable.Creator<UtilitiesProvince> CREATOR = new Parcelable.Creator<UtilitiesProvince>() {

        @Override
        public UtilitiesProvince createFromParcel(Parcel parcel) {
            return new UtilitiesProvince(parcel);
        }

        @Override
        public UtilitiesProvince[] newArray(int size) {
            return new UtilitiesProvince[size];
        }
    };

    public String getPROVCODE() {
        return PROVCODE;
    }

    public String getPROVNAME() {
        return PROVNAME;
    }

    /**
     * The parameter's lowercase first letter makes it a different name from the field, so the
     * assignment sets the field without needing this.
     */
    public void setPROVCODE(String pROVCODE) {
        PROVCODE = pROVCODE;
    }

    public void setPROVNAME(String pROVNAME) {
        PROVNAME = pROVNAME;
    }

}
