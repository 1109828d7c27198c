/*
 * Binds ECardInfo items into the entity-card list of MyEcardListPageActivity, showing the full
 * card number, a bound marker and an expandable menu per row. isBanding drives both the marker and
 * the bind action: 1 shows the marker and an unbind option, 0 hides it and offers binding. The
 * per-row menu is visible only while isShowEntMenu is true, and only on the row whose number
 * equals showMenuByNum. The host sets both through the setters, and the list must be redrawn for
 * them to apply. Recharge opens ECardPageActivity with flag "1", and the bind toggle either asks
 * the host to delete the card or starts ECardBindActivity for a result.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.mycard.ECardBindActivity;
import com.wellaza.android.easylife.activity.mycard.ECardPageActivity;
import com.wellaza.android.easylife.activity.mycard.MyEcardListPageActivity;
import com.wellaza.android.easylife.data.ECardInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class MyECardEntCardListAdapter extends BaseListAdapter<ECardInfo> {
	private MyEcardListPageActivity mContext;
	private boolean isShowEntMenu = false;
	private String showMenuByNum ="";
	public MyECardEntCardListAdapter(MyEcardListPageActivity context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.my_ent_ecard_list_item);
	}
	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, final int resource) {
		View v = null;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		ECardInfo info = getItem(position);
		TextView itemCode = (TextView)v.findViewById(R.id.my_entity_card_list_item_code);
		itemCode.setText(info.getCardNum());
		ImageView itemBindIcon = (ImageView)v.findViewById(R.id.my_entity_card_list_item_bind);
		
		// Only 1 and 0 are handled; any other isBanding value leaves the icon as a recycled row
		// last set it.
		if(1 == info.getIsBanding()){
			itemBindIcon.setVisibility(View.VISIBLE);
		}else if(info.getIsBanding() == 0){
			itemBindIcon.setVisibility(View.GONE);
		}
		
		LinearLayout itemMenu = (LinearLayout)v.findViewById(R.id.my_entity_card_down_view);
		// The menu is tagged with the card number String, so the check below is a plain
		// String.equals of showMenuByNum against that number.
		itemMenu.setTag(info.getCardNum());
		if(!isShowEntMenu){
			itemMenu.setVisibility(View.GONE);
		}else if(isShowEntMenu){
			if(showMenuByNum.equals(itemMenu.getTag())){
				itemMenu.setVisibility(View.VISIBLE);
			}else{
				itemMenu.setVisibility(View.GONE);
			}
		}
		// Both action areas carry the whole ECardInfo, so the handlers can read the card number
		// and isBanding at click time.
		RelativeLayout itemRecharge = (RelativeLayout)v.findViewById(R.id.my_entity_card_list_item_recharge);
		itemRecharge.setTag(info);
		RelativeLayout itemBindOrNot= (RelativeLayout)v.findViewById(R.id.my_entity_card_list_item_bind_or_not);
		itemBindOrNot.setTag(info);
		
		ImageView bindOrNotIcon = (ImageView) v.findViewById(R.id.my_entity_card_list_item_bind_or_not_image);
		TextView  bindOrNotText= (TextView) v.findViewById(R.id.my_entity_card_list_item_bind_or_not_share_text);
		
		if(1 == info.getIsBanding()){
			bindOrNotIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.myecard_unbind_new));
			bindOrNotText.setText("取消绑定");
		}else if(info.getIsBanding() == 0){
			bindOrNotIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yicard__list_bind));
			bindOrNotText.setText("绑定");
		}
		
		itemRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ECardPageActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("cardNum", ((ECardInfo)v.getTag()).getCardNum());
				bundle.putString("flag", "1");//实体卡
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		itemBindOrNot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A bound card (isBanding 1) is unbound; an unbound card opens the bind screen with
				// its number, whose result reloads the list as the add button's does.
				if(1 == ((ECardInfo)v.getTag()).getIsBanding()){
					mContext.delCardByCardNum((ECardInfo)v.getTag());
				}else{
					Intent intent = new Intent(mContext, ECardBindActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("cardNum", ((ECardInfo)v.getTag()).getCardNum());
					intent.putExtras(bundle);
					// The result comes back to the host activity's onActivityResult under request
					// code 22.
					mContext.startActivityForResult(intent, 22);
				}
			}
		});
		return v;
	}
	public boolean isShowEntMenu() {
		return isShowEntMenu;
	}
	public void setShowEntMenu(boolean isShowEntMenu) {
		this.isShowEntMenu = isShowEntMenu;
	}
	public String getShowMenuByNum() {
		return showMenuByNum;
	}
	public void setShowMenuByNum(String showMenuByNum) {
		this.showMenuByNum = showMenuByNum;
	}
}
