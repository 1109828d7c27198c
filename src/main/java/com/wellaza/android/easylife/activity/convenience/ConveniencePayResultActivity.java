/*
 * Shows the outcome of a utility bill payment. On creation it reads the order id and type from the
 * intent extras, binds the views, then immediately queries the server for the order's payment
 * status. The reply arrives in onTaskSuccess under message code 145. Depending on the returned
 * order status, it either fills the success section or swaps to the failure layout. Buttons lead
 * to the order detail page or back to the main screen, and the hotline text starts a phone call;
 * the back key is swallowed, so these buttons are the way out of the page.
 */
package com.wellaza.android.easylife.activity.convenience;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.task.ConveniencePayStatusTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

/**
 * 生活缴费结果页面
 */
public class ConveniencePayResultActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Self-reference used as the context for the handler, the task, toasts and finish().
     */
    ConveniencePayResultActivity mContext;

    LinearLayout formView;
    /**
     * 查看订单按钮
     */
    Button lookOrder;
    /**
     * 返回首页按钮
     */
    Button goHome;
    /**
     * 账单帐户
     */
    private TextView billAccountTv;
    /**
     * 缴费项目
     */
    private TextView payProjectTv;
    /**
     * 支付金额
     */
    private TextView payAmountTv;
    /**
     * 城市名称
     */
    private TextView cityNameTv;
    /**
     * 支付成功返回的订单ID
     */
    private String orderIds = "";
    /**
     * 订单类型
     */
    private String orderType;
    /**
     * 查询支付状态
     */
    private ConveniencePayStatusTask PayStatusTask;
    /**
     * Handler handed to the status task; it is created in onCreate before the task that needs it.
     */
    private LifeHandler lifeHandler;
    /**
     * 支付成功txt title
     */
    private LinearLayout sucess_title_text;

    /**
     * Success subtitle, plus the amount and payment-channel labels of the failure layout.
     */
    private TextView sucess_subtitle_text,fail_payAmount,fail_payGate;

    /**
     * parseFail shows this container and hides layout_sucess; nothing in this class switches them
     * back.
     */
    private RelativeLayout layout_fail;
    private ScrollView layout_sucess;
	private TextView conven_phone;
    
    
    @Override
    protected void onResume() {
    	// Runs after onCreate, so this title replaces the one initCommonParam set from the string
    	// resource.
    	this.setTitle("支付");
    	super.onResume();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here, before initView looks up its views.
        initCommonParam(1, R.layout.convenience_pay_result_success, getString(R.string.conven_pay_result_title_text), null, null, null, null);
        mContext = this;
        lifeHandler = new LifeHandler(mContext);
        // The task is built with the handler, so lifeHandler has to exist first.
        PayStatusTask = new ConveniencePayStatusTask(lifeHandler, mContext);

        // Without extras, orderIds stays empty and orderType null, and the status query is still
        // sent with the empty id.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            orderIds = data.getString("orderIds");
            orderType = data.getString("orderType");

        }

        // initView ends by starting the status query, so all views are bound before any reply can
        // be handled.
        initView();

    }

    /**
     * Shows the progress indicator and queues a signed request that carries the session. Message
     * code 145 is what onTaskSuccess checks to recognise the reply, so both places must use the
     * same number.
     */
    private void runTask() {
        super.showProgress();
        PayStatusTask.setMothed("payment/getOrderInfoForLifePay");
        PayStatusTask.setRSA(false);
        PayStatusTask.setSign(true);
        PayStatusTask.setHasSession(true);
        PayStatusTask.setResultRSA(false);
        PayStatusTask.setMessageWhat(145);
        PayStatusTask.addParam("orderId", orderIds);
        TaskManager.getInstance().addTask(PayStatusTask);
    }

    /**
     * 初始化Form
     */
    public void initView() {

        formView = (LinearLayout) this.findViewById(R.id.form_view);

        lookOrder = (Button) this.findViewById(R.id.look_order_btn);
        lookOrder.setOnClickListener(this);

        goHome = (Button) this.findViewById(R.id.look_goods_btn);
        goHome.setOnClickListener(this);

        billAccountTv = (TextView) findViewById(R.id.billAccount_tv);
        payProjectTv = (TextView) findViewById(R.id.payProject_tv);
        payAmountTv = (TextView) findViewById(R.id.payAmount_tv);
        cityNameTv = (TextView) findViewById(R.id.cityName_tv);

        sucess_title_text = (LinearLayout) findViewById(R.id.sucess_title_text);

        sucess_subtitle_text = (TextView) findViewById(R.id.sucess_subtitle_text);

        fail_payAmount=(TextView) findViewById(R.id.fail_payAmount);
        fail_payGate=(TextView) findViewById(R.id.fail_payGate);
        layout_fail=(RelativeLayout) findViewById(R.id.layout_fail);
        layout_sucess=(ScrollView) findViewById(R.id.layout_success);
        conven_phone =(TextView) findViewById(R.id.conven_phone);
        // Underlines the hotline text so it reads as a tappable link.
        conven_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        conven_phone.setOnClickListener(this);
        runTask();
    }

    public void onClick(View v) {
    	 // Drops taps that the utility reports as too close to the previous one, so a quick double
    	 // tap does not navigate twice.
    	 if(FastDoubleClickUtil.isFastDoubleClick()){
        	   return;
           }
        if (v == lookOrder) {
            // 查看我的订单 2支付完成
            Bundle data = new Bundle();
            // The detail page also receives the ids and a "result" marker telling it where it was
            // opened from.
            data.putInt("orderStatus", 2);
            data.putString("orderIds", orderIds);
            data.putString("fromActivity", "result");
            jumpTo(ConveniencePayInfoActivity.class, data);
        } else if (v == goHome) {
            // 返回首页
            jumpTo(NelMainActivity.class);
            // Finishing removes this result page, so it is not left beneath the main screen.
            mContext.finish();
        }else if(v == conven_phone){
        	// ACTION_CALL dials immediately rather than opening the dialer, which on Android
        	// requires the CALL_PHONE permission.
        	Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ "4000000000"));
			startActivity(intent);
        }
    }

    

    @Override
    public void onTaskSuccess(Message msg) {
        Bundle bundle = msg.getData();
        // Only the status query's code is handled, and the progress indicator is hidden only
        // inside this branch.
        if (msg.what == 145) {

            String retCode = bundle.getString("retCode");
            String errorMsg = bundle.getString("errorMsg");
            String orderStatus = bundle.getString("orderStatus");
            // "1" means the query itself succeeded; any other code shows the server's errorMsg as
            // a toast.
            if (retCode.equals("1")) {
                // Status "2" or "3" fills the success view, "4" switches to the failure layout,
                // and any other status leaves the screen as inflated.
                if (null != orderStatus && "2".equals(orderStatus) || "3".equals(orderStatus)) {
                   
                    parseSuccess(bundle);
                } else if (null != orderStatus && "4".equals(orderStatus)) {
                    // 失败
                	parseFail(bundle);
                }

            } else {
                MyToast.getToast(mContext, errorMsg).show();
            }

            super.hideProgress();
        }
    }

    /**
     * Swaps to the failure layout and shows the amount and payment channel. payGate "4" and "3"
     * map to named channels; any other value leaves the channel label empty.
     */
    private void parseFail(Bundle bundle) {
    	layout_fail.setVisibility(View.VISIBLE);
    	layout_sucess.setVisibility(View.GONE);
    	
    	String payAmount = bundle.getString("payAmount");
        String payGate = bundle.getString("payGate");
        String payGateName="";
        fail_payAmount.setText(payAmount);
        if(payGate.equals("4")){
        	payGateName="微信支付";
        }else if(payGate.equals("3")){
        	payGateName="壹卡支付";
        }
        fail_payGate.setText(payGateName);
	}

	/**
     * 解析缴费成功的数据
     * @param bundle
     */
    private void parseSuccess(Bundle bundle) {
    	bundle.getString("billTime");
        // The bill label joins project, bill amount and fee on two lines. For example, project
        // water, billAmount 50 and billFee 1 give "water:50元" then "手续费:1元".
        String payProject = bundle.getString("payProject");
        String billFee = bundle.getString("billFee");
        String billAmount = bundle.getString("billAmount");
        String cityName = bundle.getString("cityName");
        String billAccount = bundle.getString("billAccount");
        String payAmount = bundle.getString("payAmount");
        billAccountTv.setText(billAccount);
        String bill = payProject + ":" + billAmount + "元" + "\n" + "手续费:" + billFee + "元";
       
        payProjectTv.setText(bill);
        cityNameTv.setText(cityName);
        payAmountTv.setText(payAmount + "元");
        // Title and subtitle are revealed only after the fields have been filled.
        sucess_title_text.setVisibility(View.VISIBLE);
        sucess_subtitle_text.setVisibility(View.VISIBLE);
	}

    /**
     * 监听返回键，返回键不做处理
     *
     * @param keyCode
     * @param event
     * @return
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key except back goes to default handling; returning true for back consumes it, so
        // the hardware key cannot leave the page.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
