/*
 * Bridge object whose @JavascriptInterface methods page scripts can call once it is added to a
 * WebView, holding a NelWebViewActivity for context, resources and starting activities. Scripts
 * can open a share sheet, read the stored new-version value, read the login token and session id,
 * and request navigation by passing prefixed link strings. linkView decodes those strings by
 * prefix in a fixed order, and the jumpTo helpers start the matching activity from the held
 * activity.
 */
package com.wellaza.android.easylife.activity.convenience;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.ADWebViewActivity;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.easylife.activity.community.CommunityListActivity;
import com.wellaza.android.easylife.activity.community.NelSubjectPromActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.activity.mall.NelWellAroundStoreActivity;
import com.wellaza.android.easylife.activity.trader.TraderInfoDescActivity;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.framework.utils.MyLogger;

public class RemoteInvokeService {
	
	/**
	 * Activity used as the context for shares, intents and string resources.
	 */
	NelWebViewActivity mContext;
	public RemoteInvokeService(NelWebViewActivity nelWebViewActivity){
		this.mContext = nelWebViewActivity;
	}
	
	//红包分享
	@JavascriptInterface
	public void redbagShare(String title , String text, String imageUrl , String linkUrl){
		 OnekeyShare oks = new OnekeyShare();
	        //指定使用快捷分享的通知图标
	        oks.setNotification(R.drawable.logo_image,
	        		mContext.getString(R.string.app_name));
	        // Five platforms are hidden from the share sheet.
	        oks.addHiddenPlatform(QZone.NAME);
	        oks.addHiddenPlatform(SinaWeibo.NAME);
	        oks.addHiddenPlatform(QQ.NAME);
	        oks.addHiddenPlatform(Email.NAME);
	        oks.addHiddenPlatform(ShortMessage.NAME);
	        // title标题，在印象笔记、邮箱、信息、微信、人人网和QQ空间使用
	        oks.setTitle(title);
	        //分享文本
	        oks.setText(text);
	        //是否禁掉SSO
	        oks.disableSSOWhenAuthorize();
	        //绑定的图片路径
	        if (imageUrl==null|| "".equals(imageUrl)) {
		       // Without an image URL, a local image is prepared first and the path held in
		       // NelWebViewActivity.TEST_IMAGE is shared instead.
		       mContext.initImagePath();
	           oks.setImagePath(NelWebViewActivity.TEST_IMAGE);
		    } else {
		    	  // Every ".webp" occurrence is removed; for example, a.jpg.webp becomes a.jpg.
		    	  oks.setImageUrl(imageUrl.replace(".webp", ""));
		    }
	        //url在微信、微博，^点信息、印象笔记和邮箱中使用。
	        oks.setUrl(linkUrl);
	        // site是分享此内容的网站名称，仅在QQ空间使用
	        oks.setSite(mContext.getString(R.string.app_name));
	        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
	        oks.setSiteUrl(linkUrl);
	        oks.setSilent(true);
	        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
	        oks.show(mContext);
	}
	
	//版本更新
	@JavascriptInterface
	public String sendVersionNumber(){
		
		// Returns whatever the session has persisted under version.new.
		return Session.getInstance().getPersistUserData("version.new");
	}
	
	/**
	 * js调用获取用户登录信息
	 */
	@JavascriptInterface
	public String sendToken(){
		String result;
		// The result always contains "&&&". Logged out, it is the separator alone with empty
		// sides; logged in, it is the token, the separator, then the session id.
		if (!Session.getInstance().isLogin()) {
			result = "&&&";
		}else{
			String token = Session.getInstance().getToken();
			String sessid = Session.getInstance().getSessionId();
			result = token + "&&&" + sessid;
		}
		return result;
	}
	
	/**
	 * js调用消息列表链接跳转接口
	 * @param linkURL 链接规则
	 */
	@JavascriptInterface
	public void linkView(String linkURL){
		// Prefixes are tested top to bottom, and only the first matching branch runs.
		MyLogger.logI("NelMainActivity---linkRule", "--"+linkURL+"--");
		Bundle bundle = new Bundle();
		
		if (linkURL.startsWith("traderId@", 0)) {
			// replaceAll treats the prefix as a regex and removes every occurrence; for example,
			// traderId@123 gives traderId 123. The stored coordinates are passed along with it.
			bundle.putString("traderId", linkURL.replaceAll("traderId@", ""));
			String longitude = Session.getInstance().getPersistUserData("longitude");
			String latitude = Session.getInstance().getPersistUserData("latitude");
			bundle.putString("longitude", longitude);
			bundle.putString("latitude", latitude);
			jumpTo(TraderInfoDescActivity.class, bundle);

		} else if (linkURL.startsWith("goodsId@", 0)) {
			// The id is stored under the key goodId.
			bundle.putString("goodId", linkURL.replaceAll("goodsId@", ""));
			jumpTo(CommunityGoodsDescActivity.class, bundle);

		} else if (linkURL.startsWith("web@", 0)) {
			bundle.putString("url", linkURL.replaceAll("web@", ""));
			jumpTo(ADWebViewActivity.class, bundle);

		} else if (linkURL.startsWith("prom@", 0)) {
			// Exactly one '@' is required. prom@12 opens the page with promId 12, while prom@12@x
			// or prom@ does nothing.
			String[] str = linkURL.split("@");
			if (str.length == 2) {
				Bundle data = new Bundle();
				data.putString("promId", str[1]);
				jumpTo(NelSubjectPromActivity.class, data);
			}

		} else if (linkURL.startsWith("promNew@", 0)) {
			String[] str = linkURL.split("@");
			if (str.length == 2) {
				Bundle data = new Bundle();
				data.putString("promId", str[1]);
				jumpTo(CommunityLimitBuySmallPageActivity.class, data);
			}
		}else if(linkURL.startsWith("mallTrader@")){
			// The second '@'-separated part is the trader id. "0" and "prefered" both open the
			// nearby store list; any other value opens that trader's store.
			String traderId = linkURL.split("@")[1];
			if("0".equals(traderId)){
				//代表全部推荐商家 跳转至优选商家列表（附近优选商家）
				jumpTo(NelWellAroundStoreActivity.class, bundle);
			}else if("prefered".equals(traderId)){
				//跳转至优选商家列表（附近优选商家）
				jumpTo(NelWellAroundStoreActivity.class, bundle);
			}else{
				//跳转至指定商家
				Intent intent = new Intent(mContext, MallStoreActivity.class);
				Bundle b = new Bundle();
				b.putString("traderId", traderId);
				intent.putExtras(b);
				mContext.startActivity(intent);
			}
		}else if(linkURL.startsWith("goodsId@")){
			String goodsId = linkURL.split("@")[1];
			Intent intent = new Intent(mContext,
					CommunityGoodsDescActivity.class);
			Bundle b = new Bundle();
			b.putString("goodsId", goodsId);
			intent.putExtras(b);
			mContext.startActivity(intent);
		}else if(linkURL.startsWith("mallTrader@prefered")){
			//切换到推荐商城
			jumpTo(NelWellAroundStoreActivity.class, bundle);
		}else if(linkURL.startsWith("mallCat@")){
			//跳轉至安心购首页二三级分类列表
			String ids = linkURL.replace("mallCat@", "");
			// The id pair follows the prefix; for example, mallCat@5@9 gives catId 5 and traderId
			// 9, sent with FromFlag StoreSubCat.
			String catId = ids.split("@")[0];
			String traderId = ids.split("@")[1];
			bundle.putString("catId", catId);
			bundle.putString("traderId", traderId);
			bundle.putString("FromFlag", "StoreSubCat");
			jumpTo(MallStoreActivity.class, bundle);
		} else if (linkURL.startsWith("mallCat3@")) {
			//跳转至安心购首页三级分类商品列表
			String ids = linkURL.replace("mallCat3@", "");
			// Same id layout as mallCat@, but opens the product list. mallCat3@ does not start
			// with mallCat@, because its eighth character is '3', so it reaches this branch.
			String catId = ids.split("@")[0];
			String traderId = ids.split("@")[1];
			bundle.putString("catId", catId);
			bundle.putString("traderId", traderId);
			jumpTo(CommunityListActivity.class, bundle);
		}

	}

	/**
	 * A request code above -1 starts the target for a result on the held activity; otherwise it is
	 * started normally. A null bundle adds no extras.
	 */
	protected void jumpTo(Class<? extends Activity> targetActivity,
			Bundle data, int request) {
		Intent intent = new Intent(mContext, targetActivity);
		if (data != null) {
			intent.putExtras(data);
		}
		if (request > -1) {
			mContext.startActivityForResult(intent, request);
		} else {
			mContext.startActivity(intent);
		}

	}

	/**
	 * Passes -1, so the target is started without expecting a result.
	 */
	protected void jumpTo(Class<? extends Activity> targetActivity, Bundle data) {
		jumpTo(targetActivity, data, -1);
	}

}
