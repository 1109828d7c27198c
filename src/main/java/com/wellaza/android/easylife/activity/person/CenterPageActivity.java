/*
 * Builds the personal-center screen from three lifecycle steps that must run in order: onCreate
 * creates the handler, the two reusable tasks and the bottom nav bar; onStart binds every view and
 * draws the round avatar; onResume, only with a session, queues the server requests whose results
 * write into views that onStart has already bound. Results come back through the shared
 * LifeHandler to onTaskSuccess or onTaskError, keyed by message code. Code 156 fills the balance,
 * unread badge and voucher count, and code 71 updates only the unread badge. onClick routes each
 * tapped row to its screen, sending users without a session to login.
 */
package com.wellaza.android.easylife.activity.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.address.NelAddresManageActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.more.UserMsgActivity;
import com.wellaza.android.easylife.activity.more.WalletActivity;
import com.wellaza.android.easylife.activity.more.WalletBillActivity;
import com.wellaza.android.easylife.activity.mycard.MyEcardListPageActivity;
import com.wellaza.android.easylife.activity.redbag.RedBagHomeActivity;
import com.wellaza.android.easylife.task.GetPersonNewTast;
import com.wellaza.android.easylife.task.GetUnReadMsgNumTask;
import com.wellaza.android.easylife.util.NelRootNav;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ImageHelper;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Acts as its own click listener, so every view registered in initView shares one onClick that
 * tells them apart by object identity.
 */
public class CenterPageActivity extends BaseActivityWithMenuBar implements
		View.OnClickListener {

	private ImageView photoView;

	private TextView name;

	private TextView loginBtn;

	private LinearLayout nel_my_info;

	private LinearLayout nel_my_mymsg;

	private LinearLayout nel_my_yika;

	private LinearLayout nel_my_server;

	private LinearLayout nel_my_wallet;

	private LinearLayout nel_my_bill;

	private LinearLayout loginUserView;

	private RelativeLayout noLoginView;

	private TextView cartNum;

	/**
	 * Holds this activity so the tasks, nav bar, toasts and share dialog all receive the same
	 * reference.
	 */
	private CenterPageActivity context;

	/**
	 * Both task objects are built once in onCreate and reconfigured and re-queued on each resume.
	 */
	private GetUnReadMsgNumTask getUnReadMsgNumTask;

	private LifeHandler lifeHandler;

	TextView msgNum;

	/**
	 * Forms a set with the two flags below for tasks with codes 35, 36 and 37; onTaskError clears
	 * the flag of the failing code before deciding whether to hide progress.
	 */
	private boolean getQrcodeNumTaskRunning = false;

	private boolean getNoPayOrderNumTaskRunning = false;

	private boolean getNoPayMallOrderNumTaskRunning = false;

	private TextView user_balance;

	private LinearLayout nel_my_share;

	private GetPersonNewTast getPersonNewTast;

	private TextView redbagcount_tv;

	private TextView user_name;

	private ImageView center_title_setting;

	private LinearLayout red_bag_lin;

	/**
	 * Optional share content keyed by "title", "text" and "imageUrl"; while it is null,
	 * showOnekeyshare falls back to its built-in promotional text.
	 */
	private HashMap<String, String> shareHashMap;

	private LinearLayout nel_my_address;

	@Override
	protected void onResume() {
		setTitle("我的优生活");
		if (session.isLogin()) {
			runningPersonNewTastTask();
			runningTask();
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_page_activity);
		// Must be created before the tasks, because each task is constructed with it and delivers
		// its result through it.
		lifeHandler = new LifeHandler(this);
		context = this;
		getUnReadMsgNumTask = new GetUnReadMsgNumTask(lifeHandler, context,
				true);
		getPersonNewTast = new GetPersonNewTast(lifeHandler, context, true);
		initRootNav();
	}

	/**
	 * Wires the shared bottom bar with its cart badge view and marks NEL_MAIN_MY_CUR as the
	 * current page.
	 */
	private void initRootNav() {

		cartNum = (TextView) findViewById(R.id.nel_main_cart_num_tv);

		NelRootNav rootNav = new NelRootNav(context,
				findViewById(R.id.nel_main_navbar),
				findViewById(R.id.nel_main_navbar_cart), cartNum);
		rootNav.setCurPage(NelRootNav.NEL_MAIN_MY_CUR);

	}

	/**
	 * Rebuilds views and avatar on every start, so a photo or login change made on another screen
	 * appears when the user returns.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		this.initView();

		if (session.isLogin()) {
			String photoStr = session.getPic();
			// The empty test comes first and cannot throw; a null string then matches the second
			// test, so null and empty both get the default icon.
			if ("".equals(photoStr) || photoStr == null) {
				// Assumes the default drawable is a BitmapDrawable; the cast is what yields a
				// Bitmap that can be rounded.
				Bitmap mbitmap = ((BitmapDrawable) this.getResources()
						.getDrawable(R.drawable.defult_psn_icon)).getBitmap();
				mbitmap = getRoundedCornerBitmap(mbitmap);
				photoView.setImageBitmap(mbitmap);
			} else {
				Bitmap mBitmap;
				try {
					// The session photo is a string turned into bytes and then decoded; if the
					// encoding is unsupported, the exception is only printed and the image view
					// keeps whatever it showed before.
					mBitmap = ImageHelper.getBitmapFromByte(ImageHelper
							.StringToByte(photoStr));
					mBitmap = getRoundedCornerBitmap(mBitmap);
					photoView.setImageBitmap(mBitmap);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else {
			Bitmap mbitmap = ((BitmapDrawable) this.getResources()
					.getDrawable(R.drawable.defult_psn_icon)).getBitmap();
			mbitmap = getRoundedCornerBitmap(mbitmap);
			photoView.setImageBitmap(mbitmap);
		}

	}

	/**
	 * Because onStart calls this, views are looked up and listeners attached again each time the
	 * screen becomes visible; the login state picks which of the two header views is visible.
	 */
	private void initView() {
		photoView = (ImageView) this.findViewById(R.id.user_photo);
		name = (TextView) this.findViewById(R.id.user_account_name);

		redbagcount_tv = (TextView) this.findViewById(R.id.redbagcount_tv);

		user_name = (TextView) this.findViewById(R.id.user_name);
		if (session.isLogin()) {
			// Without a session the account name is not set here, so it keeps its layout text.
			name.setText(session.getMobile());
		}
		loginUserView = (LinearLayout) this.findViewById(R.id.my_center_View);
		loginUserView.setOnClickListener(this);
		noLoginView = (RelativeLayout) this
				.findViewById(R.id.user_not_login_view);
		loginBtn = (TextView) this.findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);

		if (!session.isLogin()) {
			noLoginView.setVisibility(View.VISIBLE);
			loginUserView.setVisibility(View.GONE);
		} else {
			noLoginView.setVisibility(View.GONE);
			loginUserView.setVisibility(View.VISIBLE);
		}
		msgNum = (TextView) this.findViewById(R.id.center_title_num);

		nel_my_info = (LinearLayout) this.findViewById(R.id.nel_my_info);
		nel_my_info.setOnClickListener(this);

		nel_my_mymsg = (LinearLayout) this.findViewById(R.id.nel_my_mymsg);
		nel_my_mymsg.setOnClickListener(this);

		nel_my_yika = (LinearLayout) this.findViewById(R.id.nel_my_yika);
		nel_my_yika.setOnClickListener(this);

		nel_my_wallet = (LinearLayout) this.findViewById(R.id.nel_my_wallet);
		nel_my_wallet.setOnClickListener(this);

		nel_my_bill = (LinearLayout) this.findViewById(R.id.nel_my_bill);
		nel_my_bill.setOnClickListener(this);

		nel_my_server = (LinearLayout) this.findViewById(R.id.nel_my_server);
		nel_my_server.setOnClickListener(this);

		user_balance = (TextView) this.findViewById(R.id.user_balance);
		user_balance.setOnClickListener(this);
		// setFlags replaces the paint's whole flag set, so after this call the underline flag is
		// the only one set on the balance text.
		user_balance.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		nel_my_share = (LinearLayout) this.findViewById(R.id.nel_my_share);
		nel_my_share.setOnClickListener(this);

		red_bag_lin = (LinearLayout) this.findViewById(R.id.red_bag_lin);
		red_bag_lin.setOnClickListener(this);

		center_title_setting = (ImageView) this
				.findViewById(R.id.center_title_setting);
		center_title_setting.setOnClickListener(this);

		nel_my_address = (LinearLayout) this.findViewById(R.id.nel_my_address);
		nel_my_address.setOnClickListener(this);
	}

	/**
	 * The unread count arrives as message 71 and is handled in onTaskSuccess. Runs on every resume
	 * with a session, beside the account figures.
	 */
	private void runningTask() {
		super.showProgress();
		getUnReadMsgNumTask.setMothed("msg/getContentCountOfUnread");
		getUnReadMsgNumTask.setRSA(true);
		getUnReadMsgNumTask.setSign(false);
		getUnReadMsgNumTask.setResultRSA(true);
		getUnReadMsgNumTask.setMessageWhat(71);
		TaskManager.getInstance().addTask(getUnReadMsgNumTask);
	}

	/**
	 * Requests the account figures for the session's user id, with the reply delivered as code 156
	 * and result RSA off, unlike the unread-count request.
	 */
	private void runningPersonNewTastTask() {
		super.showProgress();
		getPersonNewTast.setMothed("auth/getPersonNew");
		getPersonNewTast.setRSA(true);
		getPersonNewTast.setSign(false);
		getPersonNewTast.setResultRSA(false);
		getPersonNewTast.addParam("uid", session.getUserId());
		getPersonNewTast.setMessageWhat(156);
		TaskManager.getInstance().addTask(getPersonNewTast);

	}

	/**
	 * A badge value of exactly "0" hides the unread badge; any other value, including a missing
	 * one, makes it visible with that text.
	 */
	@Override
	public void onTaskSuccess(Message msg) {

		MyLogger.logD("com.wellaza.android.easylife", "onTaskSuccess:" + msg.what);
		Bundle bundle = msg.getData();
		if (msg.what == 71) {// 取得消息数量
			String count = bundle.getString("data");
			if ("0".equals(count)) {
				msgNum.setVisibility(View.INVISIBLE);
			} else {
				msgNum.setVisibility(View.VISIBLE);
				msgNum.setText(count);
			}
		} else if (msg.what == 156) {
			String messAcount = bundle.getString("messAcount");
			String vouchersCount = bundle.getString("vouchersCount");
			String balance = bundle.getString("balance");
			// The raw balance string goes through StringUtil.moneyFormat before the label and unit
			// are added around it.
			user_balance.setText("账户余额: "
					+ StringUtil.moneyFormat(balance) + "元");
			if ("0".equals(messAcount)) {
				msgNum.setVisibility(View.INVISIBLE);
			} else {
				msgNum.setVisibility(View.VISIBLE);
				msgNum.setText(messAcount);
			}
			// The voucher count is shown after every code 156 reply, even when it is zero.
			redbagcount_tv.setVisibility(View.VISIBLE);
			redbagcount_tv.setText(vouchersCount + "张可用");

			super.hideProgress();
		}

	}

	/**
	 * An error with a code other than 35, 36, 37, 71 or 156 leaves the progress indicator showing.
	 */
	@Override
	public void onTaskError(Message msg) {

		// Codes 35, 36 and 37 share one progress indicator. It is hidden only when none of the
		// three flags is still set. Codes 71 and 156 hide it directly.
		if (msg.what == 35) {
			getQrcodeNumTaskRunning = false;
			if (!getNoPayOrderNumTaskRunning
					&& !getNoPayMallOrderNumTaskRunning) {
				hideProgress();
			}
		} else if (msg.what == 36) {
			getNoPayOrderNumTaskRunning = false;
			if (!getQrcodeNumTaskRunning
					&& !getNoPayMallOrderNumTaskRunning) {
				hideProgress();
			}
		} else if (msg.what == 37) {
			getNoPayMallOrderNumTaskRunning = false;
			if (!getQrcodeNumTaskRunning
					&& !getNoPayOrderNumTaskRunning) {
				hideProgress();
			}
		} else if (msg.what == 71 || msg.what == 156) {
			hideProgress();
		}
	}

	/**
	 * A tap that FastDoubleClickUtil reports as a quick repeat is dropped before any branch runs.
	 * Rows that need a session send logged-out users to LoginActivity with "fromActivityName" set.
	 * The e-card, wallet and bill rows also show a toast first.
	 */
	@Override
	public void onClick(View v) {
		if (FastDoubleClickUtil.isFastDoubleClick())
			return;

		if (v == loginBtn) {
			Bundle data = new Bundle();
			data.putString("fromActivityName", "CenterPageActivity");
			jumpTo(LoginActivity.class, data);
		}
		if (v == nel_my_info) {
			if (!session.isLogin()) {
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(LoginActivity.class, data);
			} else {
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(UserMsgActivity.class, data);
			}
		}
		if (v == nel_my_mymsg) {
			if (!session.isLogin()) {
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(LoginActivity.class, data);
			} else {
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(MessageListActivity.class, data);
			}
		}
		if (v == nel_my_yika) {
			if (session.isLogin()) {
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(MyEcardListPageActivity.class, data);
			} else {
				MyToast.getToast(context, "请登录后查看").show();
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(LoginActivity.class, data);
			}
		}
		if (v == nel_my_wallet) {
			if (session.isLogin()) {
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(WalletActivity.class, data);
			} else {
				MyToast.getToast(context, "请登录后查看").show();
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(LoginActivity.class, data);
			}
		}

		if (v == nel_my_bill) {
			if (session.isLogin()) {
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(WalletBillActivity.class, data);
			} else {
				MyToast.getToast(context, "请登录后查看").show();
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(LoginActivity.class, data);
			}
		}

		if (v == nel_my_server) {
			// ACTION_CALL dials immediately without opening the dialer first and needs the
			// CALL_PHONE permission. This row works with or without a session.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:4000000000"));
			startActivity(intent);
		}

		if (v == user_balance) {
			if (session.isLogin()) {
				// Opens the wallet without the fromActivityName extra, unlike the wallet row
				// above.
				jumpTo(WalletActivity.class);
			} else {
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(LoginActivity.class, data);
			}
		}

		if (v == nel_my_share) {
			// showOnekeyshare does not read promoName or platform, so only silent=false affects
			// the result, and the dialog lets the user pick where to share.
			showOnekeyshare("", null, false);
		}

		if (v == center_title_setting) {
			Bundle data = new Bundle();
			data.putString("fromActivityName", "CenterPageActivity");
			jumpTo(NelSettingActivity.class, data);
		}

		// 跳转到红包首页
		if (v == red_bag_lin) {
			if (session.isLogin()) {
				jumpTo(RedBagHomeActivity.class);
			} else {
				Bundle bunldes = new Bundle();
				bunldes.putString("fromActivityName", "CenterPageActivity");
				jumpTo(LoginActivity.class, bunldes);
			}
		}

		if (v == nel_my_address) {
			if (!session.isLogin()) {
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(LoginActivity.class, data);
			} else {
				Bundle data = new Bundle();
				data.putString("fromActivityName", "CenterPageActivity");
				jumpTo(NelAddresManageActivity.class, data);
			}
		}
	}

	/**
	 * Draws an opaque round rect with corner radius half the width, then draws the source with
	 * SRC_IN, which keeps source colors only where the mask is opaque. For a 100×100 input the
	 * radius is 50 and the result is a circle on a transparent background. The width is divided as
	 * an int, so a width of 101 also gives a radius of 50.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Only this color's alpha matters, because SRC_IN keeps source pixels scaled by the mask's
		// alpha and never shows the mask's own RGB.
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = bitmap.getWidth() / 2;
		paint.setAntiAlias(true);
		// Clears the output to fully transparent so everything outside the rounded mask stays
		// transparent after the SRC_IN draw.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 显示一键分享
	 * 
	 * @param silent
	 *            是否直接分享
	 * @param platform
	 *            要分享的平台名称
	 */
	protected void showOnekeyshare(String promoName, String platform,
			boolean silent) {

		String title = "欢迎使用优生活！";
		String text = "欢迎使用优生活！";
		String imageUrl = null;

		// With a map, a missing or empty title or text falls back to the welcome string and the
		// download link is appended to the text. Without a map, a fixed promotional text that
		// already contains the link is used.
		if (shareHashMap != null) {
			title = shareHashMap.get("title");
			if (title == null || "".equals(title)) {
				title = "欢迎使用优生活！";
			}
			text = shareHashMap.get("text");
			if (text == null || "".equals(text)) {
				text = "欢迎使用优生活！";
			}
			text += "http://download.example/app/index.html";
			imageUrl = shareHashMap.get("imageUrl");
		} else {
			text = "超市生鲜百货1小时送货上门，立即下载体验http://download.example/app/index.html";
		}

		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.logo_image, getString(R.string.app_name));

		oks.setTitle(title);

		oks.setTitleUrl("http://download.example/app/index.html");

		oks.setText(text);

		oks.setUrl("http://download.example/app/index.html");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://download.example/app/index.html");
		// 是否直接分享（true则直接分享）
		oks.setSilent(silent);

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		oks.show(context);
	}
}
