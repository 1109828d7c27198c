/*
 * Gives activities a four-tab bottom menu bar and a rule that pressing back twice exits. A
 * subclass calls initBottomMenu after its layout is set. That method looks up the twelve bar views
 * and passes the chosen tab number to changeSelectedTab. Each tab change first resets every tab
 * through clearAllSelectedTab, then gives one tab its highlighted icon and red text and removes
 * its click listener. Every other tab's listener passes its target activity class to jumpTo.
 */
package com.wellaza.android.framework.base;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.activity.more.MorePageActivity;
import com.wellaza.android.easylife.activity.person.CenterPageActivity;
import com.wellaza.android.easylife.activity.trader.TraderListPageActivity;

/**
 * <pre>
 * 底部菜单控件使用方法：
 * 1、在onCreate()中添加：
 * 		super.initBottomMenu(1);
 * 
 * 2、改变默认的选中状態：首页(1)、资产(2)、个人中心(3)、更多(4)
 * 		改变选中项：super.changeSelectedTab(Integer);
 * 		清空所有选中状態（全部都可点击）：super.clearAllSelectedTab();
 * </pre>
 */
public class BaseActivityWithMenuBar extends BaseActivity
{
	private RelativeLayout menuBarHomePageRelativeLayout; // 底部菜单栏：首页（relativelayout）
	private ImageView menuBarHomePageImageView; // 底部菜单栏：首页（图标imageview）
	private TextView menuBarHomePageTextView; // 底部菜单栏：首页（textview）
	private RelativeLayout menuBarAssetsRelativeLayout; // 底部菜单栏：资产（relativelayout）
	private ImageView menuBarAssetsImageView; // 底部菜单栏：资产（图标imageview）
	private TextView menuBarAssetsTextView; // 底部菜单栏：资产（textview）
	private RelativeLayout menuBarCenterRelativeLayout; // 底部菜单栏：个人中心（relativelayout）
	private ImageView menuBarCenterImageView; // 底部菜单栏：个人中心（图标imageview）
	private TextView menuBarCenterTextView; // 底部菜单栏：个人中心（textview）
	private RelativeLayout menuBarMoreRelativeLayout; // 底部菜单栏：更多（relativelayout）
	private ImageView menuBarMoreImageView; // 底部菜单栏：更多（图标imageview）
	private TextView menuBarMoreTextView; // 底部菜单栏：更多（textview）

	/**
	 * Window within which a second back press exits; it is compared with the time since touchTime.
	 */
	long waitTime = 2000; // 再点击一次退出的等待毫秒数（默认2秒）
	/**
	 * Starts at 0, so the first press always shows the toast, because the current time minus zero
	 * is far above 2000.
	 */
	long touchTime = 0; // 按首次按返回键的毫秒数

    /**
     * 初始化底部菜单栏
     * @param defaultItemNum 默认的选中状態：首页(1)、资产(2)、个人中心(3)、更多(4)
     */
	public void initBottomMenu(int defaultItemNum)
	{
		// The layout must contain all twelve ids; a lookup that finds nothing leaves a null field,
		// and the setOnClickListener calls here and in the tab methods then throw.
		menuBarHomePageRelativeLayout = (RelativeLayout) findViewById(R.id.menu_bar_home_page_relativelayout);
		menuBarHomePageImageView = (ImageView) findViewById(R.id.menu_bar_home_page_imageview);
		menuBarHomePageTextView = (TextView) findViewById(R.id.menu_bar_home_page_textview);
		menuBarHomePageRelativeLayout.setOnClickListener(homePageOnClickListener);
		
		menuBarAssetsRelativeLayout = (RelativeLayout) findViewById(R.id.menu_bar_assets_relativelayout);
		menuBarAssetsImageView = (ImageView) findViewById(R.id.menu_bar_assets_imageview);
		menuBarAssetsTextView = (TextView) findViewById(R.id.menu_bar_assets_textview);
		menuBarAssetsRelativeLayout.setOnClickListener(assetsOnClickListener);

		menuBarCenterRelativeLayout = (RelativeLayout) findViewById(R.id.menu_bar_center_relativelayout);
		menuBarCenterImageView = (ImageView) findViewById(R.id.menu_bar_center_imageview);
		menuBarCenterTextView = (TextView) findViewById(R.id.menu_bar_center_textview);
		menuBarCenterRelativeLayout.setOnClickListener(centerOnClickListener);
		
		menuBarMoreRelativeLayout = (RelativeLayout) findViewById(R.id.menu_bar_more_relativelayout);
		menuBarMoreImageView = (ImageView) findViewById(R.id.menu_bar_more_imageview);
		menuBarMoreTextView = (TextView) findViewById(R.id.menu_bar_more_textview);
		menuBarMoreRelativeLayout.setOnClickListener(moreOnClickListener);

		// Must come after the lookups, since it touches every view found above.
		changeSelectedTab(defaultItemNum);
	}
	
	/**
	 * 改变菜单栏选中状態
	 * @param itemNum 选中项：首页(1)、资产(2)、个人中心(3)、更多(4)
	 */
	protected void changeSelectedTab(int itemNum)
	{
		// Resetting first keeps a single tab highlighted; a number outside 1–4 leaves every tab
		// grey and clickable.
		clearAllSelectedTab();

		switch (itemNum)
		{
		case 1:
			menuBarHomePageImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_button_image_y));
			menuBarHomePageTextView.setTextColor(getResources().getColor(com.lantatix.nfcali.R.color.red));
			// With the listener removed, tapping the tab that is already open calls no jumpTo.
			menuBarHomePageRelativeLayout.setOnClickListener(null);
			break;
		case 2:
			menuBarAssetsImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.main_trade_red));
			menuBarAssetsTextView.setTextColor(getResources().getColor(com.lantatix.nfcali.R.color.red));
			menuBarAssetsRelativeLayout.setOnClickListener(null);
			break;
		case 3:
			menuBarCenterImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.center_page_image_y));
			menuBarCenterTextView.setTextColor(getResources().getColor(com.lantatix.nfcali.R.color.red));
			menuBarCenterRelativeLayout.setOnClickListener(null);
			break;
		case 4:
			menuBarMoreImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_page_image_y));
			menuBarMoreTextView.setTextColor(getResources().getColor(com.lantatix.nfcali.R.color.red));	
			menuBarMoreRelativeLayout.setOnClickListener(null);
			break;
		}
	}
	
	/**
	 * 清空所有菜单栏选中状態（全部都可点击）
	 */
	protected void clearAllSelectedTab()
	{
		// Relies on initBottomMenu having filled the view fields. Each tab gets its plain icon,
		// grey text and its own listener back, which undoes any null listener set by
		// changeSelectedTab.
		menuBarHomePageImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.home_button_image));
		menuBarHomePageTextView.setTextColor(getResources().getColor(R.color.grey_9c9c9c));
		menuBarHomePageRelativeLayout.setOnClickListener(homePageOnClickListener);
		
		menuBarAssetsImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.main_trade));
		menuBarAssetsTextView.setTextColor(getResources().getColor(R.color.grey_9c9c9c));
		menuBarAssetsRelativeLayout.setOnClickListener(assetsOnClickListener);
		
		menuBarCenterImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.center_page_image));
		menuBarCenterTextView.setTextColor(getResources().getColor(R.color.grey_9c9c9c));
		menuBarCenterRelativeLayout.setOnClickListener(centerOnClickListener);
		
		menuBarMoreImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.more_page_image));
		menuBarMoreTextView.setTextColor(getResources().getColor(R.color.grey_9c9c9c));
		menuBarMoreRelativeLayout.setOnClickListener(moreOnClickListener);
	}
	
	/**
	 * Field initialisers run when the instance is constructed, before onCreate, so the listeners
	 * exist by the time initBottomMenu attaches them.
	 */
	private View.OnClickListener homePageOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			jumpTo(NelMainActivity.class);
		}
	};
	
	private View.OnClickListener assetsOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			jumpTo(TraderListPageActivity.class);
		}
	};
	
	private View.OnClickListener centerOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			jumpTo(CenterPageActivity.class);
		}
	};
	
	private View.OnClickListener moreOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			jumpTo(MorePageActivity.class);
		}
	};

	@Override
	public void onBackPressed()
	{
		long currentTime = System.currentTimeMillis();
		// For example, a press at 10000 ms stores touchTime 10000. A next press at 11500 gives
		// 1500 < 2000 and exits. A next press at 12500 instead gives 2500, shows the toast again
		// and restarts the window.
		if ((currentTime - touchTime) >= waitTime)
		{
			Toast.makeText(this, "再按一次退出优生活", Toast.LENGTH_SHORT).show();
			touchTime = currentTime;
		}
		else
		{
			// The URI carries flag=outApp to goHome4Exit; super.onBackPressed is never called, so
			// back never just finishes this activity.
			goHome4Exit(Uri.parse("easylife://StartActivity?flag=outApp"));
		}
	}
}
