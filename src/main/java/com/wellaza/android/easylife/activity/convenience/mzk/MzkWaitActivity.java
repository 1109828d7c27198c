/*
 * Waits for an IC card order to reach paid status, then runs the card deposit and records its
 * outcome. onCreate reads orderIds, orderType and mzkOrderAmount from the intent and starts an
 * order-status query (message 145). onTaskSuccess polls again every 2 seconds through runnable
 * until the status is "2", and polling stops after the fifth non-paid reply. Once the order is
 * paid, parseSuccess sends one deposit string through CheckCallback.re_execute and reports the
 * result with an update query (message 153), whose reply opens the result page through runnable2.
 * The Back key cancels both pending runnables before finishing.
 */
package com.wellaza.android.easylife.activity.convenience.mzk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.task.ConveniencePayStatusTask;
import com.wellaza.android.easylife.task.MzkUpdatePayStatusTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.lantatix.util.CheckCallback;
import com.lantatix.util.CheckCallbackInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MzkWaitActivity extends BaseActivity implements View.OnClickListener {

    MzkWaitActivity mContext;
    private LifeHandler lifeHandler;

    private ConveniencePayStatusTask PayStatusTask;
    private MzkUpdatePayStatusTask updatePaystatus;

    LinearLayout formView;

    Button goHome;
    Button lookOrder;
    public static final String app_id = "dalianpay";
    public static final String mchnit_id = "YOUR_MERCHANT_ID";
    public static final String version = "01";
    public static final String city_code = "210200";
    public static final String service = "brabebex.onecard.verify";
    public static final String re_service = "brabebex.onecard.deposit.instruction";
    public static final String mobile_nu = "100000000000";
    public String ord_amt = "";

    public static final String RSA_PRIVATE = "";

    public static final String RSA_PUBLIC = "";

    /**
     * Holds the id of the latest deposit string; the deposit callback copies it at creation as
     * outOrderNo.
     */
    public String biz_id = "";
    private String orderIds = "";// 订单号

    private String orderType;// 输入方式
    private String mzkOrderAmount;// 充值面值

    /**
     * Counts non-paid status replies handled by parseFail; once it passes 4, polling stops.
     */
    private int doNum = 0;

    /**
     * Set by the first paid reply, so a later paid reply cannot start a second deposit.
     */
    private boolean depositStarted = false;

    @Override
    protected void onResume() {
        setTitle("支付");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCommonParam(1, R.layout.mzkwaitactivity, "", null, null, null, null);
        mContext = this;
        lifeHandler = new LifeHandler(mContext);
        PayStatusTask = new ConveniencePayStatusTask(lifeHandler, mContext);
        updatePaystatus = new MzkUpdatePayStatusTask(lifeHandler, mContext);
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            orderIds = data.getString("orderIds");
            orderType = data.getString("orderType");
            mzkOrderAmount = data.getString("mzkOrderAmount");
            if (mzkOrderAmount != null) {
                // Parsing as float and casting to int drops the fraction, e.g. "50.00" becomes
                // "50" and "49.9" becomes "49"; a non-numeric value throws NumberFormatException.
                int intMount = (int) Float.parseFloat(mzkOrderAmount);
                mzkOrderAmount = String.valueOf(intMount);
            }
        }
        this.setCancelable(false);
        initView();
        super.showProgress();
    }

    private void runTask() {
        super.showProgress();
        // The reply arrives in onTaskSuccess with what 145, where only orderStatus "2" counts as
        // paid.
        PayStatusTask.setMothed("iccard/getOrderStatus");
        // 设置是否需要解密，传入false
        PayStatusTask.setRSA(false);
        // 设置是否需要验签，如果需要则传入true，否则传入false
        PayStatusTask.setSign(true);
        // 设置接口方法后，传入true
        PayStatusTask.setHasSession(true);
        // 设置返回的结果，是否是明文，不需要解密，传入false
        PayStatusTask.setResultRSA(false);
        // 设置返回的消息对应Task的key值
        PayStatusTask.setMessageWhat(145);
        // 传入接口所需要的参数以及参数值
        PayStatusTask.addParam("orderId", orderIds);
        // 将该Task加入请求队列
        TaskManager.getInstance().addTask(PayStatusTask);

    }

    /**
     * Reports the deposit outcome for orderIds. orderStatus is "3" when the card service returned
     * result code 000000 and "4" otherwise; mzkPayInfoActivity shows these codes as recharge
     * success and failed refund.
     */
    private void runTaskUpdata(String orderStatus, String outOrderNo, String resultCode, String resultStatus) {
        super.showProgress();
        updatePaystatus.setMothed("iccard/updateOrderStatus");
        // 设置是否需要解密，传入false
        updatePaystatus.setRSA(false);
        // 设置是否需要验签，如果需要则传入true，否则传入false
        updatePaystatus.setSign(true);
        // 设置接口方法后，传入true
        updatePaystatus.setHasSession(true);
        // 设置返回的结果，是否是明文，不需要解密，传入false
        updatePaystatus.setResultRSA(false);
        // 设置返回的消息对应Task的key值
        updatePaystatus.setMessageWhat(153);
        // 传入接口所需要的参数以及参数值
        updatePaystatus.addParam("orderId", orderIds);
        updatePaystatus.addParam("orderStatus", orderStatus);
        // outOrderNo is the biz_id that was sent in the deposit string.
        updatePaystatus.addParam("outOrderNo", outOrderNo);
        updatePaystatus.addParam("resultCode", resultCode);
        updatePaystatus.addParam("resultStatus", resultStatus);
        // 将该Task加入请求队列
        TaskManager.getInstance().addTask(updatePaystatus);

    }

    public void initView() {
        runTask();
    }

    @Override
    public void onClick(View v) {
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        }
    }

    @Override
    public void onTaskSuccess(Message msg) {
        Bundle bundle = msg.getData();
        if (msg.what == 145) {
            String orderStatus = bundle.getString("orderStatus");
            // Status "2" means paid; any other value, including a missing one, counts as not yet
            // paid and schedules another poll.
            if (orderStatus != null && "2".equals(orderStatus)) {
                parseSuccess();
            } else {
                parseFail();
            }
        } else if (msg.what == 153) {
            bundle.getString("errorMsg");
            // A zero delay still posts to the main looper, so the result page opens only after
            // this message has been handled.
            handler.postDelayed(runnable2, 0l);
        }
    }

    private void parseFail() {
        // Removing before posting keeps at most one poll pending. Once doNum exceeds 4, on the
        // fifth non-paid reply, the poll just posted is removed again and polling stops.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 2000);
        doNum++;
        if (doNum > 4) {
            handler.removeCallbacks(runnable);
        }

    }

    private void parseSuccess() {
        // Cancels the pending poll first, so no further status query is sent once the order is
        // paid.
        handler.removeCallbacks(runnable);
        if (depositStarted) {
            return;
        }
        depositStarted = true;
        String info_recharge = getRechargeInfo();
        System.out.println(info_recharge);
        CheckCallback cb = new CheckCallback(this, new CheckCallbackInterface() {
            // Copied when the callback is built, right after getRechargeInfo set biz_id, so the
            // update reports the id of this deposit string.
            private String outOrderNo = biz_id;

            @Override
            public void success(final int resultStatus, String memo, String result_code, String card_mation) {

                System.out.println("##############result_code " + result_code + "   resultStatus" + resultStatus);
                // 000000 is the only result code mapped to status 3; any other code is reported,
                // with resultStatus, as status 4.
                if (result_code.equals("000000")) {
                    runTaskUpdata("3", outOrderNo, result_code, String.valueOf(resultStatus));
                } else {
                    runTaskUpdata("4", outOrderNo, result_code, String.valueOf(resultStatus));
                }

            }

			@Override
			public void fail(int resultStatus, String memo, String result_code,
					String card_mation) {
				// A failed call only shows a toast; no status update is sent, so the result page
				// is not opened from this path.
				Toast.makeText(MzkWaitActivity.this,"失败", Toast.LENGTH_LONG).show();
				
			}
        });
        cb.re_execute(info_recharge);
    }

    Handler handler = new Handler();
    /**
     * Each run queries the status again and reposts itself for 2 seconds later; parseFail and
     * parseSuccess replace or remove that pending post.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runTask();
            handler.postDelayed(this, 2000);
        }
    };
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(MzkWaitActivity.this, mzkPayResultActivity.class);
            intent.putExtra("fromactivityflag", "3");
            intent.putExtra("orderIds", orderIds);
            startActivity(intent);
        }
    };

    private String memo;

    private void jumpToResultPage(String sucessFlag) {
        Intent intent = new Intent(this, mzkPayResultActivity.class);
        intent.putExtra("fromactivityflag", "3");
        intent.putExtra("orderIds", orderIds);
        startActivity(intent);

        if (null != memo && !memo.equals("")) {
            String[] infoArray = memo.split("[|]");
            String s = infoArray[0];
            String s1 = infoArray[1];

        }
    }

    // 订单信息
    public String getRechargeInfo() {
        // Every call makes a new biz_id and copies the truncated mzkOrderAmount into ord_amt. The
        // string therefore carries this order's amount in the same layout as BaseDodo's deposit
        // string, where the amount is a constant.
        biz_id = creatId();
        ord_amt = mzkOrderAmount;
        String orderInfo = "mchnit_id=" + mchnit_id;
        orderInfo += "&";
        orderInfo += "service=" + re_service;
        orderInfo += "&";
        orderInfo += "version=" + version;
        orderInfo += "&";
        orderInfo += "app_id=" + app_id;
        orderInfo += "&";
        orderInfo += "city_code=" + city_code;
        orderInfo += "&";
        orderInfo += "ord_amt=" + ord_amt;
        orderInfo += "&";
        orderInfo += "biz_id=" + biz_id;
        return orderInfo;
    }

    public static String creatId() {
        Date now = new Date();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String id = myFmt.format(now);
        // Yields 1000 to 9999, so each id is 21 characters: 17 timestamp digits and 4 random ones.
        int random = (int) (Math.random() * 9000 + 1000);
        return id + String.valueOf(random);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and only finishes this screen. Other keys get super's result.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both runnables are removed so no poll or result page starts after the screen closes.
            handler.removeCallbacks(runnable);
            handler.removeCallbacks(runnable2);
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
