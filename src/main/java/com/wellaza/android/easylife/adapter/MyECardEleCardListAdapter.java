/*
 * Binds each ECardInfo into a row of the e-card list shown by MyEcardListPageActivity, showing an
 * eight-character slice of the card number and the formatted balance. On each bind, every tappable
 * area in the row gets the row's ECardInfo as its view tag. Each click handler reads the card back
 * from that tag, so a recycled row acts on the card it currently shows. Taps open the balance,
 * pay-bill, description or recharge screens with the card number as the "cardNum" extra. Deletion
 * asks for confirmation and then hands the card to the host activity's delCardByCardNum.
 */
package com.wellaza.android.easylife.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.mycard.ECardBalancePageActivity;
import com.wellaza.android.easylife.activity.mycard.ECardPageActivity;
import com.wellaza.android.easylife.activity.mycard.ECardPayBillActivity;
import com.wellaza.android.easylife.activity.mycard.MyECardDescActivity;
import com.wellaza.android.easylife.activity.mycard.MyEcardListPageActivity;
import com.wellaza.android.easylife.data.ECardInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.utils.StringUtil;

public class MyECardEleCardListAdapter extends BaseListAdapter<ECardInfo> {
	private MyEcardListPageActivity mContext;
	private boolean isShowMenu = false;
	private String showMenuByNum ="";
	/**
	 * Takes the concrete list activity rather than a plain Context because the delete handler
	 * calls delCardByCardNum on it and every handler starts activities from it.
	 */
	public MyECardEleCardListAdapter(MyEcardListPageActivity context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.my_ele_ecard_list_item);
	}
	@Override
	protected View createViewWithResource(final int position, View convertView, ViewGroup parent, int resource) {
		View v = null;
		// Only a fresh row is inflated; a recycled row is rebound in place, so every view below
		// must be fully reset on each call.
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		ECardInfo info = getItem(position);
		TextView itemCode = (TextView)v.findViewById(R.id.my_electron_card_list_item_num);
		// Takes the characters at indexes 11 to 18, so the card number must be at least 19
		// characters long or substring throws StringIndexOutOfBoundsException.
		String num=info.getCardNum().substring(11, 19);
		itemCode.setText(num);
		TextView my_electron_card_amount = (TextView)v.findViewById(R.id.my_electron_card_amount);
		my_electron_card_amount.setText("￥"+StringUtil.moneyFormat(info.getBalance()));
		
		Button next_btn=(Button)v.findViewById(R.id.next_btn);
		// The tag is replaced on every bind, and the listener reads it at click time, so it gets
		// the card the row shows now rather than the one it showed when first created.
		next_btn.setTag(info);
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ECardBalancePageActivity.class);
				// The balance goes out already formatted by moneyFormat, as a string without the
				// "￥" prefix used in the row.
				intent.putExtra("balance", StringUtil.moneyFormat(((ECardInfo)v.getTag()).getBalance()));
				intent.putExtra("cardNum", ((ECardInfo)v.getTag()).getCardNum());
				mContext.startActivity(intent);
			}
		});
		
		// The card-number area opens the same balance screen with the same two extras as the next
		// button.
		RelativeLayout my_electron_card_list_item_code = (RelativeLayout)v.findViewById(R.id.my_electron_card_list_item_code);
		my_electron_card_list_item_code.setTag(info);
		my_electron_card_list_item_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ECardBalancePageActivity.class);
				intent.putExtra("cardNum", ((ECardInfo)v.getTag()).getCardNum());
				intent.putExtra("balance", StringUtil.moneyFormat(((ECardInfo)v.getTag()).getBalance()));
				mContext.startActivity(intent);
			}
		});
		
		LinearLayout shuaBtn=(LinearLayout)v.findViewById(R.id.shua_ll);
		shuaBtn.setTag(info);
		shuaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ECardPayBillActivity.class);
				intent.putExtra("cardNum", ((ECardInfo)v.getTag()).getCardNum());
				mContext.startActivity(intent);
			}
		});
		
		LinearLayout zhuan_ll=(LinearLayout)v.findViewById(R.id.zhuan_ll);
		zhuan_ll.setTag(info);
		zhuan_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyECardDescActivity.class);
				intent.putExtra("cardNum", ((ECardInfo)v.getTag()).getCardNum());
				mContext.startActivity(intent);
			}
		});
		
		LinearLayout chong_ll=(LinearLayout)v.findViewById(R.id.chong_ll);
		chong_ll.setTag(info);
		chong_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ECardPageActivity.class);
				intent.putExtra("cardNum", ((ECardInfo)v.getTag()).getCardNum());
				mContext.startActivity(intent);
			}
		});
		
		LinearLayout shan_ll=(LinearLayout)v.findViewById(R.id.shan_ll);
		shan_ll.setTag(info);
		shan_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示：");
				builder.setMessage("您确定删除壹卡？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Here v is the delete area passed to the outer onClick, so the card is
						// read from its tag only after the user confirms; the host activity does
						// the removal.
						mContext.delCardByCardNum((ECardInfo)v.getTag());
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		return v;
	}
	/**
	 * isShowMenu and showMenuByNum are only stored and returned here; row binding does not consult
	 * them.
	 */
	public boolean isShowMenu() {
		return isShowMenu;
	}
	public void setShowMenu(boolean isShowMenu) {
		this.isShowMenu = isShowMenu;
	}
	public String getShowMenuByNum() {
		return showMenuByNum;
	}
	public void setShowMenuByNum(String showMenuByNum) {
		this.showMenuByNum = showMenuByNum;
	}
}
