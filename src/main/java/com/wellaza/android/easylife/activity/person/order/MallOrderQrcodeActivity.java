/*
 * Shows the pickup code for one mall order: the order number taken from the launching intent, the
 * numeric code as text and the QR image. onCreate reads orderCode, binds the views and at once
 * queues a GetMallQRcodeTask tagged 96. onTaskSuccess fills the views from the result, or closes
 * the screen when no numeric code came back.
 */
package com.wellaza.android.easylife.activity.person.order;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.task.GetMallQRcodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.QrCodeUtil;
import com.google.zxing.WriterException;

public class MallOrderQrcodeActivity extends BaseActivity{
	
	private LifeHandler lifeHandler;
	
	private MallOrderQrcodeActivity context;
	
	private GetMallQRcodeTask task;
	
	private TextView mall_order_qrcode_name_textview;
	
	private TextView mall_order_qrcode_date_textview;
	
	private TextView mall_order_qrcode_textview;
	
	// 订单编号
	private String orderCode = "";
	
	private ImageView mall_order_qrcode_imageview;
	
	@Override
	protected void onResume() {
		setTitle("提货码");
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initCommonParam(2, R.layout.mall_order_qrcode,
				"提货码", null, null, null, null);
		// 获取实例
		lifeHandler = new LifeHandler(this);
		context = this;
		task = new GetMallQRcodeTask(lifeHandler,context);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			orderCode = data.getString("orderCode");
		}
		// initView runs after orderCode is read because it shows the order code straight away.
		initView();
		
		run();
	
	}

	private void run(){
		context.showProgress();
		task.setMothed("communityMall/getQRcode");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(false);
		// 96 is the tag onTaskSuccess checks before reading qrcode and digitcode from the result.
		task.setMessageWhat(96);
		task.addParam("orderCode", orderCode);
		TaskManager.getInstance().addTask(task);
		
	}
	
	// 初始化视图
	private void initView() {
		mall_order_qrcode_name_textview = (TextView) findViewById(R.id.mall_order_qrcode_name_textview);
		mall_order_qrcode_name_textview.setText("订单编号");
		mall_order_qrcode_date_textview = (TextView) findViewById(R.id.mall_order_qrcode_date_textview);
		mall_order_qrcode_date_textview.setText(orderCode);
		mall_order_qrcode_textview = (TextView) findViewById(R.id.mall_order_qrcode_textview);
		
		mall_order_qrcode_imageview = (ImageView) findViewById(R.id.mall_order_qrcode_imageview);
	}
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 96) {
			String qrcode = bundle.getString("qrcode");
			String digitcode = bundle.getString("digitcode");
			// A missing or empty numeric code counts as an error. A toast is shown, progress is
			// hidden first because the return skips the final hideProgress, and the screen closes.
			if (digitcode == null || "".equals(digitcode)) {
				hideProgress();
				MyToast.getToast(context, "订单提货码异常").show();
				finish();
				return;
			}
			
			mall_order_qrcode_textview.setText("提货串码：" + digitcode);
			
			// If encoding fails, the exception is only printed, and the image stays blank while
			// the numeric code remains visible.
			try {
				mall_order_qrcode_imageview.setImageBitmap(QrCodeUtil.Create2DCode(qrcode));
			} catch (WriterException e) {
				e.printStackTrace();
			}
			
		}
		// Runs for every result message, not only tag 96.
		hideProgress();
	}

	
}
