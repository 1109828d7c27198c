/*
 * Adds one unit of a good to the cart string stored in the session under "mallCat" and returns the
 * new total quantity. The string is parsed into a trader-to-goods map, the good's count is raised,
 * then the whole map is written back in the same trader@good=qty#...,  format that
 * NelRootNav.refreshCart reads.
 */
package com.wellaza.android.easylife.view;

import android.content.Context;
import android.view.View;

import com.wellaza.android.easylife.data.CommunityGoodsInfo;
import com.wellaza.android.easylife.manager.Session;

import java.util.HashMap;
import java.util.Iterator;

public class CommonUtilView extends View{
	
	public CommonUtilView(Context context) {
		super(context);
	}
	
	/**
	 * The trader key is the good's trader name and the good key its goods id. Starting from an
	 * empty cart, adding good g1 of trader t1 stores "t1@g1=1#," and returns 1; adding it again
	 * stores "t1@g1=2#," and returns 2. There is no try block here, so a malformed stored entry or
	 * a non-numeric count throws out of this method.
	 */
	public int rushCat(CommunityGoodsInfo info, Session session){
		HashMap<String, HashMap<String, String>> catMap=new HashMap<String, HashMap<String, String>>();
		String catStr = session.getMallCat("mallCat");
        if(!"".equals(catStr)&&catStr!=null){
        	String[] traderdata= catStr.split(",");
        	for(int i=0;i<traderdata.length;i++){
        		HashMap<String, String> goodMap=new HashMap<String, String>();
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
		String triderId=info.getTraderName();
		String goodId=info.getGoodsId();
        if(catMap.containsKey(triderId)){
        	HashMap<String, String> goodsMap=catMap.get(triderId);
        	if(goodsMap.containsKey(goodId)){
        		String vel=goodsMap.get(goodId);
        		int velNum=Integer.parseInt(vel);
        		int velNumNow=velNum+1;
        		String velNow=String.valueOf(velNumNow);
        		goodsMap.put(goodId, velNow);
        		catMap.put(triderId, goodsMap);
        	}
        	else{
        		goodsMap.put(goodId, "1");
        		catMap.put(triderId, goodsMap);
        	}
        }
        else{
        	HashMap<String, String> goodsMap =new HashMap<String, String>();
        	goodsMap.put(goodId, "1");
        	catMap.put(triderId, goodsMap);
        }
        
        // Rebuilding follows HashMap iteration order, so traders and goods may be stored in a
        // different order than they were read; only the quantities are kept.
        Iterator<String> traderIter = catMap.keySet().iterator();
        int num =0;
        String catForSession="";
        while (traderIter.hasNext()) {   
	        String traderkey=traderIter.next();   
	        HashMap<String, String>  goodsval=catMap.get(traderkey);
	        Iterator<String> goodsIter = goodsval.keySet().iterator();
	        String catgoodsStrForSession="";
	        while (goodsIter.hasNext()) {    
		        String goodskey=goodsIter.next();   
		        String goodVal=goodsval.get(goodskey);
		        num+=Integer.parseInt(goodVal);
		        catgoodsStrForSession=catgoodsStrForSession+goodskey+"="+goodVal+"#";
	        }  
	        catForSession=catForSession+traderkey+"@"+catgoodsStrForSession+",";
        }
        session.setMallCat("mallCat", catForSession);
        return num;
	}

}
