/*
 * Supplies a two-level category list for a store. Groups come from level1List, and each group's
 * children come from level2Map, looked up by the group's category id. Child 0 of each group is
 * drawn as an all-goods entry. Tapping a child either posts a HashMap of category parameters on
 * the default EventBus (fromFlag 1) or opens MallStoreSubCatListActivity with the same values in a
 * Bundle. A child with no category id falls back to its parent's id at level 1, and every row view
 * is inflated anew.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.mall.MallStoreSubCatListActivity;
import com.wellaza.android.easylife.data.CatagoryForMall;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商家商城     左侧列表
 */
public class MallStoreExpandableAdapter extends BaseExpandableListAdapter {
	 private Context msContext;
	 private LayoutInflater mInflater;
	 private ArrayList<CatagoryForMall> level1List;
	 /**
	  * Must hold a list for every level-1 catId; a missing key makes getChild and getChildrenCount
	  * throw NullPointerException.
	  */
	 private HashMap<String, ArrayList<CatagoryForMall>> level2Map;   //对应每一个一级分类的子分类列表
	 private String traderId;//商家Id
	 /**
	  * A value of 1 sends taps through EventBus; any other value starts an activity.
	  */
	 private int fromFlag=0;
	    public MallStoreExpandableAdapter(Context context,ArrayList<CatagoryForMall> level1List,
	    		HashMap<String, ArrayList<CatagoryForMall>> level2Map,String traderId,int fromFlag){
	        msContext = context;
	        mInflater = LayoutInflater.from(msContext);
	        this.level1List = level1List;
	        this.level2Map = level2Map;
	        this.traderId = traderId;
	        this.fromFlag=fromFlag;
	    }
	    
	    
	    //子view
		@Override
		public Object getChild(int posLevel1, int posLevel2) {

				// Resolves the group's catId first and then indexes that group's child list.
				return level2Map.get(level1List.get(posLevel1).getCatId()).get(posLevel2);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			// Returns the plain position, which is unique only within a group; hasStableIds
			// reports false.
			return childPosition ;
		}
		
		
		@Override
		public View getChildView(final int posLevel1, final int posLevel2, boolean isLastChild,
				View convertView, ViewGroup parent) {

			final CatagoryForMall cfm=(CatagoryForMall) getChild(posLevel1, posLevel2);//一级分类下面的二级分类
			
			// convertView is ignored, so a fresh child view is built on every call; inflating with
			// a null parent drops the root's layout parameters.
			View childView=mInflater.inflate(R.layout.mall_store_expandablelist_childitem, null);
			
			ImageView  mall_store_expandablechild_allimage=(ImageView) childView.findViewById(R.id.mall_store_expandablechild_allimage);
			ImageView  mall_store_expandablechild_rightimage=(ImageView) childView.findViewById(R.id.mall_store_expandablechild_rightimage);
			TextView  mall_store_expandablechild_text=(TextView) childView.findViewById(R.id.mall_store_expandablechild_text);
			// The first child always reads as all goods, whatever its name; a tap on it still uses
			// its own catId, or the parent fallback.
			if(posLevel2==0){
				mall_store_expandablechild_allimage.setVisibility(View.VISIBLE);//显示"所有商品"
				mall_store_expandablechild_rightimage.setVisibility(View.INVISIBLE);
				mall_store_expandablechild_text.setText("所有商品");
			}else{
				mall_store_expandablechild_allimage.setVisibility(View.INVISIBLE);
				mall_store_expandablechild_rightimage.setVisibility(View.VISIBLE);
				mall_store_expandablechild_text.setText(cfm.getCatName());
			}
			mall_store_expandablechild_text.setTag(cfm);
			childView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String catId=cfm.getCatId();
				    HashMap<String, String> parm = new HashMap<String, String>();	
					// A null or empty catId takes the parent branch below.
					if(null!=catId && !"".equals(catId)){
					    // The EventBus map includes parentname, which the Bundle path leaves out.
					    if(fromFlag==1){//通过EventBus传递分类参数
						  parm.put("catId", cfm.getCatId());
						  parm.put("catLevel", "2");
						  parm.put("traderId", traderId);
						  parm.put("parentname", cfm.getCatName());
						  EventBus.getDefault().post(parm);
					  }else{//打开分类商品列表
						    cfm.getCatLevel();
							Intent intent=new Intent(msContext,MallStoreSubCatListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("catId", catId);
							bundle.putString("catLevel", "2");
							bundle.putString("traderId", traderId);
							intent.putExtras(bundle);
							msContext.startActivity(intent);
					  }
					}else{//无分类Id时使用父分类
						  cfm.getCatLevel();
						 // Fallback path: sends the parent's id with catLevel "1" instead of "2",
						 // and the parent's name on the EventBus path.
						 if(fromFlag==1){//通过EventBus传递分类参数
							  parm.put("catId", cfm.getParentId());
							  parm.put("parentname", cfm.getParentName());
							  parm.put("catLevel", "1");
							  parm.put("traderId", traderId);
							  EventBus.getDefault().post(parm);
						   }else{
							Intent intent=new Intent(msContext,MallStoreSubCatListActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("catId", cfm.getParentId());
							bundle.putString("catLevel", "1");
							bundle.putString("traderId", traderId);
							intent.putExtras(bundle);
							msContext.startActivity(intent);
						 }
					   }
				}
			});
			
			
			return childView;
		}

		@Override
		public int getChildrenCount(int posLevel1) {

				return level2Map.get(level1List.get(posLevel1).getCatId()).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return level1List.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
				return level1List.size();
		}

		@Override
		public long getGroupId(int posLevel1) {
			 return posLevel1;
		}

		@Override
		public View getGroupView(int posLevel1, boolean isExpanded, View convertView,
				ViewGroup parent) {
			 // Group rows are also inflated fresh, and the level-1 category object is stored as
			 // the text view's tag.
			 View groupView  =mInflater.inflate(R.layout.mall_store_expandablelist_groupitem, null);
		    final CatagoryForMall cfm=(CatagoryForMall) getGroup(posLevel1);//一级分类
		    TextView mall_store_expandablegrouptext=(TextView) groupView.findViewById(R.id.mall_store_expandablegrouptext);
		    mall_store_expandablegrouptext.setText(cfm.getCatName());
		    mall_store_expandablegrouptext.setTag(cfm);
		    
			return groupView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
}
