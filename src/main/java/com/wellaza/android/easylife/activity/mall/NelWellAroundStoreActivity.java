/*
 * Shows nearby stores for the current session point, each with a logo, a name and up to four goods
 * images, all loaded from the server. Every onResume queues a request on the shared task object.
 * The reply comes back to onTaskSuccess under message id 144, the same id set on the task. That
 * handler rebuilds the store container row by row. It wires a tap on a store header to
 * MallStoreActivity and a tap on each goods slot to linkRule, which turns a prefixed link string
 * into a jump to the matching screen.
 */
package com.wellaza.android.easylife.activity.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.easylife.activity.community.CommunityListActivity;
import com.wellaza.android.easylife.activity.community.NelSubjectPromActivity;
import com.wellaza.android.easylife.activity.trader.TraderInfoDescActivity;
import com.wellaza.android.easylife.data.Trader4Index;
import com.wellaza.android.easylife.task.NelWellAroundStoreTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class NelWellAroundStoreActivity extends BaseActivity{

	/**
	 * Kept as a field so the anonymous listeners and linkRule can reach the activity as a context.
	 */
	private NelWellAroundStoreActivity context = this;
	/**
	 * Created once in onCreate and reused for every request that runTask queues.
	 */
	private NelWellAroundStoreTask nelWellAroundStoreTask;
	private LifeHandler lifeHandler;
	private LinearLayout nel_wellstore_trader_ll;
	private LayoutInflater inflater;
	/**
	 * Full display width in pixels, filled in onCreate and passed to ImageHelper.imageSquare for
	 * each goods slot.
	 */
	private int winWidth = 0;
	
	/**
	 * The NewApi lint warning is suppressed here because of the Display.getRealMetrics call.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_well_around_store_activity);
		
		// The handler and task must exist before onResume, which runs the task right after
		// onCreate.
		this.lifeHandler = new LifeHandler(this.context);
		this.nelWellAroundStoreTask = new NelWellAroundStoreTask(this.lifeHandler, this.context);
		
		DisplayMetrics metric = new DisplayMetrics();
        // getRealMetrics reports the whole display, including areas taken by system bars, so
        // winWidth can be wider than the usable window.
        getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        winWidth = metric.widthPixels; 
		
		inflater = LayoutInflater.from(context);
		
		initTitle();
		// initView must have run before a result arrives, because onTaskSuccess adds rows to the
		// container it looks up.
		initView();
	}

	private void initView() {
		nel_wellstore_trader_ll = (LinearLayout)findViewById(R.id.nel_wellstore_trader_ll);
	}
	
	private void initTitle() {
		TextView nel_common_title_text = (TextView) findViewById(R.id.nel_common_title_text);
		nel_common_title_text.setText("优选周边店");
		
		ImageView help_title_back = (ImageView) findViewById(R.id.help_title_back);
		help_title_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Running the request on every resume reloads the list each time the screen comes back to
		// the front.
		runTask();
	}


	/**
	 * Shows progress, sets up the shared task for a signed call without RSA or a session, and
	 * queues it on TaskManager; onTaskSuccess hides the progress.
	 */
	private void runTask() {
		super.showProgress();
		
		this.nelWellAroundStoreTask.setMothed("communityMall/getNiceTraderModule");
		this.nelWellAroundStoreTask.setRSA(false);
		this.nelWellAroundStoreTask.setSign(true);
		this.nelWellAroundStoreTask.setHasSession(false);
		this.nelWellAroundStoreTask.setResultRSA(false);
		this.nelWellAroundStoreTask.setMessageWhat(144);
		// pointId comes from the session and is the only parameter added here.
		this.nelWellAroundStoreTask.addParam("pointId",session.getPointId());
		TaskManager.getInstance().addTask(this.nelWellAroundStoreTask);
	}


	@Override
	public void onTaskSuccess(Message msg) {
		// Only replies with the id set in runTask are handled; progress is hidden at the end of
		// this branch even when the list is empty.
		if (msg.what == 144) {
			Bundle bundle = msg.getData();
			ArrayList<Trader4Index> arraylist=bundle.getParcelableArrayList("data");
			// Old rows are removed only when the new list has entries, so an empty or missing list
			// leaves the previous rows on screen; a non-empty reload clears them so rows are not
			// doubled.
			if(arraylist!=null&&arraylist.size()>0){
				nel_wellstore_trader_ll.removeAllViews();
				for(int i=0;i<arraylist.size();i++){
					// final so the click listener below still reads this entry after the loop
					// moves on.
					final Trader4Index wellStore=arraylist.get(i);
					
					// Each store gets its own row inflated with no parent; addView at the end
					// gives it its layout params.
					LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.nel_well_store_layout, null);
					
					ImageView nel_well_store_trader_iv = (ImageView) linear.findViewById(R.id.nel_well_store_trader_iv);
					FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_well_store_trader_iv, wellStore.getMallLogo());
					nel_well_store_trader_iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					
					TextView nel_well_store_trader_tv = (TextView) linear.findViewById(R.id.nel_well_store_trader_tv);
					nel_well_store_trader_tv.setText(wellStore.getTraderName());
					
					RelativeLayout nel_well_store_rl = (RelativeLayout)linear.findViewById(R.id.nel_well_store_rl);
					// Tapping the store header opens MallStoreActivity with this store's traderId.
					nel_well_store_rl.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							String traderId = wellStore.getTraderId();
							Intent intent = new Intent(NelWellAroundStoreActivity.this.context,MallStoreActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("traderId", traderId);
							intent.putExtras(bundle);
							NelWellAroundStoreActivity.this.startActivity(intent);
						}
					});
					
					List<com.wellaza.android.easylife.data.Module> moduleList = wellStore.getModules();
					
					
					// Four fixed goods slots; the two arrays are parallel, so index j picks a slot
					// and its image.
					int[] linearIds = {R.id.nel_well_store_good_01_ll, R.id.nel_well_store_good_02_ll, 
							R.id.nel_well_store_good_03_ll, R.id.nel_well_store_good_04_ll};
					int[] imageIds = {R.id.nel_well_store_good_01_iv, R.id.nel_well_store_good_02_iv,
							R.id.nel_well_store_good_03_iv, R.id.nel_well_store_good_04_iv};
					
					
					if(moduleList != null && moduleList.size() > 0){
						
						// At most four slots are filled. With six modules, slots one to four are
						// shown; with two modules, only the first two are made visible and the
						// rest stay as inflated.
						for(int j=0;j<moduleList.size()&&j<linearIds.length;j++){
							
							final com.wellaza.android.easylife.data.Module module = moduleList.get(j);
	
							LinearLayout goodsLinear = (LinearLayout) linear.findViewById(linearIds[j]);
							goodsLinear.setVisibility(View.VISIBLE);
								
							ImageView goodsIv = (ImageView) linear.findViewById(imageIds[j]);
							
							FinalBitMapHelper.getInstance(context).getFinalBitmap().display(goodsIv, module.getModPic());
							// The slot is looked up again by id and passed with the screen width
							// to ImageHelper.imageSquare.
							ImageHelper.imageSquare(goodsIv,(LinearLayout) linear.findViewById(linearIds[j]), winWidth);
									
							goodsLinear.setOnClickListener(new View.OnClickListener(){
								public void onClick(View arg0) {
									String linkUrl = module.getModLink();
									// The index argument is always 0 from this caller.
									NelWellAroundStoreActivity.this.linkRule(linkUrl, 0);
								}
							});
						}
							
					}
					
					nel_wellstore_trader_ll.addView(linear);
				}
				
			}
			
			
			super.hideProgress();
		}
	}
	
	
	/**
	 * Picks a target screen by the link's prefix, tested in order, and passes the id parts in a
	 * Bundle; a link that matches no prefix does nothing.
	 */
	private void linkRule(String linkURL, int index) {
		
		Bundle bundle = new Bundle();
		
		if (linkURL.startsWith("traderId@", 0)) {
			// replaceAll removes every copy of the prefix, so traderId@88 gives 88; the stored
			// longitude and latitude strings are sent along with it.
			bundle.putString("traderId",linkURL.replaceAll("traderId@", ""));
			String longitude = super.session.getPersistUserData("longitude");
			String latitude = super.session.getPersistUserData("latitude");
			bundle.putString("longitude",longitude);
			bundle.putString("latitude",latitude);
			context.jumpTo(TraderInfoDescActivity.class, bundle);
		} else if (linkURL.startsWith("goodsId@", 0)) {
			// This branch stores the id under the key goodId.
			bundle.putString("goodId",linkURL.replaceAll("goodsId@", ""));
			context.jumpTo(CommunityGoodsDescActivity.class, bundle);
		} else if (linkURL.startsWith("prom@", 0)) {
			// prom@12 splits into two parts and sends promId 12; any other part count opens
			// nothing.
			String[] str = linkURL.split("@");
			if (str.length == 2) {
				Bundle data = new Bundle();
				data.putString("promId",str[1]);
				context.jumpTo(CommunityLimitBuySmallPageActivity.class, data);
			}
		} else if (linkURL.startsWith("promNew@", 0)) {
			// Same two-part rule as prom@, but it opens NelSubjectPromActivity; promNew@ links
			// never match prom@ because the character after prom is N, not @.
			String[] str = linkURL.split("@");
			if (str.length == 2) {
				Bundle data = new Bundle();
				data.putString("promId",str[1]);
				context.jumpTo(NelSubjectPromActivity.class, data);
			}
		}else if (linkURL.startsWith("mallTrader@")){ //  神店商家推荐商品列表信息
			// The part after the first @ is the traderId, which is opened with an Intent rather
			// than jumpTo.
			String traderId = linkURL.split("@")[1];
			Intent intent = new Intent(NelWellAroundStoreActivity.this.context,MallStoreActivity.class);
			Bundle b = new Bundle();
			b.putString("traderId", traderId);
			intent.putExtras(b);
			NelWellAroundStoreActivity.this.startActivity(intent);
		}else if (linkURL.startsWith("goodsId@")){ // 超市商品分享 
			String goodsId = linkURL.split("@")[1];
			Intent intent = new Intent(NelWellAroundStoreActivity.this.context,CommunityGoodsDescActivity.class);
			Bundle b = new Bundle();
			b.putString("goodsId", goodsId);
			intent.putExtras(b);
			NelWellAroundStoreActivity.this.startActivity(intent);
		}else if (linkURL.startsWith("mallTrader@prefered")){ // 店家推荐
		}else if (linkURL.startsWith("mallCat@")){ // 商超二级列表
			// mallCat@5@9 leaves 5@9, which gives catId 5 and traderId 9.
			String ids = linkURL.replace("mallCat@", "");
			String catId = ids.split("@")[0];
			String traderId = ids.split("@")[1];
			bundle.putString("catId", catId);
			bundle.putString("traderId", traderId);
			context.jumpTo(MallStoreSubCatListActivity.class, bundle);
		}else if (linkURL.startsWith("mallCat3@")){ // 商超三级列表
			// mallCat3@ links do not match mallCat@ because the 3 comes before the @, so they
			// reach this branch and use the same split.
			String ids = linkURL.replace("mallCat3@", "");
			String catId = ids.split("@")[0];
			String traderId = ids.split("@")[1];
			bundle.putString("catId", catId);
			bundle.putString("traderId", traderId);
			context.jumpTo(CommunityListActivity.class, bundle);
		}
		
	}
	
	
}
