/*
 * Manages a "load more" footer row for a ListView in a BaseActivity. The footer is built once in
 * the constructor, from a given layout or from a spinner and text, and any tap on it calls the
 * activity's onLoadMoreClick. bind adds it to a list and installs a scroll listener that calls
 * onLoadMoreAppear when the last row comes into view; unbind removes both. Call bind before hide,
 * because hide reads the attached list whenever the footer counts as showing.
 */
package com.wellaza.android.framework.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.utils.MyLogger;

public class LoadMoreFooterView {
	
	private BaseActivity context;
	private int viewResource;
	private LayoutInflater inflater;
	private ListView attached;
	private View footerView;
	private boolean showing;
	
	public LoadMoreFooterView(BaseActivity context) {
		// -1 selects the built-in spinner-and-text footer.
		this(context,-1);
	}
	
	public LoadMoreFooterView(BaseActivity context,int viewResource) {
		this.context = context;
		this.viewResource = viewResource;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.createFooterView();
	}
	
	public void hide(){
		if(showing){
			// Without an adapter the footer is only made invisible and still counts as showing;
			// with one it is removed from the list.
			if(attached.getAdapter()==null){
				footerView.setVisibility(View.INVISIBLE);
			}else{
				attached.removeFooterView(footerView);
				showing = false;
			}
		}
	}
	
	public void show(){
		footerView.setVisibility(View.VISIBLE);
		// Sets the view visible and the flag; only bind adds the footer to a list.
		if(!showing){
			showing = true;
		}
	}
	
	private void createFooterView(){
		if(footerView==null){
			if(this.viewResource>0){
				footerView = this.inflater.inflate(viewResource, null);
			}else{
				LinearLayout ll = new LinearLayout(context);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				
				ViewGroup.LayoutParams paramsWC = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ViewGroup.LayoutParams paramsFF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				
				View pbView = inflater.inflate(R.layout.loading_process_dialog_color_load, null);
				ProgressBar pb = (ProgressBar)pbView.findViewById(R.id.loading_process_dialog_progressBar);
				pb.setPadding(0, 0, 15, 0);
				ll.addView(pbView, paramsWC);
				
				TextView tv = new TextView(context);
				tv.setText("加载中...");
				tv.setGravity(Gravity.CENTER_VERTICAL);
				ll.addView(tv, paramsFF);
				
				ll.setGravity(Gravity.CENTER);
				LinearLayout llW = new LinearLayout(context);
				llW.addView(ll, paramsWC);
				llW.setGravity(Gravity.CENTER);
				footerView = llW;
			}
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.onLoadMoreClick(footerView);
				}
			});
		}
	}
	
	public View getFooterView(){
		return footerView;
	}
	
	public void unbind(ListView list){
		this.showing = false;
		// Clearing the scroll listener stops the load-more callback for that list.
		list.removeFooterView(footerView);
		list.setOnScrollListener(null);
		this.attached = null;
	}
	
	public void bind(ListView list){
		this.attached = list;
		list.addFooterView(footerView);
		this.showing = true;
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (showing) {
					// Fires when the position past the last visible row equals the adapter's row
					// count and scrolling has stopped; e.g. with 11 rows, first visible 5 and 6
					// visible give 11, so onLoadMoreAppear is called.
					if (lastItem == view.getAdapter().getCount() && scrollState == SCROLL_STATE_IDLE) {
						context.onLoadMoreAppear(footerView);
					}
					MyLogger.logD("com.wellaza.android.easylife", "List Scroll State Changed : " + lastItem + "    count : "
							+ view.getAdapter().getCount());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (showing) {
					// Position just past the last visible row, kept for onScrollStateChanged.
					lastItem = firstVisibleItem + visibleItemCount;
					MyLogger.logD("com.wellaza.android.easylife", "List Scroll : " + lastItem + "    First Visible Item : "
							+ firstVisibleItem);
				}
			}
		});
		
	}
	
}
