/*
 * Lets the user pay an order with a stored-value card. On create it loads the user's bound cards,
 * looks up a card's balance once a 19-character number is entered, and submits the card number and
 * password through ECardPayTask. All three network tasks share one LifeHandler, and their replies
 * arrive in onTaskSuccess, which tells them apart by the message code each request sets. A
 * successful payment opens a follow-up screen chosen by the payFrom extra. Closing or backing out
 * asks for confirmation unless payFor is "wallet".
 */
package com.wellaza.android.easylife.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityPayOkActivity;
import com.wellaza.android.easylife.activity.convenience.ConveniencePayResultActivity;
import com.wellaza.android.easylife.activity.convenience.mzk.MzkWaitActivity;
import com.wellaza.android.easylife.activity.more.WalletActivity;
import com.wellaza.android.easylife.activity.mycard.ECardForgetPwdActivity;
import com.wellaza.android.easylife.activity.mycard.ECardPageActivity;
import com.wellaza.android.easylife.activity.pay.SuccessPayActivity;
import com.wellaza.android.easylife.activity.person.order.MallOrderListActivity;
import com.wellaza.android.easylife.activity.person.order.OrderListActivity;
import com.wellaza.android.easylife.adapter.PayEcardsAdapter;
import com.wellaza.android.easylife.data.BindCard;
import com.wellaza.android.easylife.data.CardDescInfo;
import com.wellaza.android.easylife.data.CommunityMallOrderBackInfo;
import com.wellaza.android.easylife.task.ECardGetCardDescTask;
import com.wellaza.android.easylife.task.ECardPayTask;
import com.wellaza.android.easylife.task.GetBindEcardListTask;
import com.wellaza.android.easylife.util.MyDialog;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;

import java.util.ArrayList;

/**
 * 支付页
 */
public class ECardPayActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Always this activity; it is handed to the tasks, the adapter and the dialogs as their
	 * context.
	 */
	private ECardPayActivity mContext;

	/**
	 * One handler shared by all three tasks, so every task result is delivered to onTaskSuccess on
	 * this activity.
	 */
	private LifeHandler lifeHandler;
	/** 卡密码 */
	private EditText cardPwd;
	/** 卡号 */
	private EditText cardNum;
	/** 关闭 */
	private ImageView closeBtn;
	/** 支付 */
	private Button payBtn;
	/** 已绑定的卡 */
	private ImageView selectBtn;

	/** 余额消息文本域 */
	private TextView balanceTv;
	/** 充值 */
	private TextView nel_yika_recharge_tv;
	/** 绑定的卡列表 */
	ArrayList<BindCard> cardsList = new ArrayList<BindCard>();
	private GetBindEcardListTask getBindEcardListTask;
	/**
	 * Passed on unchanged as the reqMsgInput parameter of the payment request.
	 */
	private String payMsg;

	// 获取余额task
	private ECardGetCardDescTask cardDescTask;
	// 已绑定的卡列表adapter
	private PayEcardsAdapter adapter;
	// 弹出框
	private AlertDialog dlg;

	// 支付task
	private ECardPayTask eCardPayTask;
	/**
	 * Caller tag ("group", "comm", "conven" or "mzk") that picks the success screen and the back
	 * behaviour; any other value gets no screen change after a successful payment.
	 */
	private String payFrom;
	/**
	 * Forwarded only to the convenience and mzk result screens after payment.
	 */
	private String orderIds;
	/** 商品名字 */
	private String goodName;
	/** 商品总价 */
	private String totelPrice;
	/** 商品的订单list */
	ArrayList<CommunityMallOrderBackInfo> ordersList = new ArrayList<CommunityMallOrderBackInfo>();

	/**
	 * When it is "wallet", the close button and the back key finish at once, without a
	 * confirmation dialog.
	 */
	private String payFor;
	/**
	 * Last balance from the card lookup; starts at "0" and is replaced by whatever getBalance
	 * returns, which may be null.
	 */
	private String balance = "0";

	/** mzk支付需要的金额 */
	private String mzkOrderAmount = "";

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_card_pay_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		// Each task is created once here and reused for every later request of its kind.
		eCardPayTask = new ECardPayTask(lifeHandler, mContext);

		getBindEcardListTask = new GetBindEcardListTask(lifeHandler, mContext);
		cardDescTask = new ECardGetCardDescTask(lifeHandler, mContext);

		adapter = new PayEcardsAdapter(mContext);

		// The bound-card request does not depend on the extras, so it is sent before they are
		// read; its reply fills cardsList later, asynchronously.
		loadCards();
		Bundle data = getIntent().getExtras();
		if (data != null) {
			payMsg = data.getString("payMsg");
			payFrom = data.getString("payFrom");
			orderIds = data.getString("orderIds");
			// Reads the same extra as totelPrice: the mzk flow forwards this copy to the wait
			// screen, while totelPrice is shown on this screen. Without extras it stays "".
			mzkOrderAmount = data.getString("orderTotelPrice");
			ArrayList<CommunityMallOrderBackInfo> list = data.getParcelableArrayList("ordersList");
			if (list != null) {
				ordersList.addAll(list);
			}
			totelPrice = data.getString("orderTotelPrice");
			goodName = data.getString("orderItemName");
			payFor = data.getString("payFor");
		}
		// Must run after the extras are read, because it shows totelPrice.
		initView();
	}

	/**
	 * 初始化页面
	 */
	public void initView() {
		closeBtn = (ImageView) findViewById(R.id.e_card_page_pay_close);
		closeBtn.setOnClickListener(this);
		cardNum = (EditText) findViewById(R.id.pay_card_num);
		cardPwd = (EditText) findViewById(R.id.pay_pwd);

		selectBtn = (ImageView) findViewById(R.id.e_card_select);
		selectBtn.setOnClickListener(this);

		payBtn = (Button) findViewById(R.id.pay_sub);
		payBtn.setOnClickListener(this);
		balanceTv = (TextView) findViewById(R.id.nel_yika_balance_tv);
		cardNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charseq, int start, int before, int count) {
				String value = charseq.toString();
				// Only a number exactly 19 characters long starts the balance lookup. Typing the
				// 19th digit sends one request, while deleting a digit, or pasting a longer value,
				// hides the balance and the recharge link again.
				if (value.length() == 19) {
					getCardDesc(cardNum.getText().toString());
				} else {
					setViewVisibility(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// With no price extra, the amount line keeps its text from the layout.
		if (totelPrice != null) {
			setTextView("支付金额:  ￥" + StringUtil.moneyFormat(totelPrice), R.id.nel_payamount_tv);
		}
		nel_yika_recharge_tv = (TextView) findViewById(R.id.nel_yika_recharge_tv);
		nel_yika_recharge_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "1");
				bundle.putString("cardNum", "");
				jumpTo(ECardPageActivity.class, bundle);
			}
		});

		TextView nel_yika_findpwd_tv = (TextView) findViewById(R.id.nel_yika_findpwd_tv);
		nel_yika_findpwd_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				jumpTo(ECardForgetPwdActivity.class);
			}
		});
	}

	private void setTextView(String display, int id) {
		TextView tv = (TextView) findViewById(id);
		tv.setText(display);
	}

	/**
	 * 易卡支付
	 * @param cardNo
	 * @param cardPassword
	 */
	public void EcardPay(String cardNo, String cardPassword) {
		// The progress shown here is hidden by onTaskSuccess when the 0x7A reply arrives.
		showProgress();
		eCardPayTask.setMothed("yika/yikaPay");
		// Unlike the two lookups, this request is RSA-flagged, unsigned and sent without a
		// session.
		eCardPayTask.setRSA(true);
		eCardPayTask.setSign(false);
		eCardPayTask.setHasSession(false);
		eCardPayTask.setResultRSA(false);
		// onTaskSuccess matches this code to handle the reply as a payment result.
		eCardPayTask.setMessageWhat(0x7A);
		eCardPayTask.addParam("cardNo", cardNo);
		eCardPayTask.addParam("cardPassword", cardPassword);
		eCardPayTask.addParam("reqMsgInput", payMsg);
		eCardPayTask.addParam("os", "easylife|android");
		TaskManager.getInstance().addTask(eCardPayTask);
	}

	/**
	 * 加载已绑定的卡列表
	 */
	public void loadCards() {
		getBindEcardListTask.setMothed("onlycard/bindCardsList");
		getBindEcardListTask.setRSA(false);
		getBindEcardListTask.setSign(true);
		getBindEcardListTask.setHasSession(true);
		getBindEcardListTask.setResultRSA(false);
		// No progress indicator is shown for this request, and the 0x7E branch hides none.
		getBindEcardListTask.setMessageWhat(0x7E);
		TaskManager.getInstance().addTask(getBindEcardListTask);
	}

	/**
	 * 获取卡面信息(余额)
	 */
	public void getCardDesc(String cardNumStr) {
		super.showProgress();
		cardDescTask.setMothed("onlycard/getCardInfo");
		cardDescTask.setRSA(false);
		cardDescTask.setSign(true);
		cardDescTask.setHasSession(true);
		cardDescTask.setResultRSA(false);
		// Both outcomes of this code's branch in onTaskSuccess hide the progress shown above.
		cardDescTask.setMessageWhat(0x6D);
		cardDescTask.addParam("cardNum", cardNumStr);
		TaskManager.getInstance().addTask(cardDescTask);
	}

	public void onClick(View v) {
		// A tap that comes too soon after the previous one is ignored completely.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == closeBtn) {
				if ("wallet".equals(payFor)) {
					finish();
				} else {
					MyDialog.getDialog(mContext, "未完成支付，确认放弃？", "确定", new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
				}

			} else if (v == selectBtn) {
				// cardsList is filled only by the 0x7E reply, so a tap before that reply arrives
				// shows the no-card toast.
				if (cardsList == null || cardsList.size() == 0) {
					MyToast.getToast(mContext, "您还没有绑定壹卡").show();
				} else {
					showCardsAlert();
				}

			} else if (v == payBtn) {//"支付"
				String cardCode = cardNum.getText().toString().trim();
				String cardPassword = cardPwd.getText().toString().trim();
				// Only emptiness after trimming is checked here; the length and format of the card
				// number are not.
				if (cardCode == null || "".equals(cardCode)) {
					MyToast.getToast(mContext, "请输入正确的卡号").show();
				} else if (cardPassword == null || "".equals(cardPassword)) {
					MyToast.getToast(mContext, "请输入密码").show();
				} else {
					EcardPay(cardCode, cardPassword);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.wellaza.android.framework.base.BaseActivity#onTaskSuccess(android.os.Message)
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle;
		bundle = msg.getData();
		if (msg.what == 0x7A) {
			// A non-empty "data" string is shown as the failure message; an empty or missing one
			// means the payment succeeded.
			String errorMsg = bundle.getString("data");
			if (errorMsg != null && !"".equals(errorMsg)) {
				MyToast.getToast(mContext, errorMsg).show();
				hideProgress();
			} else {
				if ("group".equals(payFrom)) {
					jumpTo(SuccessPayActivity.class, new Bundle());
					MyToast.getToast(mContext, "支付成功").show();
				} else if ("comm".equals(payFrom)) {
					if ("wallet".equals(payFor)) {
						MyToast.getToast(mContext, "支付成功").show();
						jumpTo(WalletActivity.class);
					} else {
						// Passes this screen's own extras on, so the order details it received
						// reach the result screen.
						jumpTo(CommunityPayOkActivity.class, this.getIntent().getExtras());
						MyToast.getToast(mContext, "支付成功").show();
					}

				} else if ("conven".equals(payFrom)) {
					Bundle data = new Bundle();
					data.putString("orderIds", orderIds);
					jumpTo(ConveniencePayResultActivity.class, data);
				} else if ("mzk".equals(payFrom)) {
					Bundle data = new Bundle();
					data.putString("orderIds", orderIds);
					data.putString("mzkOrderAmount", mzkOrderAmount);
					jumpTo(MzkWaitActivity.class, data);
				}
				// Reached for every payFrom value, including those that open no new screen.
				hideProgress();
			}
		} else if (msg.what == 0x7E) {
			ArrayList<BindCard> bindList = bundle.getParcelableArrayList("data");
			// The list is cleared first, so a repeated load replaces the cards rather than
			// appending to them.
			cardsList.clear();
			if (bindList != null && bindList.size() > 0) {
				cardsList.addAll(bindList);
			}
			adapter.addAll(cardsList);
		} else if (msg.what == 0x6D) {
			String message = bundle.getString("msg");
			// The balance is read only when msg is present and empty.
			if (message != null && "".equals(message)) {
				CardDescInfo info = (CardDescInfo) bundle.getParcelable("data");
				if (info != null) {
					balance = info.getBalance();
					if (!"".equals(balance) && balance != null) {
						balanceTv.setText("余额:￥" + StringUtil.moneyFormat(balance));
						setViewVisibility(true);
					} else {
						// Visibility is left as it is here, so the balance stays hidden if an
						// earlier edit hid it.
						balanceTv.setText("余额:￥" + "0.0");
					}
				}
			}
			// Hides the progress whatever the reply contained.
			super.hideProgress();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// super is never called, so for payFrom values other than "group" and "comm" this method
		// does nothing and the screen stays open.
		if ("group".equals(payFrom)) {
			MyToast.getToast(mContext, "支付失败").show();
			Bundle data = new Bundle();
			// The order status goes out as a string here, and as an int in the "comm" branch.
			data.putString("orderStatus", "1");
			jumpTo(OrderListActivity.class, data);
			finish();
		} else if ("comm".equals(payFrom)) {
			Bundle data = new Bundle();
			data.putInt("orderStatus", 1);
			jumpTo(MallOrderListActivity.class, data);
			finish();
		}
	}

	/**
	 * 弹出框出现绑定的卡列表
	 */
	private void showCardsAlert() {
		// A new dialog is built on every tap; dlg keeps only the latest one, so the item listener
		// can dismiss it.
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// The content is set after show(), so the dialog's own layout does not replace it.
		window.setContentView(R.layout.e_card_payed_dialog);
		ListView cardListView = (ListView) window.findViewById(R.id.cards_list);
		cardListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BindCard bind = (BindCard) parent.getItemAtPosition(position);
				// Setting the number fires the TextWatcher, so picking a 19-character bound number
				// starts a balance lookup.
				cardNum.setText(bind.getCardNum());
				dlg.dismiss();
			}
		});
	}

	protected void onResume() {
		setTitle("壹卡支付");
		super.onResume();
	}

	/**
	 * Back is reported as handled, other keys get super's result. Back is confirmed unless
	 * payFor is "wallet"; the confirmation runs onBackPressed (order list for "group"/"comm").
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ("wallet".equals(payFor)) {
				finish();
			} else {
				MyDialog.getDialog(mContext, "未完成支付，确认放弃？", "确定", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For payFrom values without a branch in onBackPressed, the finish that
						// follows is what closes the screen.
						onBackPressed();
						finish();
					}
				});
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * The balance text and the recharge link are always shown or hidden together.
	 */
	private void setViewVisibility(boolean flag) {
		if (flag) {
			balanceTv.setVisibility(View.VISIBLE);
			nel_yika_recharge_tv.setVisibility(View.VISIBLE);
		} else {
			balanceTv.setVisibility(View.GONE);
			nel_yika_recharge_tv.setVisibility(View.GONE);
		}
	}
}
