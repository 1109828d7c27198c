/*
 * Lists CatInfo categories in a dialog, each with its name and an icon chosen by comparing the
 * name against fixed category names. A recycled row's icon and tag are replaced on every call.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.CatInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class ListDiaLogCatListAdapter extends BaseListAdapter<CatInfo>{
	public ListDiaLogCatListAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.list_dialog_listview_cat_item);
	}
	
	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		CatInfo item = getItem(position);
		String name=item.getCatName();
		TextView tv=((TextView)v.findViewById(R.id.item_list_name));
		tv.setText(name);
		ImageView iv=((ImageView)v.findViewById(R.id.item_list_image));
		// The checks run in order and the first match wins; names that match nothing get the
		// "others" icon.
		if("电影".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_movie);
		}else if("美食".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_food);
		}else if("酒店".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_hotel);
		}else if("休闲娱乐".equals(name)||name.indexOf("休闲")!=-1||name.indexOf("娱乐")!=-1){
			iv.setImageResource(R.drawable.cat_list_dialog_fun);
		}else if("生活服务".equals(name)||name.indexOf("生活")!=-1||name.indexOf("服务")!=-1){
			iv.setImageResource(R.drawable.cat_list_dialog_live);
		}else if("丽人".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_girl);
		}else if("旅游".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_travel);
		}else if("购物".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_shopping);
		}else if("教育".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_education);
		}else if("居住".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_home);
		}else if("出行".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_trip);
		}else if("结婚亲子".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_marry);
		}else if("中秋好礼".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_gift);
		}else if("社区生鲜".equals(name)){
			iv.setImageResource(R.drawable.cat_list_dialog_fresh);
		}else{
			iv.setImageResource(R.drawable.cat_list_dialog_others);
		}
		// The position tag lets code holding the icon read which row it belongs to.
		iv.setTag(position);
		return v;
	}
}
