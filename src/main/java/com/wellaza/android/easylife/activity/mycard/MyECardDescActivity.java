/*
 * Shows one prepaid card's balance and moves the whole balance into the user's wallet. onCreate
 * reads cardNum from the intent extras, then getCardDesc asks "onlycard/getCardInfo" (message 109)
 * for the balance. onTaskSuccess shows that balance divided by 100 and uses it to enable or
 * disable the transfer button. Tapping the button asks for confirmation, then impotWallet posts
 * the card number, the stored raw balance and the typed password to
 * "onlycard/balanceRechargingNew" (message 131). A success reply zeroes the shown balance and
 * disables the button.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.CardDescInfo;
import com.wellaza.android.easylife.task.ECardGetCardDescTask;
import com.wellaza.android.easylife.task.ECardImportWalletTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class MyECardDescActivity extends BaseActivity implements View.OnClickListener{

	private LifeHandler lifeHandler;
	private MyECardDescActivity mContext;
	private ImageView goBack;
	private ECardGetCardDescTask cardDescTask;
	private String cardNum;
	private String flag;
	private Button import_wallet;
	private ECardImportWalletTask importWalletTask;
	private EditText  eCardRechargeNumEdittext;
	private EditText  e_card_recharge_view_much_edittext;
	private TextView money;
	private ImageView codeImage;
	private TextView changePwdBtn;
	/**
	 * Raw balance string from the last card-info reply, in hundredths of the displayed amount. It
	 * stays "0" until that reply arrives and is reset to "0" after a successful transfer.
	 */
	private String balance = "0";
	private boolean isImportWallet = false;

	@Override
	protected void onResume() {
		setTitle("我的壹卡");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ecard_desc_activity);
		mContext = MyECardDescActivity.this;
		lifeHandler = new LifeHandler(MyECardDescActivity.this);
		cardDescTask = new ECardGetCardDescTask(lifeHandler, mContext);
		importWalletTask = new ECardImportWalletTask(lifeHandler, mContext);
		Bundle bundle = getIntent().getExtras();
		// Without extras, cardNum and flag stay null, and a null cardNum is still sent to
		// getCardDesc.
		if (bundle != null) {
			cardNum = bundle.getString("cardNum");
			flag = bundle.getString("flag");
		}
		initView();
		getCardDesc(cardNum);
	}

	public void initView() {
		goBack = (ImageView) findViewById(R.id.e_card_desc_title_bar_back);
		goBack.setOnClickListener(this);

		changePwdBtn = (TextView) findViewById(R.id.e_card_desc_title_bar_change_pwd);
		changePwdBtn.setOnClickListener(this);

		money = (TextView) findViewById(R.id.my_ecard_go_desc_money);

		import_wallet = (Button) findViewById(R.id.import_wallet);
		import_wallet.setOnClickListener(this);

		codeImage = (ImageView) findViewById(R.id.code_image);
		eCardRechargeNumEdittext = (EditText) findViewById(R.id.e_card_recharge_view_num_edittext);
		eCardRechargeNumEdittext.setText(cardNum);
		e_card_recharge_view_much_edittext = (EditText) findViewById(R.id.e_card_recharge_view_much_edittext);
		
		// Only an empty card number makes the field editable with the normal background. Any other
		// value, including null, makes it read-only and grey.
		if("".equals(cardNum)){
			eCardRechargeNumEdittext.setFocusable(true);
			eCardRechargeNumEdittext.setBackgroundResource(R.drawable.edit_shape);
		}else{
			eCardRechargeNumEdittext.setFocusable(false);
			eCardRechargeNumEdittext.setBackgroundResource(R.drawable.edit_grey_shape);
		}
	}

	/**
	 * 卡基本信息
	 * 
	 * @param cardNum
	 */
	public void getCardDesc(String cardNum) {

		super.showProgress();
		cardDescTask.setMothed("onlycard/getCardInfo");
		cardDescTask.setRSA(false);
		cardDescTask.setSign(true);
		cardDescTask.setHasSession(true);
		cardDescTask.setResultRSA(false);
		cardDescTask.setMessageWhat(109);
		// 添加参数
		cardDescTask.addParam("cardNum", cardNum);
		// 添加任务
		TaskManager.getInstance().addTask(cardDescTask);
	}
	
	/**
	 * 壹卡充值至钱包
	 */
	public void impotWallet() {
		// The text from this field is sent as the card password, not as an amount. An empty value
		// only shows a toast.
		String balace = e_card_recharge_view_much_edittext.getText().toString().trim();
		if (balace != null && !"".equals(balace)) {
			super.showProgress();
			importWalletTask.setMothed("onlycard/balanceRechargingNew");
			// Unlike the card-info request, this one is RSA-encrypted and not signed.
			importWalletTask.setRSA(true);
			importWalletTask.setSign(false);
			importWalletTask.setHasSession(true);
			importWalletTask.setResultRSA(false);
			importWalletTask.setMessageWhat(131);
			importWalletTask.addParam("cardNo", cardNum);
			// Sends the raw balance from the last 109 reply, not the displayed value divided by
			// 100.
			importWalletTask.addParam("totalPrice", balance);
			importWalletTask.addParam("cardPassword", balace);
			importWalletTask.addParam("uid", session.getUserId());
			importWalletTask.addParam("os", "easylife|android");
			TaskManager.getInstance().addTask(importWalletTask);
		} else {
			MyToast.getToast(mContext, "请输入密码").show();
		}
		
	}

	// 处理任务成功返回的消息
	@Override
	public void onTaskSuccess(Message msg) {
		super.hideProgress();
		Bundle bundle = msg.getData();
		if (msg.what == 109) {
			String errorMsg = bundle.getString("msg");
			// Continues only when msg is present and empty. A non-empty msg is shown as a toast,
			// and a missing msg does nothing.
			if (errorMsg != null && "".equals(errorMsg)) {
				CardDescInfo data = (CardDescInfo) bundle.getParcelable("data");
				if (data != null) {
					balance = data.getBalance();
					// 余额显示壹卡余额
					if("".equals(balance) || balance == null){
						money.setText("0.0");
						import_wallet.setBackgroundResource(R.drawable.shape_corner_no_press);
						import_wallet.setClickable(false);
						import_wallet.setSelected(false);
					}else{
						// The raw balance is shown divided by 100, so "1250" becomes "12.5". A
						// value that does not parse as a number throws here.
						String blances = String.valueOf(Float.parseFloat(balance) / 100) ;
						money.setText(blances);
						// A zero balance disables the transfer button in the same way an empty
						// balance does.
						if ((Float.parseFloat(balance) / 100) == 0) {
							import_wallet.setBackgroundResource(R.drawable.shape_corner_no_press);
							import_wallet.setClickable(false);
							import_wallet.setSelected(false);
						}
					}
				}
			} else if (errorMsg != null) {
				MyToast.getToast(mContext, errorMsg).show();
			}

		} else if (msg.what == 131) {
			String errorMsg = bundle.getString("msg");
			// Any non-empty msg is an error. Otherwise the transfer succeeded, and the local
			// balance, text and button are zeroed to match the emptied card.
			if (errorMsg != null && !errorMsg.equals("")) {
				// 错误提示，进行提示
				MyToast.getToast(mContext, errorMsg).show();
			} else {
				// 余额显示为0 ，余额实时
				money.setText("0.0");
				balance = "0";
				import_wallet.setBackgroundResource(R.drawable.shape_corner_no_press);
				import_wallet.setClickable(false);
				import_wallet.setSelected(false);
				MyToast.getToast(mContext, "壹卡余额转入钱包成功").show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that come too quickly after the previous one are ignored.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == goBack) {
				mContext.finish();
			} else if (v == changePwdBtn) {
				Bundle bundle = new Bundle();
				bundle.putString("cardNum", cardNum);
				jumpTo(ECardChangePwdActivity.class, bundle);
			} else if (v == import_wallet) {
				// 冲值
				String balace = e_card_recharge_view_much_edittext.getText().toString().trim();
				// The password is checked here before the dialog opens and again in impotWallet.
				if (balace != null && !"".equals(balace)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提示：");
					builder.setMessage("您确定将全部壹卡余额转入到账户中使用？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Confirming closes the dialog and then sends the transfer request.
							dialog.dismiss();
							impotWallet();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					MyToast.getToast(MyECardDescActivity.this, "请输入密码").show();
				}
				
			}
		}
	}
}
