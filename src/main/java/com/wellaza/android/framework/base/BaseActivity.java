/*
 * Common base for the app's screens. It builds a custom window title bar from one of several
 * layouts and wires each button to a caller's listener or a default. It also offers navigation
 * helpers, a single reusable loading dialog and one-shot share content. As a MessageProcessor, its
 * task callbacks hide the dialog, then either show toasts or, on auth failure, send the user to
 * login. onResume and onPause report the page name stored by setTitle(String) to the analytics
 * agent.
 */
package com.wellaza.android.framework.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.StartActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.easylife.receiver.ActionReceiver;
import com.wellaza.android.framework.base.massage.MessageProcessor;
import com.wellaza.android.framework.base.view.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class BaseActivity extends FragmentActivity implements MessageProcessor{
	
	/**
	 * Set by initImagePath to the cache path plus FILE_NAME, or to null if writing the image
	 * fails. Being static, it is shared by every screen.
	 */
	public static String TEST_IMAGE;
	
	private static final String FILE_NAME = "pic_beauty_on_sofa.jpg";
	/**
	 * Set true by showProgress; onTaskSuccess shows its toast only while this is true.
	 */
	private boolean taskRunning;
	protected ImageView titleBarCollectImageview;
	private TextView titleBarTitleTextview;
	private ImageView titleBarBackImageview;
	private ImageView titleBarShareImageview;
	private ImageView titleBarReloadImageview;
	private TextView titleBarCancelTextview;
	/**
	 * One-shot share content that showOnekeyshare reads under the keys title, text, imageUrl and
	 * clickFlag; it is reset to null after each share.
	 */
	private HashMap<String, String> shareHashMap;
	private ImageView titleBarGiftTextview;
	private TextView titleBarConfirmTextview;
	/**
	 * Gift button listener. initCommonParam type 6 reads this field rather than a parameter and
	 * falls back to an empty listener when it is null.
	 */
	private View.OnClickListener giftOnClickListener;
	private String title;
	/**
	 * Fallback for every back button: it closes the current screen.
	 */
	private View.OnClickListener defaultBackOnClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			
		}
	};
	/**
	 * Fallback for the share button and also for the type 7 confirm button. It shares with no
	 * fixed platform and with the editor shown.
	 */
	private View.OnClickListener defaultShareOnClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showOnekeyshare(null, false);
			
		}
	};
	/**
	 * Confirm button listener, read by initCommonParam type 7, which uses the share fallback when
	 * this is null.
	 */
	private View.OnClickListener confirmOnClickListener;
	
	/**
	 * Because this overload takes a String, String arguments pick it over
	 * Activity.setTitle(CharSequence), so the window title stays unchanged. The value serves only
	 * as the analytics page name in onResume and onPause.
	 */
	public void setTitle(String title){
		this.title = title;
	
	}
	
	/**
	 * The gift, collect and reload fallbacks do nothing, so those buttons stay inert unless a
	 * listener is supplied.
	 */
	private View.OnClickListener defaultGiftOnClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
	private View.OnClickListener defaultCollectOnClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
	private View.OnClickListener defaultReloadOnClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};
	/**
	 * Session singleton used for logout on auth failure and for storing location data.
	 */
	public Session session = Session.getInstance();
	private static final int PROGRESS_DIALOG_ID = 0;
	/**
	 * Holds a string resource id, not text; getString resolves it when the dialog is already
	 * showing.
	 */
	private int progressDialogMessage;
	/**
	 * Points to the same dialog as mDialog once onCreateDialog has built it; showProgress and
	 * hideProgress act on it.
	 */
	private AlertDialog currentProgress;
	private AlertDialog mDialog;
	private boolean cancelable = true;

	/**
	 * Sets the default loading message before any lifecycle call, so a subclass can replace it
	 * later.
	 */
	public BaseActivity() {
		setProgressDialogMessage(R.string.progressMessageDefault);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("################BaseActivity : " + getClass().getSimpleName());
		if (session == null) {
			session.initialize(PreferenceManager.getDefaultSharedPreferences(this));
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/** 应用进入前台程序 */
	protected void applicationDidEnterForeground(){
	}
	
	/** 应用进入后台程序 */
	protected void applicationDidEnterBackground(){
	}
	
	/**
	 * Builds share content from shareHashMap, or from fixed defaults, and opens the share UI. A
	 * non-null platform picks a single target, and silent skips the editor.
	 */
	protected void showOnekeyshare(String platform, boolean silent) {
		String text;
		String title;
		String imageUrl = null;
		// A missing or empty title or text falls back to the welcome message, and in both branches
		// the download link is appended to the text.
		if (shareHashMap != null) {
			 title = shareHashMap.get("title");
			 if (title == null || "".equals(title)) {
				 title = "欢迎使用优生活！";
			}
			 text = shareHashMap.get("text");
			 if (text == null || "".equals(text)) {
				 text = "欢迎使用优生活！";
			}
			text += "http://app.shop.example/download/index.html";
			 imageUrl = shareHashMap.get("imageUrl");
		}else {
			title  = "欢迎使用优生活！";
			text = title + "http://app.shop.example/download/index.html";
		}
		OnekeyShare oks = new OnekeyShare();
		// 通知栏的图标文字
		oks.setNotification(R.drawable.logo_image, getString(com.lantatix.nfcali.R.string.app_name));
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://app.shop.example/download/index.html");
		// text是分享文本
		oks.setText(text);
		if (imageUrl != null) {
			oks.setImageUrl(imageUrl);
		}
		// url是分享链接，设置了clickFlag时不设置
		String clickFlag = null;
		if(shareHashMap != null ) {
			clickFlag = shareHashMap.get("clickFlag");
		}
		if (clickFlag == null) {
			oks.setUrl("http://app.shop.example/download/index.html");
		}
		// site是分享此内容的网站名称
		oks.setSite(getString(com.lantatix.nfcali.R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://app.shop.example/download/index.html");
		// 是否直接分享
		oks.setSilent(silent);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		//直接弹出分享页面
		oks.show(this);
        
        // Clearing also empties the caller's map, because the field holds the same reference. The
        // next share uses the defaults unless setShareHashMap is called again.
        if (shareHashMap != null) {
            shareHashMap.clear();
        }
        shareHashMap = null;
		
	}
	
	/**
	 * Writes the logo as a JPEG at quality 100 into the share library's cache directory and
	 * records its path in TEST_IMAGE.
	 */
	public void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			// An existing file is kept as it is, so the logo is decoded and written only when the
			// file is absent.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.logo_image);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	/**
	 * Stores the map by reference; showOnekeyshare reads it and then clears it.
	 */
	protected void setShareHashMap(HashMap<String, String> shareHashMap) {
		this.shareHashMap =shareHashMap;
	}
	
	/**
	 * Call only after initCommonParam with type 6, because the gift view is looked up only there.
	 * The listener is also kept for later type 6 setups.
	 */
	protected void setGiftOnClickListener(View.OnClickListener giftOnClickListener) {
		this.giftOnClickListener = giftOnClickListener;
		titleBarGiftTextview.setOnClickListener(giftOnClickListener);
	}
	
	/**
	 * Call only after initCommonParam with type 7, since only that type looks up the confirm view.
	 */
	protected void setConfirmOnClickListener(View.OnClickListener confimrOnClickListener){
		this.confirmOnClickListener = confimrOnClickListener;
		titleBarConfirmTextview.setOnClickListener(confirmOnClickListener);
	}

	/**
	 * 标题初始化方法
	 * @param type 标题的类型 （如果既有返回按钮又有分享和收藏按钮那么就设置为３）
	 * @param mainLayout 主要布局
	 * @param titleName 中间文本
	 * @param paramBackOnClickListener　返回按钮的监听器　　如果无传入空，有的话传入一个监听器
	 * @param paramShareOnClickListener　分享按钮的监听器　　如果无传入空，有的话传入一个监听器
	 * @param paramCollectOnClickListener　收藏按钮的监听器　　如果无传入空，有的话传入一个监听器
	 * @param paramReloadOnClickListener　重载（或取消）按钮的监听器　　如果无传入空，有的话传入一个监听器
	 */
	protected void initCommonParam(int type, int mainLayout, String titleName
			,View.OnClickListener paramBackOnClickListener
			,View.OnClickListener paramShareOnClickListener
			,View.OnClickListener paramCollectOnClickListener
			,View.OnClickListener paramReloadOnClickListener){
		
		// The custom title feature must be requested before setContentView, so these two calls
		// cannot be swapped.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(mainLayout);
		// Each type sets its own title layout and finds views by that layout's ids, and a null
		// listener argument gets the matching default. Types 1 and 8 set only the text; any other
		// value sets no title layout.
		switch (type) {
		case 1:	
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
			//初始化titleBarTitle
			titleBarTitleTextview = (TextView) findViewById(R.id.title_bar_textview);
			titleBarTitleTextview.setText(titleName);
			break;
		case 2:
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar2);
			titleBarTitleTextview = (TextView) findViewById(R.id.title_bar2_textview);
			titleBarTitleTextview.setText(titleName);
			titleBarBackImageview = (ImageView) findViewById(R.id.title_bar2_back);
			if (paramBackOnClickListener!=null) {
				titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
			}else {
				titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
			}
			break;
		case 3:
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar3);
			titleBarTitleTextview = (TextView) findViewById(R.id.title_bar3_textview);
			titleBarTitleTextview.setText(titleName);
			titleBarBackImageview = (ImageView) findViewById(R.id.title_bar3_back);
			if (paramBackOnClickListener!=null) {
				titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
			}else {
				titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
			}
			titleBarShareImageview = (ImageView) findViewById(R.id.title_bar3_share);
			if (paramShareOnClickListener!=null) {
				titleBarShareImageview.setOnClickListener(paramShareOnClickListener);
			}else {
				titleBarShareImageview.setOnClickListener(defaultShareOnClickListener);
			}
			titleBarCollectImageview = (ImageView) findViewById(R.id.title_bar3_collect);
			if (paramCollectOnClickListener!=null) {
				titleBarCollectImageview.setOnClickListener(paramCollectOnClickListener);
			}else {
				titleBarCollectImageview.setOnClickListener(defaultCollectOnClickListener);
			}
			break;
		case 4:
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar4);
			titleBarTitleTextview = (TextView) findViewById(R.id.title_bar4_textview);
			titleBarTitleTextview.setText(titleName);
			titleBarBackImageview = (ImageView) findViewById(R.id.title_bar4_back);
			if (paramBackOnClickListener!=null) {
				titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
			}else {
				titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
			}
			titleBarReloadImageview = (ImageView) findViewById(R.id.title_bar4_reload);
			if (paramReloadOnClickListener!=null) {
				titleBarReloadImageview.setOnClickListener(paramReloadOnClickListener);
			}else {
				titleBarReloadImageview.setOnClickListener(defaultReloadOnClickListener);
			}
			break;
			
			/**
			 * 取消按钮　重载按钮都是一样的　就是暂时用不同的变量表示
			 */
            case 5:
			// Type 5 attaches the reload listener argument to a cancel text view rather than an
			// image.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar5);
			titleBarTitleTextview = (TextView) findViewById(R.id.title_bar5_textview);
			titleBarTitleTextview.setText(titleName);
			titleBarBackImageview = (ImageView) findViewById(R.id.title_bar5_back);
			if (paramBackOnClickListener!=null) {
				titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
			}else {
				titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
			}
			titleBarCancelTextview = (TextView) findViewById(R.id.title_bar5_cancel);
			if (paramReloadOnClickListener!=null) {
				titleBarCancelTextview.setOnClickListener(paramReloadOnClickListener);
			}else {
				titleBarCancelTextview.setOnClickListener(defaultReloadOnClickListener);
			}
			break;
		
		case 6:
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar6);
			titleBarTitleTextview = (TextView) findViewById(R.id.title_bar6_textview);
			titleBarTitleTextview.setText(titleName);
			titleBarBackImageview = (ImageView) findViewById(R.id.title_bar6_back);
			if (paramBackOnClickListener!=null) {
				titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
			}else {
				titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
			}
			// Reads the gift field, not a parameter, so a listener stored by an earlier
			// setGiftOnClickListener call is reused here.
			titleBarGiftTextview = (ImageView) findViewById(R.id.title_bar6_gift);
			if (giftOnClickListener!=null) {
				titleBarGiftTextview.setOnClickListener(giftOnClickListener);
			}else {
				titleBarGiftTextview.setOnClickListener(defaultGiftOnClickListener);
			}
			break;
			
		case 7:
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar7);
			titleBarTitleTextview = (TextView) findViewById(R.id.title_bar7_textview);
			titleBarTitleTextview.setText(titleName);
			titleBarBackImageview = (ImageView) findViewById(R.id.title_bar7_back);
			if (paramBackOnClickListener!=null) {
				titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
			}else {
				titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
			}
			// Reads the confirm field; when it is null, the share fallback is used, so the button
			// shares by default.
			titleBarConfirmTextview = (TextView) findViewById(R.id.title_bar7_confirm);
			if (confirmOnClickListener!=null) {
				titleBarConfirmTextview.setOnClickListener(confirmOnClickListener);
			}else {
				titleBarConfirmTextview.setOnClickListener(defaultShareOnClickListener);
			}
			break;
		case 8:
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.home_title_bar);
			titleBarTitleTextview = (TextView) findViewById(R.id.title_bar8_textview);
			titleBarTitleTextview.setText(titleName);
			break;
		default:
			break;
		}
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target and removes the screens
	 * above it; NEW_TASK is added as well.
	 */
	public void jumpTo(Class<? extends Activity> targetActivity) {
		final Intent jumpIntent = new Intent(this, targetActivity);
		jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(jumpIntent);
	}

	/**
	 * Clears the screens above an existing target, then finishes this one so it is not left on the
	 * stack.
	 */
	public void jumpToHome(Class<? extends Activity> targetActivity) {
		final Intent jumpIntent = new Intent(this, targetActivity);
		jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(jumpIntent);
		finish();
	}

	/**
	 * Returns to the start screen with data as its Uri, clearing the screens above it and
	 * finishing this one.
	 */
	public void goHome4Exit(Uri data) {
		//回到启动页并关闭当前页面
		Intent intent = new Intent(this, StartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(data);
		startActivity(intent);
		finish();
	}

	public void jumpToForResult(Class<? extends Activity> targetActivity,
			int requestCode) {
		jumpTo(targetActivity, null, requestCode);
	}

	public void jumpToForResult(Class<? extends Activity> targetActivity,
			Bundle data, int requestCode) {
		jumpTo(targetActivity, data, requestCode);
	}

	public void jumpTo(Class<? extends Activity> targetActivity, Bundle data) {
		jumpTo(targetActivity, data, -1);
	}

	/**
	 * A requestCode of 0 or more starts for a result, while -1 from the two-argument overload
	 * starts normally. Null data adds no extras.
	 */
	public void jumpTo(Class<? extends Activity> targetActivity, Bundle data, int requestCode) {
		Intent intent = new Intent(this, targetActivity);
		if (data != null) {
			intent.putExtras(data);
		}
		if (requestCode > -1) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}
	
	public void setCancelable(boolean cancelabled) {
		this.cancelable = cancelabled;
	}
	
	public void setProgressDialogMessage(int message) {
		this.progressDialogMessage = message;
	}
	
	/**
	 * The id is not examined. The first call builds the dialog, shows it, then applies the custom
	 * layout and the cancelable value current at that moment, so later setCancelable calls do not
	 * change it. Later calls only show the existing dialog and return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this).create();
			mDialog.show();
			mDialog.setContentView(R.layout.loading_process_dialog_color);
		if (cancelable) {
				mDialog.setCancelable(true);
			}else {
				mDialog.setCancelable(false);
			}
			currentProgress = mDialog;
			dialog = mDialog;
		}else {
			mDialog.show();
		}
		return dialog;
	}
	
	/**
	 * If the dialog is showing, only its message is refreshed from progressDialogMessage. A dialog
	 * that is not showing is dismissed again before showDialog brings it back.
	 */
	public void showProgress() {
		if (currentProgress != null) {
			if (currentProgress.isShowing()) {
				currentProgress.setMessage(getString(progressDialogMessage));
				return;
			}
			hideProgress();
		}
		// Marked running before the dialog is shown, so onTaskSuccess will toast for this task.
		setTaskRunning(true);
		showDialog(PROGRESS_DIALOG_ID);
	}
	
	public void hideProgress() {
		if (currentProgress != null) {
			currentProgress.dismiss();
		}
	}

	@Override
	public void setTaskRunning(boolean taskRunning) {
		this.taskRunning = taskRunning;
	}

	public boolean isTaskRunning() {
		return taskRunning;
	}

	/**
	 * Shows the success toast only while taskRunning is true; the message itself is not inspected.
	 */
	@Override
	public void onTaskSuccess(Message taskResult) {
		if (isTaskRunning()) {
			MyToast.getToast(this, "执行成功").show();
		}
	}

	/**
	 * Hides the dialog and logs out and clears the session before opening login with
	 * fromActivityName set to BaseActivity. This screen itself is not finished.
	 */
	@Override
	public void onTaskAuthFail() {
		hideProgress();
		session.logout();
		session.clear();
		Bundle bundle =new Bundle();
		bundle.putString("fromActivityName", "BaseActivity");
		jumpTo(LoginActivity.class,bundle);
	}

	/**
	 * Network errors and empty results both hide the dialog and show the same retry toast.
	 */
	@Override
	public void onTaskError(Message taskResult) {
		hideProgress();
    	MyToast.getToast(this, "网络不给力，请稍候再试！").show();
	}
	
	@Override
	public void NullMsg(){
		hideProgress();
    	MyToast.getToast(this, "网络不给力，请稍候再试！").show();
	}
	
	/**
	 * Writes a fixed latitude, longitude and address as persisted user data, then saves the
	 * session at once.
	 */
	protected void setDefultLocationInfo() {
		//保存默认经纬度和地址
		session.setPersistUserData("latitude", "38.927676");
		session.setPersistUserData("longitude", "121.651293");
		session.setPersistUserData("address", "辽宁省大连市中山广场");
		session.save();
	}
	
	/**
	 * Kept only to satisfy the interface: it never handles a message and always returns false.
	 */
	@Override
	@Deprecated
	public boolean process(Message taskResult) {
		//无效方法
		return false;
	}
	
	/**
	 * No-op load-more hooks that subclasses can override.
	 */
	public void onLoadMoreAppear(View loadMoreButton) {
	}
	
	public void onLoadMoreClick(View loadMoreButton) {
	}
	
	/**
	 * Each resume resets ActionReceiver to its manifest enabled state without killing the app. It
	 * then starts analytics for the page named by setTitle, which is null if setTitle was never
	 * called.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		PackageManager pm = this.getPackageManager();
		ComponentName compName = new ComponentName(
				this.getApplicationContext(), ActionReceiver.class);
		// 将广播接收器恢复为清单中的默认状态
		pm.setComponentEnabledSetting(compName,
				PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
				PackageManager.DONT_KILL_APP);
		MobclickAgent.onPageStart(title); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	/**
	 * Ends the analytics page and session opened in onResume, using the same title.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(title); //统计页面结束
		MobclickAgent.onPause(this);
	}
	
	
}
