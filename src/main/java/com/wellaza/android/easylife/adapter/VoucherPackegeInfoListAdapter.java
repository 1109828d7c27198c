/*
 * Renders one list row per voucher code on a voucher package screen. Every row shows the same
 * product name and validity from the shared Qrcode4List, plus its own code string. Each item
 * string holds a display code and a QR payload separated by '|'. The first part is shown as text
 * and the second is encoded into a QR bitmap with QrCodeUtil. Tapping the name area uses a
 * listener supplied by the owning VoucherPackageInfoActivity.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.person.voucherparkage.VoucherPackageInfoActivity;
import com.wellaza.android.easylife.data.Qrcode4List;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.utils.QrCodeUtil;
import com.google.zxing.WriterException;

public class VoucherPackegeInfoListAdapter extends BaseListAdapter<String> {
	
	private VoucherPackageInfoActivity context;
	
	private Qrcode4List vo;
	
	public VoucherPackegeInfoListAdapter(Context context, Qrcode4List vo){
		super(context);
		this.setItemViewResource(R.layout.voucher_package_detail_activity_listview_item);
		// The cast means this constructor accepts only a VoucherPackageInfoActivity as context;
		// any other Context throws ClassCastException here.
		this.context = (VoucherPackageInfoActivity) context;
		this.vo = vo;
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v = convertView;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		}
		String qrcodeStr = this.getItem(position);
		//名字
		TextView nameTV = (TextView) v.findViewById(R.id.voucher_packege_detail_name_textview);
		nameTV.setText(vo.getProdName());
		//时间
		TextView dateTV = (TextView) v.findViewById(R.id.voucher_packege_detail_date_textview);
		// A null validity shows the no-limit text. Otherwise only the first ten characters are
		// kept, so a non-null value shorter than ten throws StringIndexOutOfBoundsException.
		dateTV.setText("有效期至："+(vo.getQrValid() == null ? "不限制" : vo.getQrValid().substring(0,10)));
		//名字区域点击事件
		LinearLayout nameLY = (LinearLayout) v.findViewById(R.id.voucher_packege_detail_name_layout);
		nameLY.setOnClickListener(context.getNameLYOnClickListener());
		//凭证码区域
		TextView qrcodeTV = (TextView) v.findViewById(R.id.voucher_packege_detail_qrcode_textview);
		// split takes a regex, hence the escaped pipe. For "123456|ABC", digit is "123456" and qr
		// is "ABC". An item without a pipe throws at index 1.
		String digit = qrcodeStr.split("\\|")[0];
		String qr = qrcodeStr.split("\\|")[1];
		qrcodeTV.setText("凭证码："+digit);
		//二维码
		ImageView qrcodeIV = (ImageView) v.findViewById(R.id.voucher_packege_detail_qrcode_imageview);
		try {
			// If encoding fails, the stack trace is printed and the ImageView keeps whatever
			// bitmap it already had, which may come from a recycled row.
			qrcodeIV.setImageBitmap(QrCodeUtil.Create2DCode(qr));
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		return v;
	}

}
