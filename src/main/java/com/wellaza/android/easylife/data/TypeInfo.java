/*
 * Holds a payment project's id, channel, name, fee and channel remark as strings and moves them
 * through a Parcel. writeToParcel writes the five strings in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeInfo implements Parcelable {

    private String projectId;
    private String payChannel;
    private String projectName;
    private String billFee;
    private String channelRemark;//渠道扩展信息提示

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBillFee() {
        return billFee;
    }

    public void setBillFee(String billFee) {
        this.billFee = billFee;
    }

    /**
     * Returns 0 since only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getChannelRemark() {
        return channelRemark;
    }

    public void setChannelRemark(String channelRemark) {
        this.channelRemark = channelRemark;
    }

    /**
     * A null string survives the round trip as null. Swapping any two writes without swapping the
     * matching reads would silently exchange those fields, since all five are strings.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(projectId);
        out.writeString(payChannel);
        out.writeString(projectName);
        out.writeString(billFee);
        out.writeString(channelRemark);
    }

    /**
     * CREATOR is declared above the constructor it calls; this is legal because the constructor is
     * only invoked at run time.
     */
    public static final Parcelable.Creator<TypeInfo> CREATOR = new Parcelable.Creator<TypeInfo>() {

        @Override
        public TypeInfo createFromParcel(Parcel parcel) {
            return new TypeInfo(parcel);
        }

        @Override
        public TypeInfo[] newArray(int size) {
            return new TypeInfo[size];
        }
    };

    /**
     * Reads projectId, payChannel, projectName, billFee and then channelRemark, the same sequence
     * writeToParcel uses.
     */
    public TypeInfo(Parcel parcel) {
        setProjectId(parcel.readString());
        setPayChannel(parcel.readString());
        setProjectName(parcel.readString());
        setBillFee(parcel.readString());
        setChannelRemark(parcel.readString());
    }

    public TypeInfo() {
    }
}
