/*
 * Fills a grid of module images, one cell per NelModules. Each picture URL is loaded through
 * FinalBitMapHelper with fit-center scaling. Cells are recycled through a ViewHolder kept in the
 * view's tag. Each image view is also tagged with its module, so code that holds the view can find
 * the module it shows.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.NelModules;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import java.util.List;

public class subThemeGridAdapter extends BaseAdapter {
	
	private Context context;
	private List<NelModules> subList;
	private LayoutInflater layoutInflater;
	
	public subThemeGridAdapter(Context context, List<NelModules> subList,int winWidth) {
		// The list is kept by reference, so changes to it appear only after notifyDataSetChanged.
		this.subList = subList;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.winWidth = winWidth;
	}

	@Override
	public int getCount() {
		return subList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return subList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	class ViewHolder{
		ImageView itemIcon;
	}
	private int winWidth;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=layoutInflater.inflate(R.layout.nel_main_grid_item, null);
			// Looked up once per inflated cell; recycled cells reuse the holder from the tag.
			holder.itemIcon=(ImageView) convertView.findViewById(R.id.nel_main_grid_img);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		 NelModules modules = subList.get(position);
		
		// The image is loaded only when the picture URL is non-null and non-empty. Otherwise the
		// recycled cell's image is cleared.
		if(!"".equals(modules.getModPic())&&modules.getModPic()!=null){
			String url = modules.getModPic();
			FinalBitMapHelper.getInstance(context).getFinalBitmap().displayFitCenter(holder.itemIcon, url);
		}else{
			holder.itemIcon.setImageDrawable(null);
		}
		// Set on every bind so the tag matches the current module, even on a recycled cell.
		holder.itemIcon.setTag(modules);
		
		return convertView;
	}

}
