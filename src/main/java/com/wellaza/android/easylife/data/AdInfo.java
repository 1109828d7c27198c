/*
 * Holds one advertisement record of nineteen string fields and lets it travel between Android
 * components as a Parcelable. writeToParcel writes every field as a string in a fixed order. The
 * Parcel constructor, which CREATOR calls when the platform rebuilds an instance, reads them back
 * through the setters in that same order. The parcel carries no field names, so the two orders are
 * the only link between writer and reader. Reordering, adding or removing a field on one side
 * alone shifts every later value into the wrong field without raising any error.
 */
package com.wellaza.android.easylife.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AdInfo implements Parcelable {
	
	 /**
	  * CREATOR is the static field the Parcel framework looks up by name to rebuild AdInfo
	  * objects. createFromParcel hands the parcel to the Parcel constructor, and newArray returns
	  * an array of the requested size with every slot null.
	  */
	 public static final Parcelable.Creator<AdInfo> CREATOR = new Parcelable.Creator<AdInfo>() {

			
			@Override
			public AdInfo createFromParcel(Parcel in) {
				return new AdInfo(in);
			}

			@Override
			public AdInfo[] newArray(int size) {
				return new AdInfo[size];
			}

		};
		/**
		 * Returns 0 because no field holds a file descriptor or other special object.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Null fields are allowed: writeString records null and readString gives null back, so
			// an unset field stays unset after the round trip. Dates, sizes and order numbers all
			// travel as strings, with no parsing or checking here.
			dest.writeString(ad_id);
			dest.writeString(pos_id);
			dest.writeString(ad_title);
			dest.writeString(image_url);
			dest.writeString(link_url);
			dest.writeString(open_type);
			dest.writeString(show_order);
			dest.writeString(create_operator);
			dest.writeString(create_date);
			dest.writeString(modify_date);
			dest.writeString(modify_operator);
			dest.writeString(city_code);
			dest.writeString(valid_start);
			dest.writeString(valid_end);
			dest.writeString(pos_name);
			dest.writeString(pos_height);
			dest.writeString(pos_width);
			dest.writeString(ad_type);
			dest.writeString(ad_num);
		}
		
		// read in the same order as writeToParcel
		public AdInfo(Parcel in){
			// Each readString consumes the next value, so these nineteen setters must stay in
			// lockstep with the writes. For example, swapping pos_height and pos_width on one side
			// only would silently swap the two values, because both are plain strings.
			setAd_id(in.readString());
			setPos_id(in.readString());
			setAd_title(in.readString());
			setImage_url(in.readString());
			setLink_url(in.readString());
			setOpen_type(in.readString());
			setShow_order(in.readString());
			setCreate_operator(in.readString());
			setCreate_date(in.readString());
			setModify_date(in.readString());
			setModify_operator(in.readString());
			setCity_code(in.readString());
			setValid_start(in.readString());
			setValid_end(in.readString());
			setPos_name(in.readString());
			setPos_height(in.readString());
			setPos_width(in.readString());
			setAd_type(in.readString());
			setAd_num(in.readString());
		}

	//广告ID
	private String ad_id;
	
	//广告位ID
	private String pos_id;
	
	//标题
	private String ad_title;
	
	//图片链接
	private String image_url;  //图片地址
	
	//链接
	private String link_url;
	
	//打开类型
	private String open_type;
	
	//排序号
	private String show_order;
	
	//创建人
	private String create_operator;
	
	//创建时间
	private String create_date;
	
	//修改时间
	private String modify_date;
	
	//修改人
	private String modify_operator;
	
	//城市编码
	private String city_code;
	
	//有效期开始时间
	private String valid_start;
	
	//有效期结束时间
	private String valid_end;
	
	//广告位名称
	private String pos_name;
	
	//广告位高度
	private String pos_height;
	
	//广告位宽度
	private String pos_width;
	
	//广告类型
	private String ad_type;
	
	//广告编码
	private String ad_num;
	

	/**
	 * Leaves all nineteen fields null until the setters fill them; parceling such an object writes
	 * nineteen nulls.
	 */
	public AdInfo() {
		
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getPos_id() {
		return pos_id;
	}

	public void setPos_id(String pos_id) {
		this.pos_id = pos_id;
	}

	public String getAd_title() {
		return ad_title;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getOpen_type() {
		return open_type;
	}

	public void setOpen_type(String open_type) {
		this.open_type = open_type;
	}

	public String getShow_order() {
		return show_order;
	}

	public void setShow_order(String show_order) {
		this.show_order = show_order;
	}

	public String getCreate_operator() {
		return create_operator;
	}

	public void setCreate_operator(String create_operator) {
		this.create_operator = create_operator;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getModify_date() {
		return modify_date;
	}

	public void setModify_date(String modify_date) {
		this.modify_date = modify_date;
	}

	public String getModify_operator() {
		return modify_operator;
	}

	public void setModify_operator(String modify_operator) {
		this.modify_operator = modify_operator;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getValid_start() {
		return valid_start;
	}

	public void setValid_start(String valid_start) {
		this.valid_start = valid_start;
	}

	public String getValid_end() {
		return valid_end;
	}

	public void setValid_end(String valid_end) {
		this.valid_end = valid_end;
	}

	public String getPos_name() {
		return pos_name;
	}

	public void setPos_name(String pos_name) {
		this.pos_name = pos_name;
	}

	/**
	 * Height and width are stored and returned as the raw strings given, so any caller that needs
	 * numbers must parse them and handle null.
	 */
	public String getPos_height() {
		return pos_height;
	}

	public void setPos_height(String pos_height) {
		this.pos_height = pos_height;
	}

	public String getPos_width() {
		return pos_width;
	}

	public void setPos_width(String pos_width) {
		this.pos_width = pos_width;
	}

	public String getAd_type() {
		return ad_type;
	}

	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	public String getAd_num() {
		return ad_num;
	}

	public void setAd_num(String ad_num) {
		this.ad_num = ad_num;
	}

	
	
}
