/*
 * Shows the details of one IC card order. onCreate reads orderIds and fromActivity from the intent
 * and attaches the title back listener only when fromActivity is "result". initView binds the text
 * views, then runTask queries iccard/getICCardOrder with message 154, and onTaskSuccess fills the
 * views from the ICCardOrderInfo parcel. Back, by key or by title, finishes when the caller was
 * WalletBillActivity and otherwise jumps to ConvenienceHomeActivity.
 */
package com.wellaza.android.easylife.activity.convenience.mzk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.convenience.ConvenienceHomeActivity;
import com.wellaza.android.easylife.data.ICCardOrderInfo;
import com.wellaza.android.easylife.task.mzkPayStatusResultTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;

public class mzkPayInfoActivity extends BaseActivity {
    private String orderId;
    private mzkPayStatusResultTask PayStatusTask;
    private LifeHandler lifeHandler;
    private TextView billTime_tv, mzk_bill_yue, bill_num, bill_amount, bill_type, orderStatus_tv;
    mzkPayInfoActivity mContext;
    private String fromActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        orderId = intent.getStringExtra("orderIds");
        fromActivity = intent.getStringExtra("fromActivity");
        // Only the "result" caller gets the title back listener; other callers pass null in that
        // slot.
        if (fromActivity.equals("result")) {
            initCommonParam(2, R.layout.mzk_pay_info, getString(R.string.conven_pay_order), paramBackOnClickListener,
                    null, null, null);
        } else {
            initCommonParam(2, R.layout.mzk_pay_info, getString(R.string.conven_pay_order), null, null, null, null);
        }
        mContext = this;
        lifeHandler = new LifeHandler(mContext);
        PayStatusTask = new mzkPayStatusResultTask(lifeHandler, mContext);
        initView();
    }

    private void initView() {
        billTime_tv = (TextView) findViewById(R.id.mzk_billTime);
        orderStatus_tv = (TextView) findViewById(R.id.mzk_orderStatus);
        bill_num = (TextView) findViewById(R.id.mzk_bill_num);
        bill_amount = (TextView) findViewById(R.id.mzk_bill_amount);
        bill_type = (TextView) findViewById(R.id.mzk_bill_type);
        mzk_bill_yue = (TextView) findViewById(R.id.mzk_bill_yue);
        // Views are bound before the query so onTaskSuccess can fill them when the reply arrives.
        runTask();
    }

    private void runTask() {
        super.showProgress();
        PayStatusTask.setMothed("iccard/getICCardOrder");
        // 设置是否需要解密，传入false
        PayStatusTask.setRSA(false);
        // 设置是否需要验签，如果需要则传入true，否则传入false
        PayStatusTask.setSign(true);
        // 设置接口方法后，传入true
        PayStatusTask.setHasSession(true);
        // 设置返回的结果，是否是明文，不需要解密，传入false
        PayStatusTask.setResultRSA(false);
        // 设置返回的消息对应Task的key值
        PayStatusTask.setMessageWhat(154);
        // 传入接口所需要的参数以及参数值
        PayStatusTask.addParam("orderId", orderId);
        // 将该Task加入请求队列
        TaskManager.getInstance().addTask(PayStatusTask);

    }

    private View.OnClickListener paramBackOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!FastDoubleClickUtil.isFastDoubleClick()) {
                // This listener is attached only when fromActivity is "result", so from the title
                // it always takes the jump to ConvenienceHomeActivity.
                if (fromActivity.equals("WalletBillActivity")) {
                    finish();
                } else {
                    jumpTo(ConvenienceHomeActivity.class);
                }
            }

        }
    };

    @Override
    public void onTaskSuccess(Message msg) {
        Bundle bundle = msg.getData();
        // Progress is hidden for every successful reply, but only what 154 fills the views.
        super.hideProgress();
        if (msg.what == 154) {
            String payGateName = "";
            ICCardOrderInfo orderInfo = (ICCardOrderInfo) bundle.getParcelable("data");
            String date = orderInfo.getOrderTime();
            // Strips a trailing fraction, e.g. "12:30:00.0" becomes "12:30:00".
            if (date.endsWith(".0")) {
                date = date.replace(".0", "");
            }
            billTime_tv.setText(date);
            bill_num.setText(orderInfo.getCardNo());
            // Set to the raw gate code first, then overwritten below by the gate label.
            bill_type.setText(orderInfo.getPaymentGate());
            // The amount is shown only when a card number is present, formatted by
            // StringUtil.moneyFormat with the yuan suffix.
            if (orderInfo.getCardNo() != null) {
                String money = StringUtil.moneyFormat(orderInfo.getPayAmount());
                bill_amount.setText(money + "元");
            }
            String payGate = orderInfo.getPaymentGate();

            // Only gates "4" and "3" have labels; any other code clears the type text, since
            // payGateName keeps its empty start value.
            if (payGate.equals("4")) {
                payGateName = "微信";
            } else if (payGate.equals("3")) {
                payGateName = "壹卡";
            }
            bill_type.setText(payGateName);
            mzk_bill_yue.setText(StringUtil.moneyFormat(orderInfo.getCardBalance()));
            String orderStatus = orderInfo.getOrderStatus();
            // Codes "1" to "4" map to unpaid, paid, recharge success and failed refund.
            // MzkWaitActivity polls for "2" and writes "3" or "4", and any other code leaves the
            // previous text in place.
            if (orderStatus.equals("1")) {
                orderStatus_tv.setText("未支付");
            } else if (orderStatus.equals("2")) {
                orderStatus_tv.setText("已支付");
            } else if (orderStatus.equals("3")) {
                orderStatus_tv.setText("充值成功");
            } else if (orderStatus.equals("4")) {
                orderStatus_tv.setText("失败退款");
            }
        }
    }

    private void paramBackOnClickListener() {

    }

    /**
     * Back follows the same route as the title back listener. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (fromActivity.equals("WalletBillActivity")) {
                finish();
            } else {
                jumpTo(ConvenienceHomeActivity.class);
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
