/*
 * Shows the wallet balance and a list of recharge offers fetched from the server, and sends taps
 * to the bill history or to recharge. Every resume queues the balance task, and its reply, message
 * 137, sets the balance text and rebuilds the offer rows. Each row checks the 5000-yuan cap before
 * opening WalletChoiceActivity for request 9001. The rootJumpTo extra picks the layout mode,
 * whether the navigation bar shows and how Back behaves. An authentication failure logs out and
 * opens login for request 900, and either matching result code finishes this screen.
 */
package com.wellaza.android.easylife.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.data.RechargeCardInfo;
import com.wellaza.android.easylife.task.GetAccountBalanceWalletTask;
import com.wellaza.android.easylife.task.LogoutTask;
import com.wellaza.android.easylife.util.NelRootNav;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.ArrayList;

public class WalletActivity extends BaseActivityWithMenuBar implements View.OnClickListener{
	private WalletActivity context = this;
	private GetAccountBalanceWalletTask getAccountBalanceWalletTask;
	private ScrollView nel_wallet_sv;
	private TextView wallet_balance;
	/**
	 * Balance in cents from the last reply. The cap check parses it, and rows only exist after a
	 * reply has set it.
	 */
	private String accountBalance;
	private LifeHandler handler;
	private LogoutTask task;
	/**
	 * Value of the rootJumpTo extra; only "1" selects the navigation mode, and null or anything
	 * else means the plain screen.
	 */
	private String pageJump;      

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageJump = this.getIntent().getStringExtra("rootJumpTo");
		if(!"1".equals(pageJump)){
			initCommonParam(2, R.layout.wallet_activity,getString(R.string.wallet_title_text), null, null, null, null);
		}else{
			initCommonParam(1, R.layout.wallet_activity,getString(R.string.wallet_title_text), null, null, null, null);
		}
		handler = new LifeHandler(this);
		task = new LogoutTask(handler, this);
		getAccountBalanceWalletTask = new GetAccountBalanceWalletTask(handler, context);
		initView();
		initRootNav();
		// Outside the "1" mode the navigation include is hidden and the scroll view gets
		// MATCH_PARENT params so it fills the parent.
		if (!"1".equals(pageJump)) {
			findViewById(R.id.nel_wallet_root_ic).setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			nel_wallet_sv.setLayoutParams(rlparams);
		}
	}
	
	private void initRootNav(){
		TextView cartNum = (TextView)findViewById(R.id.nel_main_cart_num_tv);
		NelRootNav nav = new NelRootNav(context,findViewById(R.id.nel_main_navbar),findViewById(R.id.nel_main_navbar_cart),cartNum);
		nav.setCurPage(NelRootNav.NEL_MAIN_WALLET_CUR);
	}
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Querying on each resume refreshes the balance after returning from the bill or recharge
		// screens.
		runTask();
		
	}
	
	public void initView(){
		wallet_balance = (TextView)findViewById(R.id.wallet_balance);
		nel_wallet_sv = (ScrollView)findViewById(R.id.nel_wallet_sv);
		
		LinearLayout nel_wallet_bill_ll = (LinearLayout)findViewById(R.id.nel_wallet_bill_ll);
		nel_wallet_bill_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,WalletBillActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		
	}
	
	private void runTask() {
		super.showProgress();
		getAccountBalanceWalletTask.setMothed("wallet/getAccountBalanceWallet");
		getAccountBalanceWalletTask.setRSA(false);
		getAccountBalanceWalletTask.setSign(true);
		getAccountBalanceWalletTask.setHasSession(true);
		getAccountBalanceWalletTask.setResultRSA(false);
		getAccountBalanceWalletTask.setMessageWhat(137);
		TaskManager.getInstance().addTask(getAccountBalanceWalletTask);
	}
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what==137) {
			
			ArrayList<RechargeCardInfo> arrayList = bundle.getParcelableArrayList("data");
			accountBalance = bundle.getString("accountBalance");//账户余额
			wallet_balance.setText(moneyFormat(accountBalance));
			LinearLayout nel_recharge_card_ll = (LinearLayout)findViewById(R.id.nel_recharge_card_ll);
			// Cleared first because every resume repeats the query; without it each reply would
			// append another copy of the offers.
			nel_recharge_card_ll.removeAllViews();
			if (arrayList.size()>0) {
				for (final RechargeCardInfo rci : arrayList) {
					View view = LayoutInflater.from(context).inflate(
							R.layout.wallet_bill_list_item, null);
					view.setTag(rci.getCardId());
					TextView text_wallet_bill_item_show = (TextView) view
							.findViewById(R.id.wallet_bill_item_show);
					// For example, payAmount "10000" and cardAmount "10500" show as 充100得105, and
					// the price shows 100.
					text_wallet_bill_item_show.setText("充"
							+ moneyFormatInt(rci.getPayAmount()) + "得"
							+ moneyFormatInt(rci.getCardAmount()));
					TextView wallet_bill_item_pay = (TextView) view
							.findViewById(R.id.wallet_bill_item_pay);
					wallet_bill_item_pay.setText(moneyFormatInt(rci.getPayAmount()));

					nel_recharge_card_ll.addView(view);

					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Ignores a quick second tap so the choice screen is not opened twice.
							if (!FastDoubleClickUtil.isFastDoubleClick()) {
								Intent intent =  new Intent(WalletActivity.this,WalletChoiceActivity.class);
								Bundle bundle = new Bundle();
								bundle.putParcelable("recharge", rci);
								intent.putExtras(bundle);
								intent.putExtra("fromactivityflag", "0");
								// amounts are in cents
								int d = 100;
								// Amounts are cent strings and the totals are compared in cents.
								// For example, pay 10000 plus balance 495099 is 505099 cents and
								// is rejected, and 500099 cents is rejected as well.
								int total = (Integer.parseInt(rci.getPayAmount()) + Integer
										.parseInt(accountBalance));
								int totalPayAfter = (Integer.parseInt(rci
										.getCardAmount()) + Integer
										.parseInt(accountBalance));
								// Both totals must stay at or below 500000 cents. With a balance
								// of 490000, paying 10000 for a card worth 10500 passes the paid
								// total (500000) but fails the card total (500500).
								if (total <= 5000 * d && totalPayAfter <= 5000 * d) {

									WalletActivity.this.startActivityForResult(intent,
											9001);
								} else {
									MyToast.getToast(WalletActivity.this, "超出最高限额5000元").show();
								}
							}
						}
					});
				};
			}
			// Hidden only inside the 137 branch, pairing with the showProgress call in runTask.
			super.hideProgress();
		}
	}
	
	/**
	 * Turns a cent string into yuan with two decimals, so "495099" becomes "4950.99"; null or
	 * empty gives an empty string.
	 */
	private String moneyFormat(String money) {
		String tarderAmount = "";
		if (money != null && !money.equals("")) {
			tarderAmount = String.format("%.2f", Float.parseFloat(money)/100);
		}
		return tarderAmount;
	}
	
	/**
	 * Same conversion shown in whole yuan with %.0f, so "9950" becomes "100".
	 */
	private String moneyFormatInt(String money){
		String tarderAmount = "";
		if (money != null && !money.equals("")) {
			tarderAmount = String.format("%.0f", Float.parseFloat(money)/100);
		}
		return tarderAmount;
	}
	
	@Override
	public void onTaskAuthFail() {
		String catFlag = "1";
		hideProgress();
		// The session is logged out and cleared before login opens; a 9000 result from that login
		// closes this wallet in onActivityResult.
		session.logout();
		session.clear();
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("catFlag", catFlag);
		bundle.putString("fromActivityName", "BaseActivity");
		intent.putExtras(bundle);
		startActivityForResult(intent, 900);
		 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 900 is the login opened on auth failure and 9001 is the recharge choice. Each
		// finishes the wallet only on its own result code, and other results leave it open.
		if (requestCode == 900 && resultCode == 9000) {
			this.finish();
		}
		if(requestCode == 9001 && resultCode == 9001){
			this.finish();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	     if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
    		 // Outside the "1" mode, Back just closes the screen; in that mode super handles it
    		 // but its return value is dropped.
    		 if (!"1".equals(pageJump)) {
    			 finish();
    		 }else{
    			 super.onKeyDown(keyCode, event);
    		 }
	    	 
	     }else{
	    	 return super.onKeyDown(keyCode, event);
	     }
        // Back is reported as handled. Other keys get super's result.
        return true;
    }
}
