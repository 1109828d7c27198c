/*
 * Shows the signed-in user's electronic cards in a list and lets them bind, view, unbind and share
 * cards. onCreate builds the request tasks, adapter and lists, wires the views, and then requests
 * the card list. Each request finishes in onTaskSuccess, which tells the two requests apart by
 * their message codes 106 and 108. A successful unbind, or a bind screen that returns result 33,
 * reloads the whole list. Sharing reads an optional map of overrides that is used once and then
 * discarded.
 */
package com.wellaza.android.easylife.activity.mycard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.trader.TraderListPageActivity;
import com.wellaza.android.easylife.adapter.MyECardEleCardListAdapter;
import com.wellaza.android.easylife.data.ECardInfo;
import com.wellaza.android.easylife.task.ECardDelBindCardTask;
import com.wellaza.android.easylife.task.ECardGetCardListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyEcardListPageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	
	private ImageView goBack;
	private MyECardEleCardListAdapter eleAdapter;
	private ListView electronCardList;
	private Button electronCardListAddBtn;
	/**
	 * Holds this activity so that the tasks, adapter, toasts and intents all receive the same
	 * context.
	 */
	private MyEcardListPageActivity mContext;
	private ECardGetCardListTask getCardListTask;
	private ECardDelBindCardTask delBindCardTask;
	
	private LifeHandler lifeHandler;
	private ArrayList<ECardInfo> allCardsList;
	private ArrayList<ECardInfo> eleCardList;
	private static final String IS_FRIST_START = "isFristStartEcrad";
	
	private PopupWindow popupWindow;
	private TextView popupwin_tv;//购买优惠券textview
	private HashMap<String, String> shareHashMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ecard_list_page_activity);
		
		mContext = this;
		// The handler is shared by both tasks, so their results come back to onTaskSuccess through
		// it.
		lifeHandler = new LifeHandler(this);
		getCardListTask = new ECardGetCardListTask(lifeHandler, mContext);
		delBindCardTask = new ECardDelBindCardTask(lifeHandler,mContext);
		eleAdapter = new MyECardEleCardListAdapter(mContext);
		shareHashMap = new HashMap<String,String>();
		allCardsList = new ArrayList<ECardInfo>();
		allCardsList.clear();
		eleCardList = new ArrayList<ECardInfo>();
		eleCardList.clear();
		
		initView();
		initPopupWin();
		getCardList();

	}
	@Override
	protected void onResume() {
		setTitle("壹卡列表");
		super.onResume();
		
	}
	public void initView(){
		electronCardList = (ListView) findViewById(R.id.electron_card_list);
		electronCardList.setAdapter(eleAdapter);
		electronCardList.setOnItemLongClickListener(this);
		electronCardList.setOnItemClickListener(this);
		electronCardListAddBtn = (Button) findViewById(R.id.electron_card_list_add_btn);
		electronCardListAddBtn.setOnClickListener(this);
		goBack = (ImageView) findViewById(R.id.e_card_page_list_title_back);
		goBack.setOnClickListener(this);
		popupwin_tv = (TextView) findViewById(R.id.buy_e_card);
		popupwin_tv.setOnClickListener(this);
	}
	/*
	 * 获取用户所有电子和代金券
	 * */
	public void getCardList(){
		// The progress indicator shown here is hidden in the 106 branch of onTaskSuccess.
		super.showProgress(); 
		getCardListTask.setMothed("onlycard/getCardsListNew");
		getCardListTask.setRSA(false);
		getCardListTask.setSign(true);
		getCardListTask.setHasSession(true);
		getCardListTask.setResultRSA(true);
		getCardListTask.addParam("pageSize", "12");
		getCardListTask.addParam("pageNum", "0");
		// Must match the 106 branch in onTaskSuccess, or the loaded list is never shown.
		getCardListTask.setMessageWhat(106);
		TaskManager.getInstance().addTask(getCardListTask);
	}
	/*
	 * 删除一张电子壹卡
	 * */
	public void delCardByCardNum(ECardInfo info){
		super.showProgress(); 
		delBindCardTask.setMothed("onlycard/unBanding");
		delBindCardTask.setRSA(false);
		delBindCardTask.setSign(true);
		delBindCardTask.setHasSession(true);
		delBindCardTask.setResultRSA(false);
		// Must match the 108 branch in onTaskSuccess, which reads the unbind status.
		delBindCardTask.setMessageWhat(108);
		delBindCardTask.addParam("cardNum", info.getCardNum());
		TaskManager.getInstance().addTask(delBindCardTask);
	}
	@Override
	public void onTaskSuccess(Message msg) {
		ArrayList<ECardInfo> allCardList ;
		Bundle bundle = msg.getData();
		// Both lists are cleared before anything is added, so a reload replaces rows instead of
		// appending to them. A null "data" list leaves the screen empty but still refreshes it.
		if (msg.what == 106) {					//获取用户壹卡列表
			allCardList = bundle.getParcelableArrayList("data");
			allCardsList.clear();
			eleAdapter.clear();
			if (allCardList !=null) {
				allCardsList.addAll(allCardList);
				eleAdapter.addAll(allCardsList);
				eleAdapter.notifyDataSetChanged();
			}else {
				eleAdapter.notifyDataSetChanged();
			}
			super.hideProgress();
		}else if (msg.what == 108) {							//删除电子壹卡
			String status = bundle.getString("data");
			// Only the string "1" counts as success; any other value, including a missing one,
			// shows the failure toast. On success the list is requested again so the unbound card
			// disappears.
			if ("1".equals(status)) {
				MyToast.getToast(mContext, "解绑成功").show();
				super.hideProgress();
				getCardList();
			}else {
				MyToast.getToast(mContext, "解绑失败").show();
				super.hideProgress();
			}
		}
	}
	@Override
	public void onClick(View v) {
		// The fast-double-click check guards all three buttons, so a quick second tap does
		// nothing.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == electronCardListAddBtn) {
				Intent intent =new Intent(mContext,ECardBindActivity.class);
				Bundle bundle = new Bundle();
				// An empty card number is passed, so the bind screen opens with no card filled in.
				bundle.putString("cardNum", "");
				intent.putExtras(bundle);
				// Request code 22 is what onActivityResult checks before it reloads.
				mContext.startActivityForResult(intent, 22);
			}else if(v == goBack){
				mContext.finish();
			}else if (v == popupwin_tv) {
				jumpTo(TraderListPageActivity.class);
			}
		}
	}
	
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		// The list reloads only when result 33 comes back for request 22; any other result or
		// request changes nothing.
		if (resultCode == 33) {
			if (22 == requestCode) {
				getCardList();
			}
		}
	}
	private void initPopupWin(){
        //获取自定义布局文件的视图  
        LinearLayout linearView = (LinearLayout) LayoutInflater.from(mContext).inflate(  
                R.layout.my_ecard_popup_layout, null);   
        // The popup spans the full width and is as tall as its content.
        popupWindow = new PopupWindow(linearView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout nel_myecard_sign_trader_ll  = (LinearLayout) linearView.findViewById(R.id.nel_myecard_sign_trader_ll);
        // Each popup entry opens its screen first and then closes the popup.
        nel_myecard_sign_trader_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jumpTo(TraderListPageActivity.class);
				popupWindow.dismiss();
			}
		});
        LinearLayout nel_myecard_modify_pwd_ll  = (LinearLayout) linearView.findViewById(R.id.nel_myecard_modify_pwd_ll);
        nel_myecard_modify_pwd_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jumpTo(ECardForgetPwdActivity.class);
				popupWindow.dismiss();
			}
		});
        //设置弹出窗体的背景  
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty));  
        //设置弹出窗体可点击  
        popupWindow.setFocusable(true);
        // Together with the background set above, focus and outside touch let a tap outside the
        // popup close it.
        popupWindow.setOutsideTouchable(true);  
        popupWindow.update();  
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {  
            public void onDismiss() {  
            }  
        });  

	}
	@Override
	public boolean onItemLongClick(AdapterView<?> listView, View arg1, int arg2, long arg3) {
		// Long-pressing toggles a single shared menu state. If any row's menu is open, a long
		// press on any row closes it, and the card number is reset to empty.
		if (listView == electronCardList) {
			ECardInfo info = (ECardInfo) listView.getItemAtPosition(arg2);
			if (!eleAdapter.isShowMenu()) {
				eleAdapter.setShowMenu(true);
				eleAdapter.setShowMenuByNum(info.getCardNum());
				eleAdapter.notifyDataSetChanged();
			}else {
				eleAdapter.setShowMenu(false);
				eleAdapter.setShowMenuByNum("");
				eleAdapter.notifyDataSetChanged();
			}
		}
		// Returning true consumes the long press, so onItemClick does not also open the detail
		// screen.
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> listView, View arg1, int arg2, long arg3) {
		if (listView == electronCardList) {
			ECardInfo info = (ECardInfo) listView.getItemAtPosition(arg2);
			Bundle bundle = new Bundle();
			bundle.putString("cardNum", info.getCardNum());
			// Opens the card detail screen, passing the card number and a flag of "1".
			bundle.putString("flag", "1");
			jumpTo(MyECardDescActivity.class,bundle);
		}

	}
	public void shareMyCard(ECardInfo info){
		ECardInfo card = info;
		// Uses no preset platform and no silent mode, so the share panel is shown for the user to
		// choose.
		showOnekeyshare(card, null,false);
	}
	@Override
	protected void setShareHashMap(HashMap<String,String> shareHashMap) {
		this.shareHashMap = shareHashMap;
	}
	/**
	 * The share text is built from the card number, password and amount, with the amount divided
	 * by 100 before it is shown as yuan. For example, an amount of 5000 gives 50.
	 */
	protected void showOnekeyshare(ECardInfo info,String platform, boolean silent) {
		String title = "欢迎使用优生活！";
		String text =title+ "[优生活] 电子壹卡产品。卡号 :"+info.getCardNum()+"密码："+ info.getPwd()+"面值"+info.getAmount()/100+"元；客服电话：400-000-0000。请登录壹卡官方APP优生活，进入app首页->壹卡->我的壹卡，进行电子卡的添加即可查看卡片的付款码，凭付款码可在壹卡联盟商户进行消费。优生活下载地址 "+"http://app.sharecard.example/download/index.html";
		String photoUrl = null;
		
		// A title from the map is used only if it is non-null and non-empty. The empty map set in
		// onCreate therefore keeps the default title.
		if(shareHashMap!=null){
			title=  shareHashMap.get("title");
			if(title == null || "".equals(title)){
				title = "欢迎使用优生活！";
			}
			text =  shareHashMap.get("text");
			text =title+ "[优生活] 电子壹卡产品。卡号 :"+info.getCardNum()+"密码："+ info.getPwd()+"面值"+info.getAmount()/100+"元；客服电话：400-000-0000。请登录壹卡官方APP优生活，进入app首页->壹卡->我的壹卡，进行电子卡的添加即可查看卡片的付款码，凭付款码可在壹卡联盟商户进行消费。优生活下载地址 "+"http://app.sharecard.example/download/index.html";
			photoUrl = shareHashMap.get("imageUrl");
		}
		final OnekeyShare oks = new OnekeyShare();
		// 设置通知栏图标和标题
		oks.setNotification(R.drawable.logo_image, getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);  
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl("http://app.sharecard.example/download/index.html");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(text);
		// url在微信、微博，Facebook等平台中使用
		String clickFlag =null;
		if(shareHashMap!=null){
			clickFlag =  shareHashMap.get("clickFlag");
		}
		if(shareHashMap!=null){
			clickFlag =  shareHashMap.get("clickFlag");
		}
		// The click URL is set only when there is no map, or the map has no "clickFlag" entry.
		if(clickFlag == null){
			oks.setUrl("http://app.sharecard.example/download/index.html");
		}

		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://app.sharecard.example/download/index.html");

		oks.setSilent(silent);
		// When platform is null none is set on the share, so the platform list is shown.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
		// The map is emptied and the field is set to null, so a later share uses the defaults
		// unless setShareHashMap is called again first.
		if (shareHashMap != null) {
			shareHashMap.clear();
		}
		shareHashMap = null;
	}
}
