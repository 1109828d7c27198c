/*
 * Shares a voucher to WeChat friends or WeChat Moments through ShareSDK's OnekeyShare, using the
 * link, title, text and image passed in the intent extras. A checkbox's state is sent to
 * "vouchers/updateShareContent" as showContent "1" (checked) or "0" (unchecked), together with
 * shareId. initView checks the box and sends "1" at once, and each later click on the box sends
 * the new state. Replies come back to onTaskSuccess with what 165.
 */
package com.wellaza.android.easylife.activity.redbag;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.task.RedBagShareConstentStatusTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class RedBagShareSelectedActivity extends BaseActivity implements View.OnClickListener{
	
	private RedBagShareSelectedActivity mContext;
	private LifeHandler lifeHandler;
	private RedBagShareConstentStatusTask constentTask;
	private ImageButton share_dismiss_btn;
	private ImageButton share_weixin_btn;
	private ImageButton share_pengyouquan_btn;
	private CheckBox share_cb;
	private String shareId;
	private String showContent;
	private String shareAdr;
	private String shareTitle;
	private String shareText;
	private String shareImgLink;

	@Override
	protected void onResume() {
		setTitle("充值面额");
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.redbag_share_selected_activity);
		mContext=this;
		lifeHandler=new LifeHandler(mContext);
		constentTask=new RedBagShareConstentStatusTask(lifeHandler, mContext);
		
		// The title, text and image come from the "vouchersTitle", "vouchersContent" and
		// "vouchersPic" extras. Any of them left null later blocks sharing in showOnekeyshare.
		Bundle data = getIntent().getExtras();
		
		if(data!=null){
			shareId = data.getString("shareId");
			shareAdr = data.getString("shareAdr");
			shareTitle = data.getString("vouchersTitle");
			shareText = data.getString("vouchersContent");
			shareImgLink = data.getString("vouchersPic");
		}

		initView();
	}

	/**
	 * 运行任务
	 */
	private void runTask(){
		constentTask.setMothed("vouchers/updateShareContent");
		constentTask.setRSA(false);
		constentTask.setSign(true);
		constentTask.setHasSession(true);
		constentTask.setResultRSA(false);
		constentTask.setMessageWhat(165);
		// The request is queued only when both values are set. Without a shareId extra, every call
		// just logs and returns.
		if(shareId!=null && showContent!=null){
			constentTask.addParam("shareId", shareId);
			constentTask.addParam("showContent", showContent);
		}else{
			Log.e("getOrderInfoForLifePay", "参数为null");
			return;
		}
		TaskManager.getInstance().addTask(constentTask);
	}
	
	
	private void initView() {
		
		share_dismiss_btn=(ImageButton)findViewById(R.id.share_dismiss_btn);
		share_weixin_btn=(ImageButton)findViewById(R.id.share_weixin_btn);
		share_pengyouquan_btn=(ImageButton)findViewById(R.id.share_pengyouquan_btn);
		share_cb=(CheckBox)findViewById(R.id.share_cb);
		// The box starts checked, and the matching "1" is reported right away, before any click
		// listener is attached.
		share_cb.setChecked(true);
		showContent="1";
		runTask();
		share_cb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isChecked already gives the state after the click, so showContent mirrors what
				// the user now sees.
				if(share_cb.isChecked()){
					showContent="1";
				}else{
					showContent="0";
				}
				runTask();
			}
		});
		

		share_dismiss_btn.setOnClickListener(this);
		share_weixin_btn.setOnClickListener(this);
		share_pengyouquan_btn.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		if(!FastDoubleClickUtil.isFastDoubleClick()){
			switch (v.getId()) {
			case R.id.share_dismiss_btn:
				finish();
				break;

			case R.id.share_weixin_btn://微信分享
				MyToast.getToast(mContext, "微信分享").show();
				// silent is true, so the share goes straight to the given platform instead of
				// opening the platform menu.
				showOnekeyshare("111", Wechat.NAME, true);
				break;
				
				
			case R.id.share_pengyouquan_btn://朋友圈分享
				MyToast.getToast(mContext, "朋友圈分享").show();
				showOnekeyshare("222", WechatMoments.NAME, true);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 165) {
			if(bundle.getString("status").equals("0")){
				
			}
		}
		
	}

	
	/**
	 * 启动微信分享
	 */
	protected void showOnekeyshare(String promoName,String shareType, boolean silent) {
		// All four values from the extras are required; if any is missing, a toast is shown and
		// nothing is shared.
		if(shareAdr==null || shareTitle==null || shareText==null || shareImgLink==null){
			MyToast.getToast(mContext, "分享参数错误").show();
			return;
		}
		OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.logo_image, getString(R.string.app_name));
		oks.setTitle(shareTitle);
		oks.setText(shareText);
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		if(shareImgLink!=null && !"".equals(shareImgLink)){
			// Strips ".webp" from the image URL before sharing. For example, "a.jpg.webp" becomes
			// "a.jpg".
			oks.setImageUrl(shareImgLink.replace(".webp", ""));
		}else{
			// imagePath是图片的本地路径，
			mContext.initImagePath();
			oks.setImagePath(TEST_IMAGE);
		}

		oks.setUrl(shareAdr);
		oks.setSilent(silent);//如果false则跳出分享选择菜单
		if (shareType != null) {
			// Picks the single target platform, WeChat friends or Moments, by the name passed from
			// onClick.
			oks.setPlatform(shareType);
		}
		// 去自定义不同平台的字段内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
	}

}
