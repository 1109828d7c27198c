/*
 * Confirmation screen after a refund request: it keeps the order type from the intent, and its
 * button opens OrderListActivity for that type on the paid tab, then closes this screen.
 */
package com.wellaza.android.easylife.activity.person.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

public class OrderRefSuccessActivity extends BaseActivity implements View.OnClickListener{
	Button lookOrder;
	ImageView goback;
	private String type;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initCommonParam(2, R.layout.order_ref_success_activity, "申请退款", null, null,null, null);
		Bundle data = getIntent().getExtras();
		if(data != null){
			type = data.getString("type");
		}
		initView();
	}
	
	@Override
	protected void onResume() {
		setTitle("申请退款");
		super.onResume();
	}
	
	public void initView(){
		lookOrder = (Button)findViewById(R.id.order_refund_ok_btn);
		lookOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == lookOrder){
			//查看订单
			Bundle data = new Bundle();
			data.putString("type", type);
			// "2" makes OrderListActivity highlight the paid tab and load those orders.
			data.putString("orderStatus", "2");
			jumpTo(OrderListActivity.class,data);
			finish();
		}
	}

}
