/*
 * Lets the user enter an invoice title, prefilled from the invoiceTitle extra, and returns it as
 * result 9024 under "title". Back closes with no result, while both the OK and the no-invoice
 * buttons return a title.
 */
package com.wellaza.android.easylife.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 发票信息：输入发票抬头，返回9024和"title"；不需要发票时返回"无"
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {

	private EditText invoice_title_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_activity);
		invoice_title_et = (EditText) findViewById(R.id.invoice_title_et);
		String title = getIntent().getStringExtra("invoiceTitle");
		if (title != null) {
			invoice_title_et.setText(title);
		}
		findViewById(R.id.help_title_back).setOnClickListener(this);
		findViewById(R.id.invoice_ok_btn).setOnClickListener(this);
		findViewById(R.id.invoice_none_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.help_title_back) {
			finish();
			return;
		}
		// Trimmed, so a title of only spaces counts as empty and is returned as "无".
		String title = invoice_title_et.getText().toString().trim();
		// 不需要发票或抬头为空时都按"无"返回
		if (v.getId() == R.id.invoice_none_btn || "".equals(title)) {
			title = "无";
		}
		Intent data = new Intent();
		data.putExtra("title", title);
		setResult(9024, data);
		finish();
	}
}
