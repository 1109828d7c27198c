/*
 * Carries the answer to a version check through a Parcel: the latest version number, two int
 * flags, a store address, a package link, an upgrade date and a description. The two flags use
 * writeInt and readInt and everything else uses strings, all in declaration order. The Parcel
 * constructor reads the values back in the same order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionCheckVO implements Parcelable {

    private String latestVersionNo;

    /**
     * A plain int, so it is 0 when never set; nothing in this class assigns meaning to particular
     * values.
     */
    private int ifNewVersion;

    /**
     * Like ifNewVersion, it defaults to 0 and crosses the Parcel as a raw int.
     */
    private int mustUpdate;

    private String storeAddress;

    private String packageLink;

    private String upgradeDate;

    private String upgradeDesc;

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public String getLatestVersionNo() {
        return latestVersionNo;
    }

    public void setLatestVersionNo(String latestVersionNo) {
        this.latestVersionNo = latestVersionNo;
    }

    public int getIfNewVersion() {
        return ifNewVersion;
    }

    public void setIfNewVersion(int ifNewVersion) {
        this.ifNewVersion = ifNewVersion;
    }

    public int getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(int mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getPackageLink() {
        return packageLink;
    }

    public void setPackageLink(String packageLink) {
        this.packageLink = packageLink;
    }

    public String getUpgradeDate() {
        return upgradeDate;
    }

    public void setUpgradeDate(String upgradeDate) {
        this.upgradeDate = upgradeDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order matters by type as well as by position: reading an int where a string was written
     * throws every later read out of step.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(latestVersionNo);
        out.writeInt(ifNewVersion);
        out.writeInt(mustUpdate);
        out.writeString(storeAddress);
        out.writeString(packageLink);
        out.writeString(upgradeDate);
        out.writeString(upgradeDesc);
    }

    /**
     * Mirrors writeToParcel: one string, two ints, then four strings.
     */
    public VersionCheckVO(Parcel parcel) {
        setLatestVersionNo(parcel.readString());
        setIfNewVersion(parcel.readInt());
        setMustUpdate(parcel.readInt());
        setStoreAddress(parcel.readString());
        setPackageLink(parcel.readString());
        setUpgradeDate(parcel.readString());
        setUpgradeDesc(parcel.readString());
    }

    /**
     * The no-arg constructor leaves the five strings null and both ints at 0.
     */
    public VersionCheckVO() {
    }

    /**
     * Looked up by name during unmarshalling; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<VersionCheckVO> CREATOR = new Parcelable.Creator<VersionCheckVO>() {

        @Override
        public VersionCheckVO createFromParcel(Parcel parcel) {
            return new VersionCheckVO(parcel);
        }

        @Override
        public VersionCheckVO[] newArray(int size) {
            return new VersionCheckVO[size];
        }
    };
}
