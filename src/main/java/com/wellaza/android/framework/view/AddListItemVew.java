/*
 * A list row showing one address with its contact name and phone, plus a choice image that callers
 * show or hide to mark the row. The constructor stores every value before it inflates
 * mall_change_add_list_item and calls initView, because initView reads those fields to fill the
 * text views.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;

public class AddListItemVew extends RelativeLayout{

	TextView provinceText;
	TextView cityText;
	TextView districtText;
	TextView streetText;
	TextView userNameText;
	TextView phoneNumText;
	ImageView choiceImage;
	boolean showYes=false;
	String mProvince;
	String mCity;
	String mDistrict;
	String mStreet;
	String mUsername;
	String mPhoneNum;
	Context mContext;
	public AddListItemVew(Context context,String province,String city,String district,String street,String username,String phonenum) {
		super(context);
		mContext=context;
		mProvince=province;
		mCity=city;
		mDistrict=district;
		mStreet=street;
		mUsername=username;
		mPhoneNum=phonenum;
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mall_change_add_list_item, this);
		initView();
	}

	public void initView(){
		provinceText=(TextView)findViewById(R.id.item_province_text);
		// Province, city and district are joined by hyphens, then a space and the street: A, B, C,
		// D gives A-B-C D. A null part prints as null.
		provinceText.setText(mProvince+"-"+mCity+"-"+mDistrict+" "+mStreet);
		userNameText=(TextView)findViewById(R.id.item_name_text);
		userNameText.setText(mUsername);
		phoneNumText=(TextView)findViewById(R.id.item_phone_text);
		phoneNumText.setText(mPhoneNum);
		choiceImage=(ImageView)findViewById(R.id.item_choice_image);
	}
	
	public void choiceImageVhange(){
		choiceImage.setVisibility(VISIBLE);
	}
	
	public void initChoiceImage(){
		// INVISIBLE keeps the image's space in the layout; neither this method nor
		// choiceImageVhange changes showYes.
		choiceImage.setVisibility(INVISIBLE);
	}

	public boolean isShowYes() {
		return showYes;
	}

	public void setShowYes(boolean showYes) {
		this.showYes = showYes;
	}
}
