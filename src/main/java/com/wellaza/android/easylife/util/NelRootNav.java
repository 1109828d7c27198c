/*
 * Runs a five-tab bottom navigation bar: the constructor binds the tab views, fills the cart badge
 * and attaches click handlers that start each tab's activity. curPage, set through setCurPage,
 * blocks a click on the tab already shown and switches that tab's icon to its selected image. The
 * badge count is the sum of quantities in the session's "mallCat" string, the same format
 * CommonUtilView.rushCat writes.
 */
package com.wellaza.android.easylife.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.NelMainActivity;
import com.wellaza.android.easylife.activity.community.CommunityCatActivity;
import com.wellaza.android.easylife.activity.convenience.ConvenienceHomeActivity;
import com.wellaza.android.easylife.activity.person.CenterPageActivity;
import com.wellaza.android.easylife.activity.person.order.MallOrderListActivity;
import com.wellaza.android.easylife.manager.Session;

import java.util.HashMap;
import java.util.Iterator;

public class NelRootNav {
	/**
	 * Tab ids kept in curPage; they are only compared with ==, so their values just need to
	 * differ.
	 */
	public static final int NEL_MAIN_HOME_CUR   = 1; 
	public static final int NEL_MAIN_WALLET_CUR = 2; 
	public static final int NEL_MAIN_ORDER_CUR  = 3; 
	public static final int NEL_MAIN_MY_CUR     = 4; 
	public static final int NEL_MAIN_CART_CUR   = 5; 
	
	/**
	 * Defaults to home, so before setCurPage is called a home click does nothing and each other
	 * tab starts its activity.
	 */
	private int curPage = NEL_MAIN_HOME_CUR;

	private LinearLayout nelNavHome = null;
	private RelativeLayout nelNavCart = null;
	private LinearLayout nelNavOrder = null;
	private LinearLayout nelNavWallet = null;
	private LinearLayout nelNavMy = null;
	
	/**
	 * Four tabs are looked up inside nel_main_navbar; the cart tab is the separate
	 * nel_main_navbar_cart view, which must be a RelativeLayout for the cast to succeed.
	 */
	public NelRootNav(final Context context, View nel_main_navbar, View nel_main_navbar_cart, TextView cart_num) {
		nelNavHome = (LinearLayout) nel_main_navbar.findViewById(R.id.nel_main_navbar_home);
		nelNavCart = (RelativeLayout) nel_main_navbar_cart;
		nelNavOrder = (LinearLayout) nel_main_navbar.findViewById(R.id.nel_main_navbar_order);
		nelNavWallet = (LinearLayout) nel_main_navbar.findViewById(R.id.nel_main_navbar_pack);
		nelNavMy = (LinearLayout) nel_main_navbar.findViewById(R.id.nel_main_navbar_my);
		Session session = Session.getInstance();
		refreshCart(session, cart_num);
		nelNavHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// curPage is read at click time, so a later setCurPage call takes effect without
				// rebuilding the listeners.
				if (curPage != NEL_MAIN_HOME_CUR) {
					Intent intent = new Intent(context, NelMainActivity.class);
					context.startActivity(intent);
				}
			}
		});
		nelNavCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curPage != NEL_MAIN_CART_CUR) {
					// Only the cart and wallet tabs pass the extra "rootJumpTo" with value "1".
					Intent intent = new Intent(context, CommunityCatActivity.class);
					Bundle data = new Bundle();  
		            data.putString("rootJumpTo", "1");  
		            intent.putExtras(data);
					context.startActivity(intent);
				}
			}
		});
		nelNavOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curPage != NEL_MAIN_ORDER_CUR) {
					Intent intent = new Intent(context, MallOrderListActivity.class);
					context.startActivity(intent);
				}
			}
		});
		nelNavWallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curPage != NEL_MAIN_WALLET_CUR) {
					Intent intent = new Intent(context, ConvenienceHomeActivity.class);
					Bundle data = new Bundle();  
		            data.putString("rootJumpTo", "1");  
		            intent.putExtras(data);
					context.startActivity(intent);
				}
			}
		});
		nelNavMy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (curPage != NEL_MAIN_MY_CUR) {
					Intent intent = new Intent(context, CenterPageActivity.class);
					context.startActivity(intent);
				}
			}
		});
	}

	public int getCurPage() {
		return curPage;
	}
	/**
	 * Stores the page and switches only the matching tab's icon to its selected drawable; the cart
	 * value changes no icon, and a later call with another page does not restore an icon set
	 * earlier.
	 */
	public void setCurPage(int curPage) {
		this.curPage = curPage;
		if (curPage == NEL_MAIN_HOME_CUR) {
			ImageView nel_main_navbar_home_iv = (ImageView) nelNavHome.findViewById(R.id.nel_main_navbar_home_img);
			nel_main_navbar_home_iv.setImageResource(R.drawable.nel_main_navbar_home_c);
		}
		if (curPage == NEL_MAIN_ORDER_CUR) {
			ImageView nel_main_navbar_order_iv = (ImageView) nelNavOrder.findViewById(R.id.nel_main_navbar_order_img);
			nel_main_navbar_order_iv.setImageResource(R.drawable.nel_main_navbar_order_c);
		}
		if (curPage == NEL_MAIN_WALLET_CUR) {
			ImageView nel_main_navbar_pack_iv = (ImageView) nelNavWallet.findViewById(R.id.nel_main_navbar_pack_img);
			nel_main_navbar_pack_iv.setImageResource(R.drawable.nel_main_navbar_life_c);
		}
		if (curPage == NEL_MAIN_MY_CUR) {
			ImageView nel_main_navbar_my_iv = (ImageView) nelNavMy.findViewById(R.id.nel_main_navbar_my_img);
			nel_main_navbar_my_iv.setImageResource(R.drawable.nel_main_navbar_my_c);
		}
		
	}
	
	/**
	 * Parses the cart string, one trader@good=qty#good=qty# group per trader, each ended by a
	 * comma, into a trader-to-goods map and shows the summed quantities. For
	 * "t1@g1=2#g2=3#,t2@g3=1#," the groups give 2 + 3 + 1 = 6; String.split drops the empty pieces
	 * after the final "," and "#".
	 */
	public void refreshCart(Session session, TextView cart_num) {
		String catString = session.getMallCat("mallCat");
        HashMap<String, HashMap<String, String>> catMap=new HashMap<String, HashMap<String, String>>();
        catMap.clear();
		// A null or empty string skips parsing, leaving the map empty and the badge at 0.
		if(!"".equals(catString)&&catString!=null){
    		try{
	        	String[] traderdata= catString.split(",");
	        	for(int i=0;i<traderdata.length;i++){
	        		HashMap<String, String> goodMap=new HashMap<String, String>();
	        		// A group without "@" or a good without "=" fails at the [1] index and lands
	        		// in the catch; a repeated trader id replaces the goods read for it earlier.
	        		String triderId=traderdata[i].split("@")[0];
	        		String goodString=traderdata[i].split("@")[1];
	        		String[] goods=goodString.split("#");
	        		for(int j=0;j<goods.length;j++){
	        			String goodId=goods[j].split("=")[0];
	        			String goodName=goods[j].split("=")[1];
	        			goodMap.put(goodId, goodName);
	        		}
	        		catMap.put(triderId, goodMap);
	        	}
    		}
        	catch(Exception e){
        		// Any malformed entry clears the stored cart. Entries parsed before the failure
        		// are dropped from catMap as well, so nothing is counted below.
        		session.setMallCat("mallCat","");
        		catMap.clear();
        	}
        }
		// Quantities are parsed here, outside the try, so a non-numeric one throws
		// NumberFormatException out of this method.
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num =0;
        while (traderIter.hasNext()) {   
	        String traderkey=traderIter.next();   
	        HashMap<String, String>  goodsval=catMap.get(traderkey);
	        Iterator<String> goodsIter = goodsval.keySet().iterator();
	        while (goodsIter.hasNext()) {   
		        String goodskey=goodsIter.next();   
		        String goodVal=goodsval.get(goodskey);
		        num+=Integer.parseInt(goodVal);
	        }  
        }
		refreshCart(num, cart_num);
	}
	
	/**
	 * Counts above 99 show as "99+". Zero sets the text "0" without touching visibility, so a
	 * hidden badge stays hidden and a shown one reads "0"; a negative count takes the non-zero
	 * branch.
	 */
	public void refreshCart(int num, TextView cart_num_tv) {
		if (num != 0) {
			cart_num_tv.setVisibility(TextView.VISIBLE);
			if (num > 99) {
				cart_num_tv.setText("99+");
			} else {
				cart_num_tv.setText(num +"");
			}
		} else {
			cart_num_tv.setText(num +"");
		}
	}
	
	public LinearLayout getNelNavHome() {
		return nelNavHome;
	}

	/**
	 * A view set here gets no click listener, though setCurPage looks its icon up in whichever
	 * view the field then holds.
	 */
	public void setNelNavHome(LinearLayout nelNavHome) {
		this.nelNavHome = nelNavHome;
	}

	public RelativeLayout getNelNavCart() {
		return nelNavCart;
	}

	public void setNelNavCart(RelativeLayout nelNavCart) {
		this.nelNavCart = nelNavCart;
	}

	public LinearLayout getNelNavOrder() {
		return nelNavOrder;
	}

	public void setNelNavOrder(LinearLayout nelNavOrder) {
		this.nelNavOrder = nelNavOrder;
	}

	public LinearLayout getNelNavWallet() {
		return nelNavWallet;
	}

	public void setNelNavWallet(LinearLayout nelNavWallet) {
		this.nelNavWallet = nelNavWallet;
	}

	public LinearLayout getNelNavMy() {
		return nelNavMy;
	}

	public void setNelNavMy(LinearLayout nelNavMy) {
		this.nelNavMy = nelNavMy;
	}

}
