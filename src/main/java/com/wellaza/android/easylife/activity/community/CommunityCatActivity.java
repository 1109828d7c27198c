/*
 * Shows the user's shopping cart. A cart string kept in the session is parsed into per-trader
 * quantity maps, the goods' details are fetched from the server, and the result is shown in a
 * grouped list with one section per trader and one row per good. Checkbox, quantity and delete
 * actions rewrite the session string, recompute the total in cents with promotion discounts, and
 * refresh the cart badge, total label and order button. Most state is shared through instance maps
 * keyed by trader name or goods id, and onTaskSuccess must fill them before the list or any price
 * method runs. Submitting sends only the checked goods to a checkout request, whose reply opens
 * the order screen.
 */
package com.wellaza.android.easylife.activity.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.data.CatGoodInfo;
import com.wellaza.android.easylife.data.CommunityOrderPriceInfo;
import com.wellaza.android.easylife.data.PromDetail;
import com.wellaza.android.easylife.data.Trader4Cart;
import com.wellaza.android.easylife.task.GetCatGoodListTask;
import com.wellaza.android.easylife.task.NelCartCheckoutTask;
import com.wellaza.android.easylife.util.NelRootNav;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.adapter.GroupBaseAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.wellaza.android.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Section and row views and their listeners are built by the inner FunAdapter. Replies to the
 * goods-list request and the checkout request both arrive in onTaskSuccess, told apart by the
 * message codes set in runTask and runTaskCartCheckout.
 */
public class CommunityCatActivity extends BaseActivityWithMenuBar implements OnClickListener {
	private FunAdapter adapter;
	private TextView cartNum;
	private ListView catListView;
	private RelativeLayout noDataView;
	private TextView catNum;
	private TextView totelMoney;
	private TextView noDataBtn;
	private ImageView nel_cat_title_back_iv;// 标题栏返回
	private RelativeLayout mall_cat_msg_title_view;
	private LayoutInflater mInflater;
	private LifeHandler lifeHandler;
	private int page = 0;
	CommunityCatActivity mContext;
	GetCatGoodListTask getGoodListTask;
	private NelCartCheckoutTask nelCartCheckoutTask;
	/**
	 * Goods received from the list request; onTaskSuccess appends each reply's goods. The
	 * promotion grouping in countAllPrice, delGood, rushCat, rushCatLow and editRushCat walks this
	 * list to build promoMap.
	 */
	ArrayList<CatGoodInfo> catGoods;
	/**
	 * Section order of the list, one trader name per section; FunAdapter maps a section index to a
	 * trader through it.
	 */
	ArrayList<String> traderNameList = new ArrayList<String>();
	/**
	 * Goods grouped by trader name, rebuilt from each list reply and shrunk by delGood; FunAdapter
	 * takes a section's rows from it.
	 */
	HashMap<String, ArrayList<CatGoodInfo>> catDataMap = new HashMap<String, ArrayList<CatGoodInfo>>();
    /**
     * Cart quantities as trader name, then goods id, then quantity string. It is parsed from and
     * written back to the session value "mallCat" in the form name@id=qty#id=qty#, with traders
     * joined by commas, for example ShopA@11=2#12=1#,ShopB@20=3#,.
     */
    HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();    
	/**
	 * Check state per trader name and goods id. filterGoods uses it to split the session cart into
	 * checked and unchecked parts, so every good in the session cart needs an entry here.
	 */
	private Map<String, Map<String, Boolean>> checkBoxMap = new HashMap<String, Map<String, Boolean>>();	
	/**
	 * Check state of each trader header. Its keys also drive the check-all loop and ifCheckAll.
	 */
	private Map<String, Boolean> traderCheckBoxMap = new HashMap<String,Boolean>();
	/**
	 * Flat goods id to checked flag, read by getFinalPrice and countCheckedGoodsNum. The listeners
	 * that change a check update it together with checkBoxMap.
	 */
	private Map<String, Boolean> goodsCheckBoxMap = new HashMap<String,Boolean>();
	/**
	 * Subtotal TextView of each rendered section, keyed by trader name; filled in getSectionView
	 * and read by countTraderMoney and the trader checkbox listener.
	 */
	private Map<String, TextView> traderViewMap = new HashMap<String, TextView>();
	/**
	 * Goods id to true when the server reports a stock below GOOD_NUM. Such goods are forced
	 * unchecked by the check-all and trader listeners and priced at 0 by getFinalPrice.
	 */
	private Map<String, Boolean> goodsSoldOut = new HashMap<String, Boolean>();
	CheckBox checkBoxAll = null;
	/**
	 * Comma-terminated id list sent with the list request, for example "11,12,20,". onTaskSuccess
	 * compares its count with the number of goods in the reply and then resets it.
	 */
	String goodsIds = "";
	/**
	 * Goods id to "promPrice=salePrice=promId=canBuy", for example "1200=1500=p1=2". A missing
	 * promotion price or id leaves its slot empty, as in "=1500==-1"; getFinalPriceWithoutCheck
	 * splits it on "=".
	 */
	HashMap<String, String> priceMap = new HashMap<String, String>();
	/**
	 * Goods id to quantity string, rebuilt from catMap after every change; the price loops iterate
	 * its keys.
	 */
	HashMap<String, String> numMap = new HashMap<String, String>();
	/**
	 * Last computed total in yuan, that is the cent total divided by 100, passed as "totelPrice"
	 * to the order screen.
	 */
	float totelPriceMoney;	
	/**
	 * Order button; its listener and background are switched between active and inactive by
	 * changeSubBtnByTotalMoney and the check-all listener.
	 */
	private Button goSubBtn;
	
	/**
	 * Set when the order button is pressed with goods loaded; onPause then skips setting the
	 * session "loadCat" flag.
	 */
	public boolean clickSub = false;
	/**
	 * Minimum stock for a good to be orderable. Below it the row shows the sold-out label, hides
	 * the quantity controls, and its checkbox cannot be clicked.
	 */
	private static int GOOD_NUM = 1;
	/**
	 * "name=id," pairs for every loaded good, for example "ShopA=7,ShopB=9,". getGoodsParam maps
	 * trader names to ids through it, and it is passed to the order screen.
	 */
	private String tradersStr = "";
	private NelRootNav root;
	private ArrayList<PromDetail> promos;
	/**
	 * PromDetail by promotion id. It is replaced only when a list reply carries a non-empty
	 * promotion list.
	 */
	HashMap<String, PromDetail> promoDataMap;
	/**
	 * Promotion id, then goods id, then quantity, regrouped before each discount pass. The
	 * discount loops and the row promotion display read per-promotion quantities from it.
	 */
	HashMap<String, HashMap<String, String>> promoMap;
	private ArrayList<Trader4Cart> traderList;
	/**
	 * Trader4Cart by trader id. Its minimum order and free-shipping amounts feed
	 * countShippingAmount through the section view's tag.
	 */
	private HashMap<String, Trader4Cart> trader4CartMap = new HashMap<String, Trader4Cart>();
	/**
	 * Subtotal per trader id in yuan, as a string, updated whenever a section subtotal is
	 * computed.
	 */
	private HashMap<String, String> traderPricetMap = new HashMap<String, String>();
	/**
	 * Trader name to trader id, filled from every good of each list reply.
	 */
	private HashMap<String, String> traderMap = new HashMap<String, String>();
	/**
	 * Latest section view per trader id, tagged with its Trader4Cart; countShippingAmount changes
	 * the tip views inside it.
	 */
	private HashMap<String, View> traderT4cMap = new HashMap<String, View>();
	private HashMap<String, String> traderNameMap = new HashMap<String, String>(); 
	/**
	 * The "rootJumpTo" extra of the launching intent.
	 */
	private String isRootJump;
	/** 是否需要刷新 */
	private boolean refreshFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_cat_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		// Both tasks get lifeHandler; their results come back as messages whose what codes are set
		// in runTask and runTaskCartCheckout.
		getGoodListTask = new GetCatGoodListTask(lifeHandler, mContext);
        nelCartCheckoutTask = new NelCartCheckoutTask(lifeHandler, mContext);
		mInflater = LayoutInflater.from(mContext);
		promos = new ArrayList<PromDetail>();
		promos.clear();
		promoMap = new HashMap<String, HashMap<String,String>>();
		promoMap.clear();
		promoDataMap = new HashMap<String, PromDetail>();
		promoDataMap.clear();
		catGoods = new ArrayList<CatGoodInfo>();
		// The adapter must exist before initView, which attaches it to the list view.
		adapter = new FunAdapter();
		isRootJump = this.getIntent().getStringExtra("rootJumpTo");
		// Order matters: initView finds the views, initRootNav creates root, and myResume uses
		// noDataView, mall_cat_msg_title_view and root, so it runs last.
		initView();
		initRootNav();
		myResume();
		findViewById(R.id.nel_cat_root_ic).setVisibility(View.GONE);
		// Replaces the list's layout params so that it fills the space below the title bar with a
		// bottom margin of the dp_61 dimension.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.bottomMargin = (int)getResources().getDimension(R.dimen.dp_61);
		lp.addRule(RelativeLayout.BELOW, R.id.mall_cat_title_bar);
		catListView.setLayoutParams(lp);
	}

	@Override
	protected void onResume() {
		// Runs after onCreate, so root already exists; the badge is refreshed from the session
		// each time the screen returns.
		super.setTitle("购物车");
		root.refreshCart(session, cartNum);
		super.onResume();
	}

	private void initRootNav() {
		cartNum = (TextView) findViewById(R.id.nel_main_cart_num_tv);
		root = new NelRootNav(mContext,findViewById(R.id.nel_main_navbar),findViewById(R.id.nel_main_navbar_cart) , cartNum);
		root.setCurPage(NelRootNav.NEL_MAIN_CART_CUR);
	}

	/**
	 * Loads the cart when logged in: parses the session cart into catMap, builds goodsIds and
	 * starts the list request. When not logged in it clears the session and opens login with
	 * request code 900, and onActivityResult finishes this activity when that request returns.
	 */
	private void myResume() {
		setTitle("购物车");
		if (!session.isLogin()) {
			String catFlag = "1";
			hideProgress();
			session.logout();
			session.clear();
			Intent intent = new Intent(this, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("catFlag", catFlag);
			bundle.putString("fromActivityName", "BaseActivity");
			intent.putExtras(bundle);
			startActivityForResult(intent,900);
		} else {
			// With refreshFlag false the reload is skipped once; the flag is set back to true at
			// the end either way.
			if (refreshFlag) {
			goodsIds = "";
            String catString = session.getMallCat("mallCat");
            catMap.clear();
    		this.traderNameList.clear();
    		this.catDataMap.clear();
            // "ShopA@11=2#12=1#," splits on "," into one trader entry, because split drops the
            // trailing empty piece, then on "@" and "#" into ids 11 and 12 with quantities 2 and
            // 1.
            if (!"".equals(catString) && catString!=null) {
                //如果购物车数据本地也有，更新到购物车中
                String[] traderdata = catString.split(",");
                for (int i = 0; i < traderdata.length; i++) {
                    HashMap<String, String> goodMap = new HashMap<String, String>();
                    String triderId = traderdata[i].split("@")[0];
                    String goodString = traderdata[i].split("@")[1];
                    String[] goods = goodString.split("#");
                    for (int j = 0; j < goods.length; j++) {
                        String goodId = goods[j].split("=")[0];
                        String goodName = goods[j].split("=")[1];
                        goodMap.put(goodId, goodName);
                    }
                    catMap.put(triderId, goodMap);
                }
            }
            // Collects every goods id with a trailing comma; catMap {ShopA: {11, 12}, ShopB: {20}}
            // gives "11,12,20," in the map's iteration order.
            Iterator<String> traderNameIter=catMap.keySet().iterator();
            while(traderNameIter.hasNext()){
                String traderkey=traderNameIter.next();
                HashMap<String, String> goodsval=catMap.get(traderkey);
                Iterator<String> goodsIter=goodsval.keySet().iterator();
                while(goodsIter.hasNext()){
                    String goodskey=goodsIter.next();
                    goodsIds += goodskey + ",";
                }
            }
            if (!"".equals(goodsIds)) {
            	runTask("0");
                noDataView.setVisibility(View.GONE);
                mall_cat_msg_title_view.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.VISIBLE);
                mall_cat_msg_title_view.setVisibility(View.GONE);
                root.refreshCart(0, cartNum);
            }
			}
		}
		refreshFlag = true;
	}

	public void initView() {
		catListView = (ListView) findViewById(R.id.mall_cat_list);
		this.noDataView = (RelativeLayout) this.findViewById(R.id.cat_no_data_view);
		this.noDataView.setVisibility(View.GONE);
		goSubBtn = (Button) findViewById(R.id.mall_cat_sub_to_center);
		goSubBtn.setOnClickListener(this);
		catNum = (TextView) findViewById(R.id.mall_cat_much);
		totelMoney = (TextView) findViewById(R.id.mall_all_money);
		noDataBtn = (TextView) findViewById(R.id.nel_myorder_gobuy_tv);
		noDataBtn.setOnClickListener(this);

		catListView.setAdapter(adapter);
		nel_cat_title_back_iv=(ImageView)findViewById(R.id.nel_cat_title_back_iv);
		// The back arrow finishes the activity for every value of rootJumpTo.
		nel_cat_title_back_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!"1".equals(isRootJump)){
					finish();
				}else{
					finish();	
				}	
			}
		});
		nel_cat_title_back_iv.setVisibility(View.VISIBLE);
		
		mall_cat_msg_title_view = (RelativeLayout) this.findViewById(R.id.mall_cat_msg_title_view);
	}

	/**
	 * 计算运费差额信息
	 * 
	 * @param traderId 商家id
	 * @param traderPrice 金额	 
	 */
	public void countShippingAmount(final String traderId,float traderPrice){
		// The section view must already be registered in traderT4cMap by getSectionView, and its
		// tag supplies the Trader4Cart; with a null tag the tips are left unchanged. traderPrice
		// is in yuan while the Trader4Cart amounts are compared in cents, hence the "* 100".
		View convertView = traderT4cMap.get(traderId);
		Trader4Cart t4c = (Trader4Cart) convertView.getTag();
		if(t4c!=null){
			String sentTips = "";
			String sentTips2 = "";
			// Each tip text is built only when its amount is above zero, and an empty minimum tip
			// sends the display to the free-shipping branch.
			if(Integer.parseInt(t4c.getMinAmount())>0){   
				sentTips = "本店满￥" + StringUtil.moneyFormat(t4c.getMinAmount())+"起送";   
			}
			if(Integer.parseInt(t4c.getShippingFree())>0){   
				sentTips2 = "满￥" + StringUtil.moneyFormat(t4c.getShippingFree())+"免运费"; 
			}
			RelativeLayout nel_trader_postage_rl = (RelativeLayout) convertView.findViewById(R.id.nel_trader_postage_rl);
			// The minimum-order tip is shown while the subtotal is below the minimum; otherwise
			// the free-shipping tip, which may be empty, fills the same view.
			if(!"".equals(sentTips)&&Integer.parseInt(t4c.getMinAmount())>traderPrice*100){
				nel_trader_postage_rl.setVisibility(View.VISIBLE);
				TextView trader_postage = (TextView) convertView.findViewById(R.id.trader_postage);
				trader_postage.setText(sentTips);
				
				//去逛逛事件
				trader_postage.setOnClickListener(new OnClickListener() {					
				@Override
					public void onClick(View v) {
					Intent intent=new Intent(mContext,MallStoreActivity.class);
                    intent.putExtra("traderId", traderId);
                    startActivity(intent);
					}
				});
			}else{
				nel_trader_postage_rl.setVisibility(View.VISIBLE);
				TextView trader_postage = (TextView) convertView.findViewById(R.id.trader_postage);
				trader_postage.setText(sentTips2);
				
				//去逛逛事件
				trader_postage.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,MallStoreActivity.class);
						intent.putExtra("traderId", traderId);
						startActivity(intent);
					}
				});
			}
			//还差X元起送或免运费
			TextView trader_postage_amount = (TextView) convertView.findViewById(R.id.trader_postage_amount);
			// Example with minimum 2000, free shipping 3000 and subtotal 15.00 yuan: 2000 > 1500,
			// so a shortfall of 500 toward the minimum is shown. At 25.00 yuan the minimum is met
			// and 3000 − 2500 = 500 > 0.01, so a shortfall of 500 toward free shipping is shown.
			// At 30.00 or more the tip row is hidden.
			if(Integer.parseInt(t4c.getMinAmount())>traderPrice*100){
				trader_postage_amount.setText("差￥" + StringUtil.moneyFormat(""+(Integer.parseInt(t4c.getMinAmount())-traderPrice*100)) +"起送");  
				
				//去逛逛事件
				trader_postage_amount.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,MallStoreActivity.class);
						intent.putExtra("traderId", traderId);
						startActivity(intent);
					}
				});
			}else if(Integer.parseInt(t4c.getMinAmount())<=traderPrice*100 && ((Integer.parseInt(t4c.getShippingFree()))-traderPrice*100)>0.01){
				trader_postage_amount.setText("差￥" + StringUtil.moneyFormat(""+(Integer.parseInt(t4c.getShippingFree())-traderPrice*100)) +"免运费");
				
				//去逛逛事件
				trader_postage_amount.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(mContext,MallStoreActivity.class);
						intent.putExtra("traderId", traderId);
						startActivity(intent);
					}
				});
			}
			else{
				nel_trader_postage_rl.setVisibility(View.GONE);
			}	
			
		}
	}
	
	/**
	 * 弹出删除商品对话框
	 * @param info
	 */
	public void delDialog(final CatGoodInfo info){
		// Only the positive button deletes; it calls delGood and then rebuilds the list rows.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("确定要删除吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delGood(info);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
			}
		});
		builder.create().show();
		
	}
	
    /**
     * Removes one good from the grouped data and the session cart, then recomputes the badge
     * count, the total in cents with discounts and the checked count. info's trader must have a
     * list in catDataMap.
     */
    public void delGood(final CatGoodInfo info) {

        String traderName = info.getTrader_name();
        String goodsId = info.getGoods_id();
        ArrayList<CatGoodInfo> traderGoodList = catDataMap.get(traderName);
        if (traderGoodList.size() > 0) {
            // Walks backwards so that removing an index does not shift elements still to be
            // visited; every entry with the same id is removed.
            for (int i = traderGoodList.size()-1; i >=0; i--) {
                CatGoodInfo good = traderGoodList.get(i);
                if (goodsId.equals(good.getGoods_id())) {
                    traderGoodList.remove(i);
                }
            }
            catDataMap.put(traderName, traderGoodList);
        }

        // A trader left without goods loses its section.
        if (traderGoodList.size() == 0) {
            for (int j = traderNameList.size()-1; j >=0; j--) {
                if (traderName.equals(traderNameList.get(j))) {
                	traderNameList.remove(j);
                }
            }
        }

        if (traderNameList.size() == 0) {
            this.noDataView.setVisibility(View.VISIBLE);
            mall_cat_msg_title_view.setVisibility(View.GONE);
		}

        // Re-reads the session cart to get the current quantities, since catMap may differ from
        // the session after earlier edits.
        catMap.clear();
        String catStr = session.getMallCat("mallCat");
        if (!"".equals(catStr) && catStr!=null) {
            // 如果购物车数据本地也有，更新到购物车中
            String[] traderdata = catStr.split(",");
            for (int i = 0; i < traderdata.length; i++) {
                HashMap<String, String> goodMap = new HashMap<String, String>();
                String triderId = traderdata[i].split("@")[0];
                String goodString = traderdata[i].split("@")[1];
                String[] goods = goodString.split("#");
                for (int j = 0; j < goods.length; j++) {
                    String goodId = goods[j].split("=")[0];
                    String goodName = goods[j].split("=")[1];
                    goodMap.put(goodId, goodName);
                }
                catMap.put(triderId, goodMap);
            }
        }
        
        // Rebuilds catMap from the traders still in traderNameList and the goods still in their
        // lists, taking quantities from the session, so the deleted good drops out. Each remaining
        // trader must be present in the session cart, or godMap is null.
        HashMap<String, HashMap<String, String>> newCatMap = new HashMap<String, HashMap<String, String>>();
        
        for(int traderIdx=0;traderIdx<traderNameList.size();traderIdx++){
        	String trdName = traderNameList.get(traderIdx);
        	ArrayList<CatGoodInfo> godList = catDataMap.get(trdName);
        	HashMap<String, String> godMap = catMap.get(trdName);
        	HashMap<String, String> newGodMap = new HashMap<String, String>();
        	for(int goodIdx=0;goodIdx<godList.size();goodIdx++){
        		String bGoodId = godList.get(goodIdx).getGoods_id();
        		String bNum = godMap.get(bGoodId);
        		newGodMap.put(bGoodId, bNum);
        	}
        	
        	newCatMap.put(trdName, newGodMap);
        }
        
        catMap.clear();
        catMap.putAll(newCatMap);
        
        
        // Writes the cart back to the session and refills numMap and the unit count: catMap
        // {ShopA: {11: 2}} gives "ShopA@11=2#," and num 2. Trader and goods order follow HashMap
        // iteration.
        Iterator<String> traderIter=catMap.keySet().iterator();
		int num = 0;
		numMap.clear();
		String catForSession = "";
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			String catgoodsStrForSession = "";
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				numMap.put(goodskey, goodVal);
				num += Integer.parseInt(goodVal);

				catgoodsStrForSession += goodskey + "=" + goodVal + "#";
			}
            catForSession += traderkey + "@" + catgoodsStrForSession + ",";
		}
        session.setMallCat("mallCat", catForSession);

		// Sums getFinalPrice over numMap, so unchecked and sold-out goods add 0; the sum is in
		// cents.
		Float totelpricefun = Float.valueOf(0);
		Iterator<String> numIter = numMap.keySet().iterator();
		while (numIter.hasNext()) {
			String goodIdkey = numIter.next();
			Float itemTotelPrice = getFinalPrice(goodIdkey);
			totelpricefun += itemTotelPrice;
		}
		
		// Groups catGoods by promotion id with each good's current quantity. A freshly created map
		// always holds one entry, so later goods with the same promotion join it instead of
		// replacing it.
		int size = catGoods.size();
		promoMap.clear();
		for(int s=0;s<size;s++){

    		CatGoodInfo goodInfo = catGoods.get(s);
    		String delgoodsId = goodInfo.getGoods_id();         		
    		String goodsNum = numMap.get(delgoodsId);        		
    		String goodPromoId = goodInfo.getProm_id();        		
    		HashMap<String, String> goodMaps = promoMap.get(goodPromoId);        		
    		if(null!=goodMaps && !goodMaps.isEmpty()){        			
    			goodMaps.put(delgoodsId, goodsNum);        			
    		}else{        			
    			goodMaps = new HashMap<String,String>();        			
    			goodMaps.put(delgoodsId, goodsNum);        			
    		}        		
    		promoMap.put(goodPromoId, goodMaps);
    	}		
		// Only promotion type "2" with discount type "2" or "3" lowers the total. Promotions
		// without a PromDetail, and discount type "1", change nothing.
		Iterator<String> promoIter = promoMap.keySet().iterator();
		while (promoIter.hasNext()) {			
			String promoId = promoIter.next();			
			PromDetail promo = promoDataMap.get(promoId);
			if(null!=promo){
				String discountType = promo
						.getDiscount_type();
				String discountNum = promo
						.getDiscount_amount();
				String discountValue = promo
						.getDiscount_value();
				String promoType = promo.getProm_type();
				if ("2".equals(promoType)) {				
					
					if (!"1".equals(discountType)
							&& !"".equals(discountType)
							&& null != discountType) {
						// Discount type "2" applies to the whole promotion once its combined
						// quantity reaches discount_amount. Example: quantities 2 and 1 against an
						// amount of 3, a checked price sum of 10000 and a discount value of 80
						// subtract 10000 × 0.2 = 2000.
						if ("2".equals(discountType)) {
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap
									.keySet().iterator();
							int promosNum = 0;
							float promo2totel = 0;
							while (goodIter.hasNext()) {
								String goodIdFun = goodIter.next();
								String goodsNum = goodsMap
										.get(goodIdFun);
								if (null != goodsNum && !"".equals(goodsNum)) {
									promosNum += Integer
											.parseInt(goodsNum);
									Float itemTotelPrice = getFinalPrice(goodIdFun);
									promo2totel += itemTotelPrice;
								}
								
							}
							if (promosNum >= Integer
									.parseInt(discountNum)) {
								float floatcutValue = (1 - Float
										.parseFloat(discountValue) / 100.00f);
								float cutTwototelPrice = promo2totel
										* floatcutValue;
								totelpricefun -= cutTwototelPrice;
							}
						} else if ("3".equals(discountType)) {
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap
									.keySet().iterator();								
							while (goodIter.hasNext()) {									
								String pGoodId = goodIter.next();
								String goodsNum = goodsMap
										.get(pGoodId);
								if (null != goodsNum && !"".equals(goodsNum)) {
									
									// Discount type "3" is per good: z = quantity /
									// discount_amount full groups, and z units' worth of its
									// checked price is reduced by (1 − value/100). Example:
									// quantity 5, amount 2, checked price 5000 and value 50 give z
									// = 2 and subtract (2 × 5000 / 5) × 0.5 = 1000.
									int z = Integer.parseInt(goodsNum)/Integer.parseInt(discountNum);
									if(z>=1){
										if(Integer.parseInt(goodsNum)%Integer.parseInt(discountNum)!=0){
											String strN = String.valueOf(z);
											int nnn = Integer.parseInt(strN);
											Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);
											
											totelpricefun -= laterItemTotelPrice;
										}else{
											String strN = String.valueOf(z);
											int nnn = Integer.parseInt(strN);
											Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);
											
											totelpricefun -= laterItemTotelPrice;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// The deleted good is removed from goodsCheckBoxMap and from its trader's checkBoxMap entry
		// so that countCheckedGoodsNum and the checkbox states no longer visit it.
		this.goodsCheckBoxMap.remove(info.getGoods_id());
		this.checkBoxMap.get(traderName).remove(goodsId);
		adapter.notifyDataSetChanged();
		// The cents total becomes a two-decimal yuan label. changeSubBtnByTotalMoney parses that
		// label back, so it has to run after the text is set.
		float f = totelpricefun / 100;
        String result = String.format("%.2f", f);
        totelMoney.setText(String.valueOf(result)+"元");
        changeSubBtnByTotalMoney();        
        totelPriceMoney = totelpricefun / 100;
        // The badge and the count label use the unit count of the whole cart, checked or not.
        String numStr = StringUtil.catNumLimit(num);
        catNum.setText(numStr);
        root.refreshCart(num,cartNum);
        this.goodsCheckBoxMap.remove(info.getGoods_id());
        countCheckedGoodsNum();
    }

    /**
     * Runs from mEditHandler after the quantity field changes; editsnum is the text already
     * clamped to 1 to 999 by the row's TextWatcher. Unlike rushCat it sets the quantity rather
     * than adding to it.
     */
    public void editRushCat(final CatGoodInfo info,String editsnum,View view) {
    	String editNumStr = editsnum;
    	catMap.clear();
        String catStr = session.getMallCat("mallCat");
        if (!"".equals(catStr) && catStr!=null) {
            String[] traderdata = catStr.split(",");
            for (int i = 0; i < traderdata.length; i++) {
                HashMap<String, String> goodMap = new HashMap<String, String>();
                String triderId = traderdata[i].split("@")[0];
                String goodString = traderdata[i].split("@")[1];
                String[] goods = goodString.split("#");
                for (int j = 0; j < goods.length; j++) {
                    String goodId = goods[j].split("=")[0];
                    String goodName = goods[j].split("=")[1];
                    goodMap.put(goodId, goodName);
                }
                catMap.put(triderId, goodMap);
            }
        }
        
        String triderId = info.getTrader_name();
        String goodId = info.getGoods_id();
        info.getGoods_num();
        // The edited value replaces the stored quantity. A good missing from the session cart is
        // added with "1" instead of the edited value.
        if (catMap.containsKey(triderId)) {
            HashMap<String, String> goodsMap = catMap.get(triderId);
            if (goodsMap.containsKey(goodId)) {
                String vel = goodsMap.get(goodId);
                int velNum = Integer.parseInt(vel);
            	int velNumNow = Integer.parseInt(editNumStr);
                String velNow = String.valueOf(velNumNow);
                goodsMap.put(goodId, velNow);
                catMap.put(triderId, goodsMap);
            } else {
                goodsMap.put(goodId, "1");
                catMap.put(triderId, goodsMap);
            }
        } else {
            HashMap<String, String> goodsMap = new HashMap<String, String>();
            goodsMap.put(goodId, "1");
            catMap.put(triderId, goodsMap);
        }
        Iterator<String> traderIter=catMap.keySet().iterator();
		int num = 0;
		numMap.clear();
		String catForSession = "";		
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			String catgoodsStrForSession = "";
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				numMap.put(goodskey, goodVal);
				num += Integer.parseInt(goodVal);

				catgoodsStrForSession += goodskey + "=" + goodVal + "#";

			}
            catForSession += traderkey + "@" + catgoodsStrForSession + ",";
		}
        session.setMallCat("mallCat", catForSession);
		Float totelpricefun = Float.valueOf(0);
		Iterator<String> numIter = numMap.keySet().iterator();
		while (numIter.hasNext()) {
			String goodIdkey = numIter.next();
			Float itemTotelPrice = getFinalPrice(goodIdkey);
			totelpricefun += itemTotelPrice;
		}
		
		int size = catGoods.size();
		promoMap.clear();
		for(int s=0;s<size;s++){
    		CatGoodInfo goodInfo = catGoods.get(s);
    		String gid = goodInfo.getGoods_id();         		
    		String goodsNumF = numMap.get(gid);        		
    		String goodPromoId = goodInfo.getProm_id();        		
    		HashMap<String, String> goodMaps = promoMap.get(goodPromoId);        		
    		if(null!=goodMaps && !goodMaps.isEmpty()){        			
    			goodMaps.put(gid, goodsNumF);        			
    		}else{        			
    			goodMaps = new HashMap<String,String>();        			
    			goodMaps.put(gid, goodsNumF);        			
    		}        		
    		promoMap.put(goodPromoId, goodMaps);
    	}
		
		Iterator<String> promoIter = promoMap.keySet().iterator();
		while (promoIter.hasNext()) {			
			String promoId = promoIter.next();			
			PromDetail promo = promoDataMap.get(promoId);
			if (null != promo) {
				String discountType = promo.getDiscount_type();
				String discountNum = promo.getDiscount_amount();
				String discountValue = promo.getDiscount_value();				
				String promoType = promo.getProm_type();				
				if ("2".equals(promoType)) {
					if (!"1".equals(discountType)
							&& !"".equals(discountType)
							&& null != discountType) {						
						if ("2".equals(discountType)) {							
							HashMap<String, String> goodsMap = promoMap.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet().iterator();
							int promosNum = 0;
							float promo2totel = 0;
							while (goodIter.hasNext()) {
								String goodIdFun = goodIter.next();
								String goodsNum = goodsMap.get(goodIdFun);
								if (null != goodsNum && !"".equals(goodsNum)) {
									promosNum += Integer.parseInt(goodsNum);
									Float itemTotelPrice = getFinalPrice(goodIdFun);
									promo2totel += itemTotelPrice;
								}
								
							}
							if (promosNum >= Integer
									.parseInt(discountNum)) {
								float floatcutValue = (1 - Float
										.parseFloat(discountValue) / 100.00f);
								float cutTwototelPrice = promo2totel
										* floatcutValue;
								totelpricefun -= cutTwototelPrice;
							}
						} else if ("3".equals(discountType)) {
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap
									.keySet().iterator();								
							while (goodIter.hasNext()) {									
								String pGoodId = goodIter.next();
								String goodsNum = goodsMap
										.get(pGoodId);
								if (null != goodsNum && !"".equals(goodsNum)) {
									
									int z = Integer.parseInt(goodsNum)/Integer.parseInt(discountNum);
									if(z>=1){
										if(Integer.parseInt(goodsNum)%Integer.parseInt(discountNum)!=0){
											String strN = String.valueOf(z);
											int nnn = Integer.parseInt(strN);
											Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);
											
											totelpricefun -= laterItemTotelPrice;
										}else{
											String strN = String.valueOf(z);
											int nnn = Integer.parseInt(strN);
											Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);
											
											totelpricefun -= laterItemTotelPrice;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		float f = totelpricefun / 100;
        String result = String.format("%.2f", f);
        totelMoney.setText(String.valueOf(result)+"元");
        changeSubBtnByTotalMoney();
        totelPriceMoney = totelpricefun / 100;
        String numStr = StringUtil.catNumLimit(num);
        catNum.setText(numStr);
        
        // The badge and the checked count are updated through mRootHandler in a separate message
        // instead of directly here.
        Message msg = new Message();
        msg.getData().putInt("num", num);
        mRootHandler.sendMessage(msg);
        
        // Rebuilding the rows replaces the edited field's view, so this call comes last and hands
        // focus to the new field of the same good.
        adapter.notifyDataChange(view);
    }
    
    /**
     * Plus-button handler: adds one unit, or puts the good in the cart with quantity "1" if its
     * trader or id is absent, then persists and recomputes like delGood.
     */
    public void rushCat(final CatGoodInfo info) {
    	catMap.clear();
        String catStr = session.getMallCat("mallCat");
        if (!"".equals(catStr) && catStr!=null) {
            String[] traderdata = catStr.split(",");
            for (int i = 0; i < traderdata.length; i++) {
                HashMap<String, String> goodMap = new HashMap<String, String>();
                String triderId = traderdata[i].split("@")[0];
                String goodString = traderdata[i].split("@")[1];
                String[] goods = goodString.split("#");
                for (int j = 0; j < goods.length; j++) {
                    String goodId = goods[j].split("=")[0];
                    String goodNum = goods[j].split("=")[1];
                    goodMap.put(goodId, goodNum);
                }
                catMap.put(triderId, goodMap);
            }
        }
        String triderId = info.getTrader_name();
        String goodId = info.getGoods_id();
        String promId = info.getProm_id();
        if(!"".equals(promId)&&null!=promId){
        	PromDetail prom = promoDataMap.get(promId);
        	if(null!=prom){
        		String promType = prom.getProm_type();
            	String goodNumPcj = info.getCan_buy();
        	}
        }
        
        // Example: session "ShopA@11=2#," and a plus on good 11 gives quantity 3 and the session
        // "ShopA@11=3#,".
        if (catMap.containsKey(triderId)) {
            HashMap<String, String> goodsMap = catMap.get(triderId);
            if (goodsMap.containsKey(goodId)) {
                String vel = goodsMap.get(goodId);
                int velNum = Integer.parseInt(vel);
            	int velNumNow = velNum+1;
                String velNow = String.valueOf(velNumNow);
                goodsMap.put(goodId, velNow);
                catMap.put(triderId, goodsMap);
            } else {
                goodsMap.put(goodId, "1");
                catMap.put(triderId, goodsMap);
            }
        } else {
            HashMap<String, String> goodsMap = new HashMap<String, String>();
            goodsMap.put(goodId, "1");
            catMap.put(triderId, goodsMap);
        }
        Iterator<String> traderIter=catMap.keySet().iterator();
		int num = 0;
		numMap.clear();
		String catForSession = "";
		info.getGoods_num();
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			String catgoodsStrForSession = "";
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				numMap.put(goodskey, goodVal);
				num += Integer.parseInt(goodVal);

				catgoodsStrForSession += goodskey + "=" + goodVal + "#";

			}
            catForSession += traderkey + "@" + catgoodsStrForSession + ",";
		}
        session.setMallCat("mallCat", catForSession);
		Float totelpricefun = Float.valueOf(0);
		Iterator<String> numIter = numMap.keySet().iterator();
		while (numIter.hasNext()) {
			String goodIdkey = numIter.next();
			Float itemTotelPrice = getFinalPrice(goodIdkey);
			totelpricefun += itemTotelPrice;
		}
		
		int size = catGoods.size();
		promoMap.clear();
		for(int s=0;s<size;s++){
    		CatGoodInfo goodInfo = catGoods.get(s);
    		String gid = goodInfo.getGoods_id();         		
    		String goodsNumF = numMap.get(gid);        		
    		String goodPromoId = goodInfo.getProm_id();        		
    		HashMap<String, String> goodMaps = promoMap.get(goodPromoId);        		
    		if(null!=goodMaps && !goodMaps.isEmpty()){        			
    			goodMaps.put(gid, goodsNumF);        			
    		}else{        			
    			goodMaps = new HashMap<String,String>();        			
    			goodMaps.put(gid, goodsNumF);        			
    		}        		
    		promoMap.put(goodPromoId, goodMaps);
    	}
		
		Iterator<String> promoIter = promoMap.keySet().iterator();
		while (promoIter.hasNext()) {			
			String promoId = promoIter.next();			
			PromDetail promo = promoDataMap.get(promoId);
			if (null != promo) {
				String discountType = promo.getDiscount_type();
				String discountNum = promo.getDiscount_amount();
				String discountValue = promo.getDiscount_value();
							
				String promoType = promo.getProm_type();				
				if ("2".equals(promoType)) {				
					if (!"1".equals(discountType)
							&& !"".equals(discountType)
							&& null != discountType) {					
						if ("2".equals(discountType)) {							
							HashMap<String, String> goodsMap = promoMap.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet().iterator();
							int promosNum = 0;
							float promo2totel = 0;
							while (goodIter.hasNext()) {
								String goodIdFun = goodIter.next();
								String goodsNum = goodsMap.get(goodIdFun);
								if (null != goodsNum && !"".equals(goodsNum)) {
									promosNum += Integer.parseInt(goodsNum);
									Float itemTotelPrice = getFinalPrice(goodIdFun);
									promo2totel += itemTotelPrice;
								}
								
							}
							if (promosNum >= Integer
									.parseInt(discountNum)) {
								float floatcutValue = (1 - Float
										.parseFloat(discountValue) / 100.00f);
								float cutTwototelPrice = promo2totel
										* floatcutValue;
								totelpricefun -= cutTwototelPrice;
							}
						} else if ("3".equals(discountType)) {
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap
									.keySet().iterator();								
							while (goodIter.hasNext()) {									
								String pGoodId = goodIter.next();
								String goodsNum = goodsMap
										.get(pGoodId);
								if (null != goodsNum && !"".equals(goodsNum)) {
									
									int z = Integer.parseInt(goodsNum)/Integer.parseInt(discountNum);
									if(z>=1){
										if(Integer.parseInt(goodsNum)%Integer.parseInt(discountNum)!=0){
											String strN = String.valueOf(z);
											int nnn = Integer.parseInt(strN);
											Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);
											
											totelpricefun -= laterItemTotelPrice;
										}else{
											String strN = String.valueOf(z);
											int nnn = Integer.parseInt(strN);
											Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);
											
											totelpricefun -= laterItemTotelPrice;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// The list is rebuilt before the labels so that the rows show the new quantity from
		// catMap.
		adapter.notifyDataSetChanged();
		float f = totelpricefun / 100;
        String result = String.format("%.2f", f);
        totelMoney.setText(String.valueOf(result)+"元");
        changeSubBtnByTotalMoney();
        totelPriceMoney = totelpricefun / 100;
        String numStr = StringUtil.catNumLimit(num);
        catNum.setText(numStr);
        root.refreshCart(num,cartNum); 
        countCheckedGoodsNum();
    }
    
    /**
     * Receives the unit count posted by editRushCat under the key "num" and refreshes the badge
     * and the order button's checked count.
     */
    private Handler mRootHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int num = msg.getData().getInt("num");
			root.refreshCart(num, cartNum);
			countCheckedGoodsNum();
		}
		
	};

    /**
     * Minus-button handler: lowers the quantity by one, for example 3 to 2. At quantity 1, or for
     * a good or trader missing from the session cart, it returns before writing the session or
     * touching any label.
     */
    public void rushCatLow(final CatGoodInfo info) {
    	catMap.clear();
        String catStr = session.getMallCat("mallCat");
        if (!"".equals(catStr) && catStr!=null) {
            String[] traderdata = catStr.split(",");
            for (int i = 0; i < traderdata.length; i++) {
                HashMap<String, String> goodMap = new HashMap<String, String>();
                String triderId = traderdata[i].split("@")[0];
                String goodString = traderdata[i].split("@")[1];
                String[] goods = goodString.split("#");
                for (int j = 0; j < goods.length; j++) {
                    String goodId = goods[j].split("=")[0];
                    String goodName = goods[j].split("=")[1];
                    goodMap.put(goodId, goodName);
                }
                catMap.put(triderId, goodMap);
            }
        }
        
        String triderId = info.getTrader_name();
        String goodId = info.getGoods_id();
        String promId = info.getProm_id();
        if(!"".equals(promId)&&null!=promId){
        	PromDetail prom = promoDataMap.get(promId);
        	if(null!=prom){
        		String promType = prom.getProm_type();
            	String goodNumPcj = info.getCan_buy();
        	}
        }
        
        if (catMap.containsKey(triderId)) {
            HashMap<String, String> goodsMap = catMap.get(triderId);
            if (goodsMap.containsKey(goodId)) {
                String vel = goodsMap.get(goodId);
                int velNum = Integer.parseInt(vel);
                if(velNum>1){
                	int velNumNow = velNum-1;
                	String velNow = String.valueOf(velNumNow);
                	goodsMap.put(goodId, velNow);
                	catMap.put(triderId, goodsMap); 
                }else{
        			return;
                }
            } else {
    			return;
            }
        } else {
			return;
        }
       
        Iterator<String> traderIter=catMap.keySet().iterator();
		int num = 0;
		numMap.clear();
		String catForSession = "";
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			String catgoodsStrForSession = "";
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				numMap.put(goodskey, goodVal);
				num += Integer.parseInt(goodVal);

				catgoodsStrForSession += goodskey + "=" + goodVal + "#";

			}
            catForSession += traderkey + "@" + catgoodsStrForSession + ",";
		}
        // From here the steps match rushCat: persist, sum checked prices, apply promotion
        // discounts and refresh the labels.
        session.setMallCat("mallCat", catForSession);
		Float totelpricefun = Float.valueOf(0);
		Iterator<String> numIter = numMap.keySet().iterator();
		while (numIter.hasNext()) {
			String goodIdkey = numIter.next();
			Float itemTotelPrice = getFinalPrice(goodIdkey);
			totelpricefun += itemTotelPrice;
		}
		
		int size = catGoods.size();
		promoMap.clear();
		for(int s=0;s<size;s++){
    		CatGoodInfo goodInfo = catGoods.get(s);
    		String gid = goodInfo.getGoods_id();         		
    		String goodsNum = numMap.get(gid);        		
    		String goodPromoId = goodInfo.getProm_id();        		
    		HashMap<String, String> goodMaps = promoMap.get(goodPromoId);        		
    		if(null!=goodMaps && !goodMaps.isEmpty()){        			
    			goodMaps.put(gid, goodsNum);        			
    		}else{        			
    			goodMaps = new HashMap<String,String>();        			
    			goodMaps.put(gid, goodsNum);        			
    		}        		
    		promoMap.put(goodPromoId, goodMaps);
    	}
		
		Iterator<String> promoIter = promoMap.keySet().iterator();
		while (promoIter.hasNext()) {			
			String promoId = promoIter.next();			
			PromDetail promo = promoDataMap.get(promoId);
			if (null != promo) {
				String discountType = promo.getDiscount_type();
				String discountNum = promo.getDiscount_amount();
				String discountValue = promo.getDiscount_value();
				
				
				String promoType = promo.getProm_type();
				if ("2".equals(promoType)) {
					if (!"1".equals(discountType)
							&& !"".equals(discountType)
							&& null != discountType) {							
						if ("2".equals(discountType)) {
							HashMap<String, String> goodsMap = promoMap.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet().iterator();
							int promosNum = 0;
							float promo2totel = 0;
							while (goodIter.hasNext()) {
								String goodIdFun = goodIter.next();
								String goodsNum = goodsMap.get(goodIdFun);
								if (null != goodsNum && !"".equals(goodsNum)) {
									promosNum += Integer.parseInt(goodsNum);
									Float itemTotelPrice = getFinalPrice(goodIdFun);
									promo2totel += itemTotelPrice;
								}
								
							}
							if (promosNum >= Integer
									.parseInt(discountNum)) {
								float floatcutValue = (1 - Float
										.parseFloat(discountValue) / 100.00f);
								float cutTwototelPrice = promo2totel
										* floatcutValue;
								totelpricefun -= cutTwototelPrice;
							}
						} else if ("3".equals(discountType)) {
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap
									.keySet().iterator();								
							while (goodIter.hasNext()) {									
								String pGoodId = goodIter.next();
								String goodsNum = goodsMap
										.get(pGoodId);
								if (null != goodsNum && !"".equals(goodsNum)) {
									
									int z = Integer.parseInt(goodsNum)/Integer.parseInt(discountNum);
									if(z>=1){
										if(Integer.parseInt(goodsNum)%Integer.parseInt(discountNum)!=0){
											String strN = String.valueOf(z);
											int nnn = Integer.parseInt(strN);
											Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);
											
											totelpricefun -= laterItemTotelPrice;
										}else{
											String strN = String.valueOf(z);
											int nnn = Integer.parseInt(strN);
											Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);
											
											totelpricefun -= laterItemTotelPrice;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		adapter.notifyDataSetChanged();
		float f = totelpricefun / 100;
        String result = String.format("%.2f", f);
        totelMoney.setText(String.valueOf(result)+"元");
        changeSubBtnByTotalMoney();
        
        totelPriceMoney = totelpricefun / 100;
        String numStr = StringUtil.catNumLimit(num);
        catNum.setText(numStr);
        root.refreshCart(num,cartNum);
        countCheckedGoodsNum();     
    }

    /**
	 * 加载商品列表信息
	 * 
	 * @param pageNum
	 *            页次
	 */
	private void runTask(String pageNum) {
		// Sends the city code and goodsIds; message code 116 routes the reply to the first branch
		// of onTaskSuccess, which hides the progress indicator.
		super.showProgress();
		this.getGoodListTask.setMothed("communityMall/getGoodsList4CartNew");
		getGoodListTask.setRSA(false);
		getGoodListTask.setSign(true);
		getGoodListTask.setHasSession(true);
		getGoodListTask.setResultRSA(false);
		getGoodListTask.setMessageWhat(116);
		getGoodListTask.addParam("cityCode", session.getCityCode());
		getGoodListTask.addParam("goodsIds", goodsIds);
		TaskManager.getInstance().addTask(getGoodListTask);
	}

	@SuppressWarnings("unchecked")
	@Override
    public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
			// Goods-list reply: refreshes promotions and trader shipping data, prunes the cart to
			// the goods the server returned, rebuilds every grouping and check map, wires the
			// check-all box, and computes the first total.
			if (msg.what == 116) {
			// 返回多条记录
			ArrayList<CatGoodInfo> goodsList = bundle.getParcelableArrayList("data");
			ArrayList<PromDetail> promoList = bundle.getParcelableArrayList("promList");
			// Promotions are replaced only when the reply carries some; otherwise the previous
			// promoDataMap stays.
			if(null!=promoList && promoList.size()>0){
				promos.clear();
				promos.addAll(promoList);
				promoDataMap.clear();
				for(int p=0;p<promos.size();p++){
					PromDetail promo = promos.get(p);
					String proId = promo.getProm_id();
					promoDataMap.put(proId, promo);
				}
			}
			traderList = bundle.getParcelableArrayList("data_traderList");
			if(null!=traderList && traderList.size()>0){
				for (Trader4Cart t4c : this.traderList) {
					String traderId = t4c.getTraderId();
					this.trader4CartMap.put(traderId, t4c);					
				}
			}			
			
			// An empty reply empties the session cart and shows the no-data view.
			if (null == goodsList || goodsList.size() == 0) {
				mall_cat_msg_title_view.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				root.refreshCart(0, cartNum);
				session.setMallCat("mallCat", "");
				super.hideProgress();
                return;
			}
			mall_cat_msg_title_view.setVisibility(View.VISIBLE);
			// tradersStr is rebuilt from catGoods, which holds every good appended so far, not
			// only this reply's.
			catGoods.addAll(goodsList);				
			tradersStr = "";
			for(int t=0;t<catGoods.size();t++){					
				CatGoodInfo traderGood= catGoods.get(t);					
				String traderName = traderGood.getTrader_name();					
				String traderId = traderGood.getTrader_id();					
				tradersStr += traderName + "=" + traderId + ",";				
				this.traderMap.put(traderName, traderId);					
			}				
			
			Iterator<String> traderNameIters = catMap.keySet().iterator();
            HashMap<String, HashMap<String, String>> nowCatMap = new HashMap<String, HashMap<String, String>>();
 
            while (traderNameIters.hasNext()) {
                String traderkey = traderNameIters.next();
                HashMap<String, String> goodsvals = catMap.get(traderkey);
                HashMap<String, String> newGoodVals = new HashMap<String, String>();
                for(int i=0;i<goodsList.size();i++){
                	String gid = goodsList.get(i).getGoods_id();
                	String goodNum = goodsList.get(i).getGoods_num();
                	// A returned good stays in a trader's cart entry only if that entry lists its
                	// id. Stock below GOOD_NUM marks it sold out in goodsSoldOut and on the good
                	// itself, which getRowView and the check maps read.
                	if(goodsvals.containsKey(gid)){
                		if(Integer.parseInt(goodNum)>=GOOD_NUM){
                			goodsSoldOut.put(gid, false);
                			goodsList.get(i).setSoldOut(false);
                		}else{
                			goodsSoldOut.put(gid, true);
                			goodsList.get(i).setSoldOut(true);
                		}                		
                		newGoodVals.put(gid, goodsvals.get(gid));
                	}
                }
                
                nowCatMap.put(traderkey, newGoodVals);
            }
            
           
            Iterator<String> cuttraderNameIters = nowCatMap.keySet().iterator();
            // Example: goodsIds "11,12,20," gives three ids; a reply with two goods shows the
            // toast about removed goods.
            String[] idsFun = goodsIds.split(",");								
			if(idsFun.length!=goodsList.size()){				
				MyToast.getToast(mContext, "购物车中有部分商品已下架").show();								
			}
            // Traders left with no goods are removed through the iterator, which is the way to
            // delete from a HashMap's key set while iterating without a
            // ConcurrentModificationException.
            while (cuttraderNameIters.hasNext()) {            	
                String cuttraderkey = cuttraderNameIters.next();
                if(nowCatMap.get(cuttraderkey)==null||nowCatMap.get(cuttraderkey).isEmpty()){
                    cuttraderNameIters.remove();
                }               
            }            
            catMap.clear();
            catMap.putAll(nowCatMap);
            
            // The pruned cart is written back to the session and the badge gets its unit count.
            Iterator<String> traderIters = catMap.keySet().iterator();
            int snum = 0;
            String catForSession = "";
            numMap.clear();
            while (traderIters.hasNext()) {
            	String traderkey=traderIters.next();
            	String catgoodsStrForSession = "";
                HashMap<String,String> goodsval = catMap.get(traderkey);
                Iterator<String> goodsIters = goodsval.keySet().iterator();
                while (goodsIters.hasNext()) {
                    String goodskey = goodsIters.next();
                    String goodVal = goodsval.get(goodskey);
                    numMap.put(goodskey, goodVal);
                    
                    snum += Integer.parseInt(goodVal);
                    catgoodsStrForSession += goodskey + "=" + goodVal + "#";   
                }

                catForSession += traderkey + "@" + catgoodsStrForSession + ",";
            }
            
            session.setMallCat("mallCat", catForSession);
        	root.refreshCart(snum, cartNum);

        	traderNameList.clear();
        	catDataMap.clear();
			priceMap.clear();
        	
			// This local map shadows the traderMap field and serves only as a set of trader names,
			// with "0" as a dummy value; the field's name-to-id entries set above are untouched.
			HashMap<String, String> traderMap = new HashMap<String, String>();
			traderMap.clear();

			this.traderNameMap.clear();
			for (int i = 0; i < goodsList.size(); i++) {
				traderMap.put(goodsList.get(i).getTrader_name(), "0");
				if (catDataMap.containsKey(goodsList.get(i).getTrader_name())) {
					ArrayList<CatGoodInfo> goodsData = catDataMap.get(goodsList
							.get(i).getTrader_name());
					goodsData.add(goodsList.get(i));
				} else {
					ArrayList<CatGoodInfo> goods = new ArrayList<CatGoodInfo>();
					goods.add(goodsList.get(i));
					catDataMap.put(goodsList.get(i).getTrader_name(), goods);
				}

				// A promotion price of null or "0" is stored as an empty slot, so
				// getFinalPriceWithoutCheck falls back to the sale price.
				String promPrice = "";			
				if(null==goodsList.get(i).getProm_price() || "0".equals(goodsList.get(i).getProm_price())){
					promPrice = "";	
				}else{
					promPrice = goodsList.get(i).getProm_price();
				}
				String s1 = "";
				if(null==goodsList.get(i).getProm_id()||"".equals(goodsList.get(i).getProm_id())){
					s1 = "";
				}else{
					s1 = goodsList.get(i).getProm_id();
				}
				priceMap.put(goodsList.get(i).getGoods_id(), promPrice + "="
						+ goodsList.get(i).getSale_price() + "=" + 
						s1 +
						"=" + goodsList.get(i).getCan_buy());
			}

            // Section order follows the HashMap's iteration order of trader names, not the order
            // of the reply. Every trader header starts checked.
            Iterator<String> traderNameIter = traderMap.keySet().iterator();
            while(traderNameIter.hasNext()){
                String traderkey=traderNameIter.next();
                traderNameList.add(traderkey);
                this.traderCheckBoxMap.put(traderkey, true);
            }
            
            // Each good starts checked unless it is sold out, both in its trader's map and in the
            // flat map.
            Iterator<String> iter = catDataMap.keySet().iterator();
            while(iter.hasNext()){
            	String key = iter.next();
            	ArrayList<CatGoodInfo> alist = catDataMap.get(key);
            	Map<String,Boolean> aMap = new HashMap<String,Boolean>();
            	Iterator<CatGoodInfo> itor = alist.iterator();
            	while(itor.hasNext()){
            		CatGoodInfo cgi = itor.next();
            		if(cgi.isSoldOut()){
            			aMap.put(cgi.getGoods_id(), false);
            			this.goodsCheckBoxMap.put(cgi.getGoods_id(), false);
            		}else{
            			aMap.put(cgi.getGoods_id(), true);
            			this.goodsCheckBoxMap.put(cgi.getGoods_id(), true);
            		}            		
            	}
            	this.checkBoxMap.put(key, aMap);
            }
            
            checkBoxAll = (CheckBox) findViewById(R.id.mall_cat_list_item_checkbox_all);
            checkBoxAll.setOnClickListener(new OnClickListener(){
            	
				@Override
				public void onClick(View v) {
					// The check-all box keeps its previous state in its tag; a null tag counts as
					// checked, so the first click unchecks everything. The state is then inverted
					// and applied to every trader and every good, with sold-out goods staying
					// unchecked.
					boolean changed = false;
					if(v.getTag()==null){
						changed = true;
					}else{
						changed = (Boolean) v.getTag();
					}
					boolean checkBoxTraderFlag=false;
					if(changed){
						changed = false;
					}else{
						changed = true;
						checkBoxTraderFlag=true;
					}
					                    
                    Iterator<String> iter = traderCheckBoxMap.keySet().iterator();
                    while(iter.hasNext()){
                    	String key = iter.next();
                    	traderCheckBoxMap.put(key, changed);
                    	
                    	Map<String,Boolean> selectAllMap = checkBoxMap.get(key);                    	
                    	Iterator<String> iterGoods = selectAllMap.keySet().iterator();                    	
                    	while(iterGoods.hasNext()){                    		
                    		String goodsId = iterGoods.next();                    		
                    		if(goodsSoldOut.get(goodsId)){
                    			selectAllMap.put(goodsId, false);
                    			goodsCheckBoxMap.put(goodsId, false);
                    		}else{
                    			selectAllMap.put(goodsId, changed);
                    			goodsCheckBoxMap.put(goodsId, changed);
                    		}	                    		
                    	}
                    }
                    
                    v.setTag(changed);
                    
                    // changeSubBtnByTotalMoney below sets the button again from the recomputed
                    // total, so the button's final state follows the total rather than this
                    // branch.
                    if(!checkBoxTraderFlag){ 
                    	goSubBtn.setBackgroundResource(R.drawable.shape_corner_grey_back);                    	
                    	goSubBtn.setOnClickListener(null);
                    }else{                    	
                    	goSubBtn.setBackgroundResource(R.drawable.shape_corner_red_back);                    	
                    	goSubBtn.setOnClickListener(this);
                    }
                    
                    
                    Float totelpricefun = Float.valueOf(0);                    
            		Iterator<String> numIter = numMap.keySet().iterator();                    		
                    	
            		while (numIter.hasNext()) {           
                    	
            			String goodIdkey = numIter.next();
            			Float itemTotelPrice = getFinalPrice(goodIdkey);
            			totelpricefun += itemTotelPrice;                    			
            		}                    	 
            		// countAllPrice recomputes the discounted total, stores it in totelPriceMoney
            		// and rebuilds the list; the label is then written from that value.
            		countAllPrice();
                	if(("0.00").equals(totelPriceMoney)){
                		totelMoney.setText("0.00元");
                	}else{
                		totelMoney.setText(String.valueOf(String.format("%.2f", totelPriceMoney))+"元");
                	}
                	countCheckedGoodsNum();
                    changeSubBtnByTotalMoney();
                    adapter.notifyDataSetChanged();
				}
            	
            });
            
            int size = this.catDataMap.size();            
			goodsIds = "";
			ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext,
					catListView, 150);
			catListView.setVisibility(View.VISIBLE);
			// Counts units again from the pruned catMap and refills numMap, which the price sum
			// below depends on.
			Iterator<String> traderIter = catMap.keySet().iterator();
			int num = 0;
			numMap.clear();
			while (traderIter.hasNext()) {
				String traderkey = traderIter.next();
				HashMap<String, String> goodsval = catMap.get(traderkey);
				Iterator<String> goodsIter = goodsval.keySet().iterator();
				while (goodsIter.hasNext()) {
					String goodskey = goodsIter.next();
					String goodVal = goodsval.get(goodskey);
					numMap.put(goodskey, goodVal);
					num += Integer.parseInt(goodVal);
				}
			}
			String numStr = StringUtil.catNumLimit(num);
			catNum.setText(numStr);

			Float totelpricefun = Float.valueOf(0);
			Iterator<String> numIter = numMap.keySet().iterator();
			while (numIter.hasNext()) {
				String goodIdkey = numIter.next();
				Float itemTotelPrice = getFinalPrice(goodIdkey);
				totelpricefun += itemTotelPrice;
			}
			
			// promoMap is regrouped from this reply's goods only when both goods and promotions
			// came back; otherwise the earlier grouping is used by the discount pass below.
			if(null!=goodsList && goodsList.size()>0 && null!=promoList && promoList.size()>0){
				promoMap.clear();
				int size1 = goodsList.size();
				for(int s=0;s<size1;s++){
            		CatGoodInfo goodInfo = goodsList.get(s);
            		String gid = goodInfo.getGoods_id();         		
            		String goodsNum = numMap.get(gid);        		
            		String goodPromoId = goodInfo.getProm_id();        		
            		HashMap<String, String> goodMaps = promoMap.get(goodPromoId);        		
            		if(null!=goodMaps && !goodMaps.isEmpty()){        			
            			goodMaps.put(gid, goodsNum);        			
            		}else{        			
            			goodMaps = new HashMap<String,String>();        			
            			goodMaps.put(gid, goodsNum);        			
            		}        		
            		promoMap.put(goodPromoId, goodMaps);
            	}
            }
			
			
			Iterator<String> promoIter = promoMap.keySet().iterator();
			while (promoIter.hasNext()) {			
				String promoId = promoIter.next();			
				PromDetail promo = promoDataMap.get(promoId);
				if (null != promo) {
					String discountType = promo.getDiscount_type();
					String discountNum = promo.getDiscount_amount();
					String discountValue = promo.getDiscount_value();
								
					String promoType = promo.getProm_type();				
					if ("2".equals(promoType) && null!=discountType && !"".equals(discountType)) {				
						if (!"1".equals(discountType)) {					
							if ("2".equals(discountType)) {							
								HashMap<String, String> goodsMap = promoMap.get(promoId);														
								Iterator<String> goodIter = goodsMap.keySet().iterator();
								int promosNum = 0;
								float promo2totel = 0;
								while (goodIter.hasNext()) {
									String goodId = goodIter.next();
									String goodsNum = goodsMap.get(goodId);
									if (null != goodsNum && !"".equals(goodsNum)) {
										promosNum += Integer.parseInt(goodsNum);
										promo2totel += getFinalPrice(goodId);
									}
									
								}
								if (promosNum >= Integer
										.parseInt(discountNum)) {
									float floatcutValue = (1 - Float
											.parseFloat(discountValue) / 100.00f);
									float cutTwototelPrice = promo2totel
											* floatcutValue;
									totelpricefun -= cutTwototelPrice;
								}
							} else if ("3".equals(discountType)) {
								HashMap<String, String> goodsMap = promoMap
										.get(promoId);
								Iterator<String> goodIter = goodsMap.keySet().iterator();
										
								while (goodIter.hasNext()) {									
									String pGoodId = goodIter.next();
									String goodsNum = goodsMap.get(pGoodId);
									if (null != goodsNum && !"".equals(goodsNum)) {
										
										int z = Integer.parseInt(goodsNum)/Integer.parseInt(discountNum);
										if(z>=1){
											if(Integer.parseInt(goodsNum)%Integer.parseInt(discountNum)!=0){
												int nnn = Integer.parseInt(String.valueOf(z));
												Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);												
												totelpricefun -= laterItemTotelPrice;
											}else{
												int nnn = Integer.parseInt(String.valueOf(z));
												Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);
												totelpricefun -= laterItemTotelPrice;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			
			
			// The cents total is shown in yuan, and the checked count on the order button is
			// refreshed once all maps are in place.
			float f = totelpricefun / 100;
	        String result = String.format("%.2f", f);
	        totelMoney.setText(String.valueOf(result)+"元");
	        changeSubBtnByTotalMoney();
			totelPriceMoney = totelpricefun / 100;
			countCheckedGoodsNum();
			super.hideProgress();
		}
		// Checkout reply: a non-empty errorMsg is shown as a toast; otherwise the order screen
		// opens with the checked and unchecked cart strings, the total, the trader pairs and the
		// returned price information.
		if (msg.what == 133) {
			String errorMsg = msg.getData().getString("errorMsg");
			if (errorMsg != null && !"".equals(errorMsg)) {
				MyToast.getToast(mContext, errorMsg).show();
			} else {
				CommunityOrderPriceInfo orderInfo = msg.getData().getParcelable("data");
				Intent intent = new Intent(mContext,NelSubOrderActivity.class);                   
                Bundle mBundle=new Bundle();
                String[] mallCatStr = filterGoods();
                mBundle.putString("mallCat", mallCatStr[0]);
                mBundle.putString("mallCatUnCheck", mallCatStr[1]);
                mBundle.putString("totelPrice", "" + totelPriceMoney);
                mBundle.putString("traders", tradersStr);
                mBundle.putParcelable("orderInfo", orderInfo);
                intent.putExtras(mBundle);
                startActivity(intent);
			}
			super.hideProgress();
		}

	}

	@Override
	public void onClick(View v) {
		// FastDoubleClickUtil filters a second click arriving too soon after the first.
		if(!FastDoubleClickUtil.isFastDoubleClick()){
	
			if (v == goSubBtn) {
				if (session.isLogin()) {
					// An adapter without sections means the list never loaded, so no checkout is
					// attempted.
					if (this.adapter.getCount()==0){
						MyToast.getToast(mContext, "购物车加载失败，请稍后重试").show();
					}else{
						clickSub = true;

						Bundle data = new Bundle();
						data.putString("totelPrice", "" + totelPriceMoney);
						data.putString("traders", tradersStr);
						String mallCatStr[] = filterGoods();
						data.putString("mallCat", mallCatStr[0]);
                        data.putString("mallCatUnCheck", mallCatStr[1]);																
						// filterGoods returns the checked part first; with nothing checked it is
						// empty and the request is not sent. Otherwise getGoodsParam converts it
						// to the server format and the checkout request runs with the session's
						// point id.
						if ("".equals(mallCatStr[0])){
							MyToast.getToast(mContext, "请至少选择一种商品").show();
						}else{
							String mallCat = getGoodsParam(mallCatStr[0]);
							runTaskCartCheckout(mallCat,session.getPointId());
						}
					}
				} else {
					String catFlag = "1";
					hideProgress();
					session.logout();
					session.clear();
					Intent intent = new Intent(this, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("catFlag", catFlag);
					bundle.putString("fromActivityName", "BaseActivity");
					intent.putExtras(bundle);
					startActivityForResult(intent,900);
				}
			} else if (v == noDataBtn) {
				// The empty-cart button goes to NelMainActivity and closes this screen.
				jumpTo(NelMainActivity.class);
				mContext.finish();
			}

		}
	}

	@SuppressWarnings("unused")
	private String getExpressType() {
		return null;
	}

	@SuppressWarnings("unused")
	private String getShippingInfo() {
		return null;
	}
	
	/**
	 * Converts a cart string to the checkout parameter, resolving trader names to ids through
	 * tradersStr. Example: "ShopA@11=2#12=1#," with tradersStr "ShopA=7," gives "7|11|2@7|12|1@",
	 * in HashMap iteration order. The goodsIds and num locals are built but not part of the
	 * result.
	 */
	private String getGoodsParam(String mallCat) {
        String catForSession = "";
        HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> mtradersMap=new HashMap<String, String>();
		String goodsIds = "";
        catMap.clear();
        if (!"".equals(mallCat) && mallCat!=null) {
            String[] traderdata = mallCat.split(",");
            for (int i = 0; i < traderdata.length; i++) {
                HashMap<String, String> goodMap = new HashMap<String, String>();
                String triderId = traderdata[i].split("@")[0];
                String goodString = traderdata[i].split("@")[1];
                String[] goods = goodString.split("#");
                for (int j = 0; j < goods.length; j++) {
                    String goodId = goods[j].split("=")[0];
                    String goodName = goods[j].split("=")[1];
                    goodMap.put(goodId, goodName);
                }
                catMap.put(triderId, goodMap);
            }
        }
        Iterator<String> traderNameIter=catMap.keySet().iterator();
        while(traderNameIter.hasNext()){
            String traderkey=traderNameIter.next();
            HashMap<String, String> goodsval=catMap.get(traderkey);
            Iterator<String> goodsIter=goodsval.keySet().iterator();
            while(goodsIter.hasNext()){
                String goodskey=goodsIter.next();
                goodsIds += goodskey + ",";
                
            }
        }
        
		String[] traderSp = this.tradersStr.split(",");
		if(traderSp.length>0){			
			mtradersMap.clear();
			for(int tr=0;tr<traderSp.length;tr++){
				String traderNameAndIdStr = traderSp[tr];
				String[] traderNameAndIdSP = traderNameAndIdStr.split("=");
				// Only well-formed "name=id" pairs are kept; the trailing empty piece never
				// reaches this point because split drops it.
				if(traderNameAndIdSP.length==2){
					String traderName = traderNameAndIdSP[0];
					String traderId = traderNameAndIdSP[1];
					mtradersMap.put(traderName, traderId);
				}
			}
		}

        Iterator<String> traderIter=catMap.keySet().iterator();
        int num = 0;
        while (traderIter.hasNext()) {
            String traderName = traderIter.next();
            String traderId = mtradersMap.get(traderName);
            HashMap<String, String> goodsval = catMap.get(traderName);
            Iterator<String> goodsIter = goodsval.keySet().iterator();
            while (goodsIter.hasNext()) {
                String catgoodsStrForSession = "";
                String goodskey = goodsIter.next();
                String goodVal = goodsval.get(goodskey);
                num += Integer.parseInt(goodVal);

                catgoodsStrForSession += goodskey + "|" + goodVal + "@";

                catForSession += traderId + "|" + catgoodsStrForSession;

            }
          }
        return catForSession;
    }
	
	/**
	 * Splits the session cart into checked and unchecked strings in the session format. Example:
	 * "ShopA@11=2#12=1#," with 11 checked and 12 unchecked gives {"ShopA@11=2#,", "ShopA@12=1#,"}.
	 * When the session cart is empty both slots stay null.
	 */
	private String[] filterGoods(){
		String[] result = new String[2];
		String catString = session.getMallCat("mallCat");
		String filterStr = "";
		String falseStr = "";
        if (!"".equals(catString)&&null!=catString) {
            String[] traderdata = catString.split(",");
            for (int i = 0; i < traderdata.length; i++) {

                String triderId = traderdata[i].split("@")[0];
                String goodString = traderdata[i].split("@")[1];
                filterStr += triderId + "@";
                falseStr += triderId + "@";
                Map<String, Boolean> goodsMaps = checkBoxMap.get(triderId);
                String[] goods = goodString.split("#");
                int goodsTrueSize = 0;
                int goodsFlaseSize = 0;
                for (int j = 0; j < goods.length; j++) {
                    String goodId = goods[j].split("=")[0];
                    // Every good in the session cart needs an entry in its trader's checkBoxMap,
                    // or the unboxing here throws.
                    boolean flag = goodsMaps.get(goodId).booleanValue();
                    if(flag){
                    	goodsTrueSize ++;
                    	filterStr += goods[j]+"#";
                    }else{
                    	goodsFlaseSize ++;
                    	falseStr += goods[j]+"#";
                    }
                }
                // A trader with no goods on one side has its "name@" prefix removed from that
                // side's string instead of being closed with a comma.
                if (goodsTrueSize==0){
                	filterStr = filterStr.replace(triderId+"@", "");
                }else{
                	filterStr += ",";                	
                }
                if(goodsFlaseSize==0){
                	falseStr = falseStr.replace(triderId+"@", "");
                }else{
                	falseStr += ",";
                }
            }
            result[0] = filterStr;
            result[1] = falseStr;
            return result;
        }
		return result;
	}

	/**
	 * Grouped adapter with one section per entry of traderNameList and one row per good in
	 * catDataMap. Sections and rows are inflated fresh on every call, so listeners always capture
	 * the current section and item.
	 */
	class FunAdapter extends GroupBaseAdapter {
		/**
		 * The good whose quantity field was edited last. getRowView gives its rebuilt field the
		 * focus, which puts the cursor at the end of the fresh field.
		 */
		CatGoodInfo editedGood;
		@Override
		public int getSectionCount() {
			return traderNameList.size();
		}

		@Override
		public int getRowCount(int section) {
			// Copies catDataMap into a new map before looking up the section's trader; the trader
			// must have a list there.
			String key = traderNameList.get(section);
			HashMap<String, ArrayList<CatGoodInfo>> rowDataMap = new HashMap<String, ArrayList<CatGoodInfo>>();
			rowDataMap.putAll(catDataMap);
			return rowDataMap.get(key).size();
		}

		@Override
		public View getSectionView(final int section, int position,
				View convertView, ViewGroup parent) {
			// Each header inflation registers its subtotal view in traderViewMap and its view in
			// traderT4cMap, so countShippingAmount and countTraderMoney can work only after the
			// section has been rendered.
			View view = mInflater.inflate(R.layout.trader_name_item, null);
			CheckBox traderCheckbox = (CheckBox) view.findViewById(R.id.mall_cat_list_item_checkbox_trader);
			boolean checked = (Boolean) traderCheckBoxMap.get(traderNameList.get(section)).booleanValue();
			traderCheckbox.setChecked(checked);			
			if(traderCheckbox.isChecked()){
				traderCheckbox.setTag(true);
			}else{
				traderCheckbox.setTag(false);
			}	
			
			TextView trader_amount = (TextView) view.findViewById(R.id.trader_amount);

			traderViewMap.put(traderNameList.get(section), trader_amount);
			
			traderCheckbox.setOnClickListener(new CompoundButton.OnClickListener() {
				@Override
				public void onClick(View buttonView) {
					
					// The header checkbox keeps its current state in its tag, set just above from
					// traderCheckBoxMap; a click inverts it and applies it to every good of the
					// trader except sold-out ones.
					boolean changed = (Boolean) buttonView.getTag();
					if(changed){
						changed = false;
					}else{
						changed = true;
					}
					
					float traderPrice = 0;
					traderCheckBoxMap.put(traderNameList.get(section), changed);
					Map<String, Boolean> aMap = checkBoxMap.get(traderNameList.get(section));					
					Iterator<String> iter = aMap.keySet().iterator();
					while(iter.hasNext()){
						String key = iter.next();
						
						if(goodsSoldOut.get(key)){
							aMap.put(key, false);						
							goodsCheckBoxMap.put(key, false);
						}else{
							aMap.put(key, changed);
							goodsCheckBoxMap.put(key, changed);
						}	                    		
					}
					
                    String traderNameStr = traderNameList.get(section);
                    ArrayList<CatGoodInfo> goodsList = catDataMap.get(traderNameStr);
                    for(CatGoodInfo goods:goodsList){
                    	traderPrice += getFinalPriceWithoutCheck(goods.getGoods_id())/100f;
                    }
                    
                    buttonView.setTag(changed);
					countAllPrice();
					ifCheckAll();
					// The displayed subtotal uses getFinalPrice, so only the checked goods count;
					// the value is in yuan and is multiplied back to cents for moneyFormat.
					float disPlayTraderPrice = 0;
					for(CatGoodInfo goods:goodsList){
						disPlayTraderPrice += getFinalPrice(goods.getGoods_id())/100f;
                    }					
					Log.i("traderCheckbox.setOnClickListener", "---"+disPlayTraderPrice);					
					String mTraderName =  traderNameList.get(section);                    
                    String mTraderId = traderMap.get(mTraderName);                    
                    traderPricetMap.put(mTraderId, String.valueOf(disPlayTraderPrice));                    
                    traderViewMap.get(mTraderName).setText("小计:￥"+StringUtil.moneyFormat(""+disPlayTraderPrice*100));					
					adapter.notifyDataSetChanged();
					countCheckedGoodsNum();
				}
			});
			
			TextView trader_name = null;
			float traderPrice = 0;
			// Subtotal in yuan of the trader's checked goods; it feeds countShippingAmount and the
			// "小计" label.
			ArrayList<CatGoodInfo> goodsList = catDataMap.get(traderNameList.get(section));
			for(CatGoodInfo goods:goodsList){
				traderPrice +=getFinalPrice(goods.getGoods_id())/100f;
            }
			
			String mTraderName =  traderNameList.get(section);
            String mTraderId = traderMap.get(mTraderName);
            traderNameMap.put(mTraderId, mTraderName);
            // The section view carries its trader's Trader4Cart as a tag, which
            // countShippingAmount reads back through traderT4cMap.
            Trader4Cart t4c = trader4CartMap.get(mTraderId);            
            view.setTag(t4c);
            traderT4cMap.put(mTraderId, view);            
            
          //计算运费相关信息
            countShippingAmount(mTraderId,traderPrice); 
            
			trader_amount.setText("小计:"+StringUtil.moneyFormat(""+traderPrice*100));
			traderPricetMap.put(mTraderId, String.valueOf(traderPrice));
			
			trader_name = (TextView) view.findViewById(R.id.trader_name);
			if (trader_name != null) {				
				trader_name.setText(traderNameList.get(section));
				
				trader_name.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						String traderId = traderMap.get(traderNameList.get(section));
						Intent intent = new Intent(mContext,MallStoreActivity.class);
                        intent.putExtra("traderId", traderId);
                        startActivity(intent);    
					}
				});
			}
			return view;
		}

		@Override
		public View getRowView(int row, final int section, int position,
				View convertView, ViewGroup parent) {
			// Each row shows one good of the section's trader, with its price, stock state,
			// quantity field, check state and promotion hints.
			View view = mInflater.inflate(R.layout.mall_cat_list_item, null);
			
			LinearLayout cat_number_layout = (LinearLayout) view.findViewById(R.id.cat_number_layout);
			TextView cat_solout_tv = (TextView) view.findViewById(R.id.cat_salout_tv);
			
			String traderNameStr = traderNameList.get(section);
			ArrayList<CatGoodInfo> goodS = catDataMap.get(traderNameStr);
			final CatGoodInfo item = goodS.get(row);
						
			
			if (item != null) {
				final TextView itemThemeText = (TextView) view
						.findViewById(R.id.mall_cat_list_item_theme_text);
                itemThemeText.setTag(item);
				TextView itemName = (TextView) view
						.findViewById(R.id.mall_cat_list_item_name);
				if (itemName != null) {
					itemName.setText(item.getGoods_name());					
					//去商品详情页事件
					itemName.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {							
							String goodsId = item.getGoods_id();							
							Intent intent = new Intent(mContext,CommunityGoodsDescActivity.class);
							intent.putExtra("goodId", goodsId);
							startActivity(intent);							
						}
					});
				}
				ImageView itemImage = (ImageView) view
						.findViewById(R.id.mall_cat_list_item_image);
				if (itemImage != null) {
					itemImage.setTag(item.getGoods_id());
					String s1;
					if ((item.getGoods_pic() == null)
							|| "".equals(item.getGoods_pic())) {
						s1 = "http://";
					} else {
						s1 = item.getGoods_pic();
					}
					FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage, s1);

				}
				TextView salePrice = (TextView) view
						.findViewById(R.id.mall_cat_list_item_price);
				// Prices are stored in cents and shown in yuan with a bare ".0" stripped: 1500
				// shows as "15元" and 1250 as "12.5元". A promotion price of null or "0" falls back
				// to the sale price.
				if (item.getProm_price()==null || "0".equals(item.getProm_price())) {
					String priceStr = String.valueOf(Float.parseFloat(item
							.getSale_price()) / 100);
					if(priceStr.endsWith(".0")){
						String endprice = priceStr.substring(0, priceStr.length()-2);
						salePrice.setText(endprice + "元");
					}else{
						salePrice.setText(Float.parseFloat(item.getSale_price())
								/ 100 + "元");
					}					
				} else {
					String timePrice = String.valueOf(Float.parseFloat(item.getProm_price()) / 100);
					if(timePrice.endsWith(".0")){
						String endprice = timePrice.substring(0, timePrice.length()-2);
						salePrice.setText(endprice + "元");
					}else{
						salePrice.setText(Float.parseFloat(item.getProm_price()) / 100
								+ "元");
					}
					
				}

				final ImageButton lowImage = (ImageButton) view
						.findViewById(R.id.mall_cat_list_item_le_click);
				if (lowImage != null) {
					lowImage.setTag(item);
				}
				ImageButton moreImage = (ImageButton) view
						.findViewById(R.id.mall_cat_list_item_mo_click);
				if (moreImage != null) {
					moreImage.setTag(item);
				}
				
				String goodId = item.getGoods_id();
				String goodNum = item.getGoods_num();
				// Stock below GOOD_NUM hides the quantity controls and shows the sold-out label.
				if(Integer.parseInt(goodNum) >= GOOD_NUM){
					cat_number_layout.setVisibility(View.VISIBLE);
					cat_solout_tv.setVisibility(View.GONE);
				}else{
					cat_number_layout.setVisibility(View.GONE);
					cat_solout_tv.setVisibility(View.VISIBLE);
				}
				String name = traderNameList.get(section);
				// The quantity comes from catMap; a good missing there leaves the field empty. A
				// quantity of "1" gives the minus button its other icon.
				HashMap<String, String> goodMap = catMap.get(name);
				String num = "";
                if (!(goodMap == null||goodMap.size() == 0)) {
                	num = goodMap.get(goodId);
                	if("1".equals(num) && lowImage!=null){
                		lowImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nel_sub_btn_icon));
                	}else if(lowImage!=null){
                		lowImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nel_sub_btn_icon_c));
                	}
                }
                
                CheckBox proCheckBox = (CheckBox) view.findViewById(R.id.mall_cat_list_item_checkbox);
               
                final EditText numEdit = (EditText) view.findViewById(R.id.mall_cat_list_item_num_edit);
                if(null!=numEdit){
                	// The text is set before the TextWatcher is attached, so filling the field
                	// does not start an edit.
                	numEdit.setText(num);
                	numEdit.setTag(item);
                	if(item==editedGood){
                		numEdit.requestFocus();
                	}
                	numEdit.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							
							String num = numEdit.getText().toString();							
							// The watcher clamps the text: more than three characters becomes
							// "999", a leading zero is stripped ("007" to "7"), and empty or zero
							// becomes "1". Each setText here fires the watcher again for the new
							// text, while this call goes on with its own num.
							if(num.length()>3){								
								num = "999";
								numEdit.setText("999");
								MyToast.getToast(mContext, "数量不能超过999").show();
							}
							
							if(!"".equals(num) && num.startsWith("0") && Integer.parseInt(num)!=0){
								int numInt = Integer.parseInt(num);
			                 	String lat = String.valueOf(numInt);
			                 	numEdit.setText(lat);
							}
							if("".equals(num)||Integer.parseInt(num)==0){
								num = "1";	
								lowImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nel_sub_btn_icon));
								numEdit.setText("1");																	
							}							
							if("1".equals(num) || Integer.parseInt(num)==1){
								lowImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nel_sub_btn_icon));	
							}else{
								lowImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nel_sub_btn_icon_c));	
							}
							// The edit is posted as a message, so editRushCat, and its rebuild of
							// the rows, run after this text callback returns.
							mEditHandler medit = new mEditHandler(item,num,numEdit);
							medit.sendEmptyMessage(0);
						}
						@Override
						public void beforeTextChanged(CharSequence s,int start, int count, int after) {}
						@Override
						public void afterTextChanged(Editable s) {}
                	});
                }
                
                final Map<String,Boolean> aMap = checkBoxMap.get(traderNameList.get(section));                
                boolean checkOrNot = (Boolean) aMap.get(item.getGoods_id()).booleanValue();
                
                // Sold-out rows get an unclickable, unchecked box with no listener. Otherwise the
                // listener is attached after setChecked, so restoring the state does not fire it.
                if(Integer.valueOf(item.getGoods_num()) < GOOD_NUM){
                	proCheckBox.setClickable(false);
                    proCheckBox.setChecked(false);
                }else{                	
                	proCheckBox.setClickable(true);
                	proCheckBox.setChecked(checkOrNot);
                	proCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
	                    	
	                        aMap.put(item.getGoods_id(), isChecked);
	                        goodsCheckBoxMap.put(item.getGoods_id(), isChecked);	                        
	                        // Checking a good checks the trader header once every good of that
	                        // trader is checked, for example three of three; sold-out goods stay
	                        // false and keep the header unchecked. Unchecking any good unchecks
	                        // the header.
	                        if(isChecked){
	                        	int index = 0;
	                        	Collection<Boolean> vs = aMap.values();
	                        	Iterator<Boolean> iter = vs.iterator();
	                        	while(iter.hasNext()){
	                        		boolean flag = iter.next();
	                        		if(flag){
	                        			index ++;
	                        		}
	                        	}
	                        	if(aMap.size()==index){
		                            traderCheckBoxMap.put(traderNameList.get(section), true);
		                            adapter.notifyDataSetChanged();
	                        	}
	                        	

	                        }else{
	                            traderCheckBoxMap.put(traderNameList.get(section), false);
	                            adapter.notifyDataSetChanged();
	                        }
	                        countAllPrice();
	                        ifCheckAll();
	                        
	                        changeSubBtnByTotalMoney();
	                        
	                        // countTraderMoney adds this good's full price in cents to the
	                        // subtotal read from the header text, and the result drives the
	                        // shipping tips for the item's trader.
	                        String traderMoney = countTraderMoney(traderNameList.get(section),getFinalPriceWithoutCheck(item.getGoods_id()));
	                        
	                        String traderName = traderNameList.get(section);	                       
	                        String traderId = traderMap.get(traderName);
	                        traderPricetMap.put(traderId, traderMoney);	   
	                        
	                        countShippingAmount(item.getTrader_id(),Float.parseFloat(traderMoney));
	                        countCheckedGoodsNum();
	                    }
	                });
                }                
                
                
                
				if (moreImage != null) {
					moreImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Plus and minus act only when the field's tag is this row's good.
							// Plus adds one while the quantity is below 999; minus acts only above
							// 1.
							if(null==numEdit.getTag()){
								
							}else{
								CatGoodInfo cartGood = (CatGoodInfo)numEdit.getTag();								
								if(item.getGoods_id().equals(cartGood.getGoods_id())){									
									String numStr = numEdit.getText().toString();									
									int num = Integer.parseInt(numStr);
									
									if(num>=0 && num<999){
										rushCat((CatGoodInfo) v.getTag());
										adapter.notifyDataSetChanged();
									}
								}
							}
							
						}
					});
				}
				if (lowImage!=null) {
					lowImage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(null==numEdit.getTag()){
								
							}else{
								CatGoodInfo cartGood = (CatGoodInfo)numEdit.getTag();
								
								if(item.getGoods_id().equals(cartGood.getGoods_id())){
									
									String numStr = numEdit.getText().toString();
									
									int num = Integer.parseInt(numStr);
									
									if(num==1){
																			
									}else{
										if(num>1){
											rushCatLow((CatGoodInfo) v.getTag());
											adapter.notifyDataSetChanged();
										}
									}
								}
							}
							
						}
					});
				}
				
				ImageView goodsImage = (ImageView) view.findViewById(R.id.mall_cat_list_item_image);
				goodsImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(CommunityCatActivity.this,CommunityGoodsDescActivity.class);
                        intent.putExtra("goodId", item.getGoods_id());                        
                        // Request code 9031; when it returns, onActivityResult clears refreshFlag.
                        startActivityForResult(intent,9031);
					}
				});
				
				ImageView delImage = (ImageView) view.findViewById(R.id.mall_cat_list_item_del);
				if (delImage!=null) {
				    delImage.setTag(item);
				    delImage.setOnClickListener(new OnClickListener() {
				
				        @Override
				        public void onClick(View v) {
				        	delDialog((CatGoodInfo)v.getTag());
				        }
				    });
				}
				
				RelativeLayout themeRel = (RelativeLayout) view.findViewById(R.id.mall_cat_list_item_theme_view);
                themeRel.setTag(item);
                
				// The promotion hint depends on promoMap, which the last price computation filled,
				// and on the PromDetail type.
				String promoId = item.getProm_id();
				String goodIdTag = item.getGoods_id();
				PromDetail promo = promoDataMap.get(promoId);
				if(null!=promo){					
					String promoType = promo.getProm_type();
					String discountType = promo.getDiscount_type();
					String discountNum = promo.getDiscount_amount();
					String discountValue = promo.getDiscount_value();
					String proTitle = promo.getProm_title();				
                    if(promoId.equals(((CatGoodInfo)itemThemeText.getTag()).getProm_id()) && goodIdTag.equals(((CatGoodInfo)itemThemeText.getTag()).getGoods_id())){
                        itemThemeText.setText(proTitle);
                    }
                    
					if ("2".equals(promoType)){					
						if (!"1".equals(discountType)
								&& !"".equals(discountType)
								&& null != discountType) {
							// For promotion type "2" with discount type "2" the theme row shows
							// once the combined quantity of the promotion's goods reaches
							// discount_amount; with discount type "3" it shows once this good's
							// own quantity reaches it.
							if ("2".equals(discountType)) {
								HashMap<String, String> goodsMap = CommunityCatActivity.this.promoMap.get(promoId);
								Iterator<String> goodIter = goodsMap.keySet().iterator();
								int promosNum = 0;
								while (goodIter.hasNext()) {
									String pGoodId = goodIter.next();
									String goodsNum = goodsMap.get(pGoodId);
									if (null != goodsNum && !"".equals(goodsNum)) {
										promosNum += Integer.parseInt(goodsNum);
									}
									
								}
								if (promosNum >= Integer
										.parseInt(discountNum)) {
									if(promoId.equals(((CatGoodInfo)themeRel.getTag()).getProm_id())){
										themeRel.setVisibility(View.VISIBLE);
									}else{										
										themeRel.setVisibility(View.GONE);
									}
								}else{
									themeRel.setVisibility(View.GONE);
								}
							} else if ("3".equals(discountType)) {
								HashMap<String, String> goodsMap = CommunityCatActivity.this.promoMap.get(promoId);										
								Iterator<String> goodIter = goodsMap.keySet().iterator();
								String goodsNum = goodsMap.get(goodIdTag);
								if (null != goodsNum && !"".equals(goodsNum)) {									
									int z = Integer.parseInt(goodsNum)/Integer.parseInt(discountNum);
									if(z>=1){
										themeRel.setVisibility(View.VISIBLE);	
									}else{
										themeRel.setVisibility(View.GONE);
									}
								}else{
									themeRel.setVisibility(View.GONE);
								}
							}
						}
					}else if("3".equals(promoType)){
						LinearLayout buyGiftLayout = (LinearLayout) view.findViewById(R.id.mall_cat_list_item_get_view);
						themeRel.setTag(item);
						buyGiftLayout.setVisibility(View.VISIBLE);
						String gift_buy_num = promo.getGift_buy_num();
						String gift_prem_num = promo.getGift_prem_num();
						TextView tv_buyGift_num = (TextView) view.findViewById(R.id.mall_cat_list_item_get_view_text);
						tv_buyGift_num.setText(proTitle);
						TextView tv_buyGift_name = (TextView) view.findViewById(R.id.mall_cat_list_item_get_view_name);
						tv_buyGift_name.setText(item.getGoods_name());
						long et_buy_num_long = Long.parseLong(numEdit.getText().toString());						
						if(et_buy_num_long>=Long.parseLong(gift_buy_num)){
							TextView tv_gift_num = (TextView) view.findViewById(R.id.mall_cat_list_item_get_view_num);
							tv_gift_num.setText(""+(et_buy_num_long/Long.parseLong(gift_buy_num))*Long.parseLong(gift_prem_num));
						}
					}else if ("1".equals(promoType)){
						String currentNum = CommunityCatActivity.this.numMap.get(item.getGoods_id());
						if(!"-1".equals(item.getCan_buy())){
							TextView buyelimitTV = (TextView) view.findViewById(R.id.mall_cat_list_item_buylimit_tips);
							if(Integer.parseInt(currentNum)>Integer.parseInt(item.getCan_buy())){
								buyelimitTV.setText("已超限购按"+(Float.parseFloat(item.getSale_price()) / 100)+"元计算");
								buyelimitTV.setVisibility(View.VISIBLE);
							}else{
								buyelimitTV.setVisibility(View.GONE);
							}
						}
					}
				}else{					
					themeRel.setVisibility(View.GONE);
				}
			}
			return view;
		}

		/**
		 * Rebuilds the rows, and getRowView gives focus to the rebuilt field of the edited good.
		 * view must be the edited EditText, tagged with its good.
		 */
		@Override
		public void notifyDataChange(View view){
			editedGood = (CatGoodInfo)view.getTag();
			super.notifyDataSetChanged();
			((EditText)view).setFocusable(true);
			((EditText)view).findFocus();
			((EditText)view).requestFocus();
			((EditText)view).setFocusableInTouchMode(true);
		}

	}
	
	/**
	 * Carries one quantity edit, the good, the clamped text and the field, from the TextWatcher to
	 * editRushCat on the main thread.
	 */
	class mEditHandler extends Handler{
		CatGoodInfo info;
		String editsnum;
		View view;
		public mEditHandler(CatGoodInfo info, String editsnum, View view) {
			this.info = info;
			this.editsnum = editsnum;
			this.view = view;
		}
		@Override
		public void handleMessage(Message msg) {			
			editRushCat(info,editsnum,view);
		}
	}

	@Override
	protected void onPause(){	
		super.onPause();
		// Unless the order button was pressed, the session flag "loadCat" is set on every pause.
		if (!clickSub){
			session.setIsLoad("loadCat", true);
		}
	}

	/**
	 * Price in cents of a good for the total: 0 when unchecked or sold out, otherwise
	 * getFinalPriceWithoutCheck. The id needs entries in priceMap and goodsCheckBoxMap, or the
	 * split or the unboxing throws.
	 */
	private float getFinalPrice(String goodsId) {
		
		float f = 0;
		
		String priceStr = priceMap.get(goodsId);
		String currentNum = numMap.get(goodsId);	
		
		if(currentNum!=null){
			Float.parseFloat(currentNum);
		}
		
		priceStr.split("=");
		
		Boolean ifCheck = goodsCheckBoxMap.get(goodsId);
		Boolean isSoldOut = goodsSoldOut.get(goodsId);
		
		if(ifCheck.booleanValue()){
			if(null!=isSoldOut){
				if(isSoldOut.booleanValue()){
					return 0;
				}else{
					return getFinalPriceWithoutCheck(goodsId);
				}
			}else{
				return getFinalPriceWithoutCheck(goodsId);
			}
			
		}else{
			return f;
		}
	}
	
	/**
	 * Price in cents of the good's current quantity, ignoring checks. Without a promotion id, or
	 * with an id missing from promoDataMap, it is quantity × sale price, and a good absent from
	 * numMap counts as quantity 0.
	 */
	private float getFinalPriceWithoutCheck(String goodsId) {
		float f = 0;
		String priceStr = priceMap.get(goodsId);
		String currentNum = numMap.get(goodsId);	
		Float intNum;
		
		if(currentNum!=null){
			intNum = Float.parseFloat(currentNum);
		}else{
			intNum = 0.0f;
		}
		
		String promPrice = "";
		String[] items = priceStr.split("=");			
		
		String promId = items[2];
		
		// An empty promotion price slot falls back to the sale price in items[1].
		if(items[0].equals("")){
			promPrice = items[1];
		}else{
			promPrice = items[0];	
		}
		
		if("".equals(promId)||"".equals(promPrice)){
			f = intNum*Float.parseFloat(items[1]);
		}else{
			PromDetail prom = promoDataMap.get(promId);
			if(null==prom){
				f = intNum*Float.parseFloat(items[1]);
			}else{
				String promType = prom.getProm_type();
				String discountType = prom.getDiscount_type();
				// Promotion type "1" caps the promotion price at can_buy units, with "-1" meaning
				// no cap. Example: promotion price 1200, sale price 1500, can_buy 2, quantity 3
				// gives 2 × 1200 + 1 × 1500 = 3900. Other promotion types charge quantity ×
				// promotion price.
				if("1".equals(promType)){
					//判断限购数
					if("-1".equals(items[3])){
						f = intNum*Float.parseFloat(promPrice);    						 
					}else{
						if(Integer.parseInt(currentNum)<=Integer.parseInt(items[3])){
							f = intNum*Float.parseFloat(promPrice);
						}else{
							f = Integer.parseInt(items[3])*Float.parseFloat(promPrice)+(intNum-Integer.parseInt(items[3]))*Float.parseFloat(items[1]);
						}  						
					}  					
				}else if("3".equals(promType)){
					f = intNum*Float.parseFloat(promPrice);
				}else{
					f = intNum*Float.parseFloat(promPrice);
				}  			
				
			}
		}
		return f;
	}
	/**
	 * Counts unchecked goods across all traders and checks the check-all box only when none are
	 * left. Its tag is set to match, because the check-all listener reads the tag as the previous
	 * state.
	 */
	private void ifCheckAll() {
		Iterator<String> iter = traderCheckBoxMap.keySet().iterator();                        
        int count = 0;
        
        while(iter.hasNext()){                        	
        	String key = iter.next();                        	
            Map<String,Boolean> gMap = checkBoxMap.get(key);                            
            
            Iterator<String> iterGoods = gMap.keySet().iterator();                            
            while(iterGoods.hasNext()){                                
                String goodsId = iterGoods.next();                                
                boolean isCheck = gMap.get(goodsId);                                
                if(!isCheck){                                    
                	count++;                                
                }                            
            }                        
        }                        
        if(count>0){                    
        	checkBoxAll.setChecked(false);                    
        	checkBoxAll.setTag(false);                           
        }else{                            
        	checkBoxAll.setChecked(true);                            
        	checkBoxAll.setTag(true);
        }
	}
	/**
	 * Recomputes the checked total from numMap and priceMap, applies the promotion discounts as in
	 * delGood, rebuilds the list, and updates the total label, the button, totelPriceMoney and the
	 * checked count. Callers change the check maps first.
	 */
	private void countAllPrice() {
		Float totelpricefun = Float.valueOf(0);
		Iterator<String> numIter = numMap.keySet().iterator();        		
    	
		while (numIter.hasNext()) {           
    	
			String goodIdkey = numIter.next();
			Float itemTotelPrice = getFinalPrice(goodIdkey);
			totelpricefun += itemTotelPrice;
		}
		
		

		int size = catGoods.size();
		promoMap.clear();
		for(int s=0;s<size;s++){
    		CatGoodInfo goodInfo = catGoods.get(s);
    		String gid = goodInfo.getGoods_id();         		
    		String goodsNum = numMap.get(gid);        		
    		String goodPromoId = goodInfo.getProm_id();        		
    		HashMap<String, String> goodMaps = promoMap.get(goodPromoId);        		
    		if(null!=goodMaps && !goodMaps.isEmpty()){        			
    			goodMaps.put(gid, goodsNum);        			
    		}else{        			
    			goodMaps = new HashMap<String,String>();        			
    			goodMaps.put(gid, goodsNum);        			
    		}        		
    		promoMap.put(goodPromoId, goodMaps);
    	}
		
		Iterator<String> promoIter = promoMap.keySet().iterator();
		while (promoIter.hasNext()) {			
			String promoId = promoIter.next();			
			PromDetail promo = promoDataMap.get(promoId);
			if (null != promo) {
				String discountType = promo.getDiscount_type();
				String discountNum = promo.getDiscount_amount();
				String discountValue = promo.getDiscount_value();
							
				String promoType = promo.getProm_type();				
				if ("2".equals(promoType) ) {				
					if (!"1".equals(discountType)) {					
						if ("2".equals(discountType)) {							
							HashMap<String, String> goodsMap = promoMap.get(promoId);														
							Iterator<String> goodIter = goodsMap.keySet().iterator();
							int promosNum = 0;
							float promo2totel = 0;
							while (goodIter.hasNext()) {
								String goodIdFun = goodIter.next();
								String goodsNum = goodsMap.get(goodIdFun);
								if (null != goodsNum && !"".equals(goodsNum)) {
									promosNum += Integer.parseInt(goodsNum);
									Float itemTotelPrice = getFinalPrice(goodIdFun);
									promo2totel += itemTotelPrice;
								}
								
							}
							if (promosNum >= Integer
									.parseInt(discountNum)) {
								float floatcutValue = (1 - Float
										.parseFloat(discountValue) / 100.00f);
								float cutTwototelPrice = promo2totel
										* floatcutValue;
								totelpricefun -= cutTwototelPrice;
							}
						} else if ("3".equals(discountType)) {
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap
									.keySet().iterator();								
							while (goodIter.hasNext()) {									
								String pGoodId = goodIter.next();
								String goodsNum = goodsMap
										.get(pGoodId);
								if (null != goodsNum && !"".equals(goodsNum)) {
									
									int z = Integer.parseInt(goodsNum)/Integer.parseInt(discountNum);
									if(z>=1){
										if(Integer.parseInt(goodsNum)%Integer.parseInt(discountNum)!=0){
											String strN = String.valueOf(z);
											int nnn = Integer.parseInt(strN);
											Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);
											
											totelpricefun -= laterItemTotelPrice;
										}else{
											String strN = String.valueOf(z);
											int nnn = Integer.parseInt(strN);
											Float laterItemTotelPrice = ((nnn*getFinalPrice(pGoodId))/Integer.parseInt(goodsNum))*(1-Float.parseFloat(discountValue) / 100.00f);
											
											totelpricefun -= laterItemTotelPrice;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		float f = totelpricefun / 100;
        String result = String.format("%.2f", f);
        totelMoney.setText(String.valueOf(result)+"元");
        changeSubBtnByTotalMoney();
        totelPriceMoney = totelpricefun / 100;		
		countCheckedGoodsNum();
	}

	@Override
    public void onTaskAuthFail() {
		String catFlag = "1";
		hideProgress();
		this.session.logout();
		this.session.clear();
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("catFlag", catFlag);
		bundle.putString("fromActivityName", "BaseActivity");
		intent.putExtras(bundle);
		startActivityForResult(intent,900);
    }

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from login, request 900, finishes the cart for every result code. Returning
        // from the goods detail, request 9031, makes the next myResume skip reloading.
        if (requestCode == 900) {
            finish();
        }
        if (requestCode == 9031) {
          this.refreshFlag = false;
        }
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Back finishes the cart. Other keys go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();		
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void runTaskCartCheckout(String goods, String pointId) {
		// Sends the "|"-separated goods string from getGoodsParam and the point id; message code
		// 133 routes the reply to the second branch of onTaskSuccess.
		super.showProgress();
		this.nelCartCheckoutTask.setMothed("communityMall/cartCheckout");
		nelCartCheckoutTask.setRSA(false);
		nelCartCheckoutTask.setSign(true);
		nelCartCheckoutTask.setHasSession(true);
		nelCartCheckoutTask.setResultRSA(false);
		nelCartCheckoutTask.setMessageWhat(133);
		this.nelCartCheckoutTask.addParam("goods", goods);
		this.nelCartCheckoutTask.addParam("pointId", pointId);
		TaskManager.getInstance().addTask(nelCartCheckoutTask);
	}
	/**
	 * 根据总价改变下单按钮状态
	 */
	private void changeSubBtnByTotalMoney(){
		// Reads the total back from its label: "12.50元" gives 1250. The comma replacement covers a
		// locale where String.format writes "12,50". A positive total activates the button with
		// this activity as its listener; zero removes the listener.
		float totelPrice = Float.parseFloat(totelMoney.getText().toString().replace("元", "").replace(",", "."))*100;						
		if(totelPrice>0){							
			goSubBtn.setBackgroundResource(R.drawable.shape_corner_red_back);							
			goSubBtn.setOnClickListener(this);
		}else{							
			goSubBtn.setBackgroundResource(R.drawable.shape_corner_grey_back);							
			goSubBtn.setOnClickListener(null);
		}					                    
	}
	
	/**
	 * Reads the subtotal from the trader's header text after removing the "小计:" prefix, adds an
	 * amount in cents, writes the sum back and returns it formatted by moneyFormat.
	 */
	private String countTraderMoney(String string, float finalPriceWithoutCheck) {
		TextView tv = traderViewMap.get(string);
		float traderMoneyFloat = Float.parseFloat(tv.getText().toString().replace("小计:", ""));
		tv.setText("小计:"+StringUtil.moneyFormat(""+(traderMoneyFloat*100+finalPriceWithoutCheck)));    
		return StringUtil.moneyFormat(""+(traderMoneyFloat*100+finalPriceWithoutCheck));
    }
	
	/**
	 * Sums the quantities of checked goods for the button label, treating a missing or empty
	 * quantity as 0. Example: checked goods with 2 and 3 units and an unchecked one with 5 give
	 * "下单(5)".
	 */
	private void countCheckedGoodsNum() {
		int index = 0;
		for (java.util.Map.Entry<String, Boolean> entry : goodsCheckBoxMap.entrySet()) {
			boolean value = entry.getValue();
			if(value){
				String num = "";
				if("".equals(numMap.get(entry.getKey())) || numMap.get(entry.getKey())==null){
					num ="0";
				}else{
					num = numMap.get(entry.getKey());					
				}
				index += Integer.parseInt(num);
			}
		}
		goSubBtn.setText("下单("+index+")");
	}
}
