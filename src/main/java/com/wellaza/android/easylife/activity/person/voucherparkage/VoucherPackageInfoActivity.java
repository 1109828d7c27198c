/*
 * Lists the voucher codes of one product from the intent extras. The product name and validity go
 * into a single Qrcode4List shared by every row, and the qrcodeList strings fill the adapter.
 * getNameLYOnClickListener hands out a listener that closes the page.
 */
package com.wellaza.android.easylife.activity.person.voucherparkage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.VoucherPackegeInfoListAdapter;
import com.wellaza.android.easylife.data.Qrcode4List;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;

/**
 * 券包详情：一种商品的凭证码列表（extra "prodName"、"qrValid"，"qrcodeList" 每项 "凭证码|二维码内容"）；
 * 点商品名称返回
 */
public class VoucherPackageInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.voucher_package_info_activity, "券包详情", null, null, null, null);
		// One Qrcode4List carries the fields common to all rows; only the codes differ per row.
		Qrcode4List vo = new Qrcode4List();
		vo.setProdName(getIntent().getStringExtra("prodName"));
		vo.setQrValid(getIntent().getStringExtra("qrValid"));
		VoucherPackegeInfoListAdapter adapter = new VoucherPackegeInfoListAdapter(this, vo);
		ArrayList<String> codes = getIntent().getStringArrayListExtra("qrcodeList");
		adapter.addAll(codes);
		((ListView) findViewById(R.id.voucher_package_info_list)).setAdapter(adapter);
	}

	/**
	 * Each call builds a new listener, and clicking it finishes this activity.
	 */
	public View.OnClickListener getNameLYOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
}
