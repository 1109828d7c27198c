/*
 * Binds one row of a mall order list, reusing the recycled view when one is given. It first resets
 * the optional controls, then sets the status label, the action buttons and their click handlers
 * from the order's status string. Payment, cancel, refund, pickup-code and detail taps go to
 * listeners fetched from the hosting MallOrderListActivity, and the row position is stored as the
 * tapped view's tag. The share entry and the support-call dialog are handled here. The first two
 * goods are shown and the rest go in a collapsible block, whose toggle records its open state in
 * its own view tag. The item count and the order total are written last.
 */
package com.wellaza.android.easylife.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.person.order.MallOrderListActivity;
import com.wellaza.android.easylife.activity.redbag.RedBagShareSelectedActivity;
import com.wellaza.android.easylife.data.Goods;
import com.wellaza.android.easylife.data.MallOrder4List;
import com.wellaza.android.easylife.view.MallOrderListProductLinearLayout;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.utils.StringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Adapter over MallOrder4List items. The context passed in must be a MallOrderListActivity,
 * because binding casts it to fetch click listeners; any other context throws ClassCastException
 * on statuses that use those listeners, and on any row that has goods.
 */
public class MallOrderListAdapter extends BaseListAdapter<MallOrder4List> {

	/**
	 * Used for dialogs, intents and new product views, and cast to the activity to get its
	 * listeners.
	 */
	private Context mContext;
	public MallOrderListAdapter(Context context) {
		super(context);
		this.mContext = context;
		this.setItemViewResource(R.layout.mall_order_list_activity_listview_item);
	}

	/**
	 * One listener shared by all rows. It shows a confirm dialog and, on confirm, starts an
	 * ACTION_CALL intent, which Android permits only with the CALL_PHONE permission. Cancel just
	 * dismisses the dialog.
	 */
	OnClickListener  callTeller=new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			new AlertDialog.Builder(mContext)
			.setTitle("系统提示")
			.setMessage("申请售后需拨打商家电话4000000000，确认拨打商家电话！")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
					mContext.startActivity(intent);
				}
			})
			.setNegativeButton("返回", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.show();
		}

	};

	/**
	 * The view v may be a recycled row, so every control whose text or visibility depends on the
	 * order is set on each call; otherwise state from the order last shown in this view would
	 * carry over.
	 */
	@Override
	protected View createViewWithResource(int position, View v, ViewGroup parent,
			int resource) {

		final View itemView;
		if (v == null) {
			itemView = getInflater().inflate(resource,parent, false);
		} else {
			itemView = v;
		}

		MallOrder4List vo = getItem(position);

		TextView mall_order_list_item_orderTime_tv =(TextView)itemView.findViewById(R.id.mall_order_list_item_orderTime_tv);
		mall_order_list_item_orderTime_tv.setText(StringUtil.formatDate(vo.getOrderTime()));
		TextView mall_order_list_item_status_tv =(TextView)itemView.findViewById(R.id.mall_order_list_item_status_tv);
		TextView mall_order_list_item_todo1_tv =(TextView)itemView.findViewById(R.id.mall_order_list_item_todo1_tv);
		// Hidden by default, so a status that does not set it shows no first action.
		mall_order_list_item_todo1_tv.setVisibility(View.GONE);
		TextView mall_order_list_item_todo2_tv =(TextView)itemView.findViewById(R.id.mall_order_list_item_todo2_tv);

	
		// The share entry carries the order as its tag, and the click handler reads it back, so a
		// recycled row shares the order bound now, not the one bound when the listener was
		// created.
		final LinearLayout mall_order_list_item_todo0_tv =(LinearLayout)itemView.findViewById(R.id.mall_order_list_item_todo0_tv);
		mall_order_list_item_todo0_tv.setTag(vo);
		// Shown only for a non-null, non-empty share address. Every status branch below except "4"
		// hides it again, so it stays visible only for signed-for orders and unmatched statuses.
		if(vo.getShareAdr()!=null && !vo.getShareAdr().equals("")){
			mall_order_list_item_todo0_tv.setVisibility(View.VISIBLE);
			mall_order_list_item_todo0_tv.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					MallOrder4List vo = (MallOrder4List)v.getTag();
					final Bundle data=new Bundle();
					Intent intent=new Intent(mContext,RedBagShareSelectedActivity.class);
					data.putString("shareAdr", vo.getShareAdr());
					data.putString("shareId", vo.getShareId());
					data.putString("vouchersTitle", vo.getVouchersTitle());
					data.putString("vouchersContent", vo.getVouchersContent());
					data.putString("vouchersPic", vo.getVouchersPic());
					intent.putExtras(data);
					mContext.startActivity(intent);
				}

			});
		}else{
			mall_order_list_item_todo0_tv.setVisibility(View.GONE);
		}
		mall_order_list_item_todo2_tv.setVisibility(View.GONE);
		String status=vo.getOrderStatus();

		TextView nel_nel_myorder_send_tv =(TextView)itemView.findViewById(R.id.nel_nel_myorder_send_tv);
		// The expected-delivery line is shown only for statuses "2" and "3".
		nel_nel_myorder_send_tv.setVisibility(View.GONE);
		// Made visible again here because statuses "-2" and "14" hide the arrow, and a recycled
		// row would otherwise keep it hidden.
		itemView.findViewById(R.id.nel_mall_order_right_arrow_iv).setVisibility(View.VISIBLE);
		// Status codes are compared as strings. Awaiting payment offers pay and cancel, each
		// tagged with the row position for the activity's listeners.
		if("1".equals(status)){									//待付款
			mall_order_list_item_todo0_tv.setVisibility(View.GONE);
			mall_order_list_item_status_tv.setText("待付款");
			mall_order_list_item_todo1_tv.setVisibility(View.VISIBLE);
			mall_order_list_item_todo2_tv.setVisibility(View.VISIBLE);
			mall_order_list_item_todo1_tv.setText("付款");
			mall_order_list_item_todo1_tv.setTag(position);
			mall_order_list_item_todo1_tv.setOnClickListener(((MallOrderListActivity) mContext).getPayTvOnClickListener());
			mall_order_list_item_todo2_tv.setText("取消订单");
			mall_order_list_item_todo2_tv.setTag(position);
			mall_order_list_item_todo2_tv.setOnClickListener(((MallOrderListActivity) mContext).getCancelOnOnClickListener());
		}else if("2".equals(status)){							//待发货
			mall_order_list_item_todo0_tv.setVisibility(View.GONE);
			mall_order_list_item_status_tv.setText("待发货");

			nel_nel_myorder_send_tv.setVisibility(View.VISIBLE);
			nel_nel_myorder_send_tv.setText("预计"+StringUtil.formatDate(vo.getShippinTimeEnd())+"送达");

			mall_order_list_item_todo1_tv.setVisibility(View.GONE);
			mall_order_list_item_todo2_tv.setVisibility(View.VISIBLE);
			mall_order_list_item_todo2_tv.setText("申请退款");
			mall_order_list_item_todo2_tv.setTag(position);
			mall_order_list_item_todo2_tv.setOnClickListener(((MallOrderListActivity) mContext).getRunningRefundListener());
		}else if("3".equals(status)){							//已发货
			mall_order_list_item_todo0_tv.setVisibility(View.GONE);
			mall_order_list_item_status_tv.setText("已发货");
			mall_order_list_item_todo1_tv.setVisibility(View.GONE);
			mall_order_list_item_todo2_tv.setVisibility(View.VISIBLE);

			nel_nel_myorder_send_tv.setVisibility(View.VISIBLE);
			nel_nel_myorder_send_tv.setText("预计"+StringUtil.formatDate(vo.getShippinTimeEnd())+"送达");

			mall_order_list_item_todo2_tv.setText("申请退款");
			mall_order_list_item_todo2_tv.setTag(position);
			mall_order_list_item_todo2_tv.setOnClickListener(((MallOrderListActivity) mContext).yiFaHuoListener());
		}else if("4".equals(status)){							//已签收
			mall_order_list_item_status_tv.setText("已签收");
			mall_order_list_item_todo1_tv.setVisibility(View.VISIBLE);
			mall_order_list_item_todo1_tv.setText("联系客服");
			mall_order_list_item_todo1_tv.setTag(position);
			mall_order_list_item_todo1_tv.setOnClickListener(callTeller);
			mall_order_list_item_todo2_tv.setVisibility(View.GONE);
		}else if("13".equals(status)){								//已退款
			mall_order_list_item_todo0_tv.setVisibility(View.GONE);
			mall_order_list_item_status_tv.setText("已退款");
			mall_order_list_item_todo1_tv.setVisibility(View.GONE);
			mall_order_list_item_todo2_tv.setVisibility(View.GONE);
		}else if("5".equals(status)){							//已送达
			mall_order_list_item_todo0_tv.setVisibility(View.GONE);
			mall_order_list_item_status_tv.setText("已送达");
			mall_order_list_item_todo1_tv.setVisibility(View.VISIBLE);
			mall_order_list_item_todo2_tv.setVisibility(View.GONE);
			mall_order_list_item_todo1_tv.setText("查看提货码");
			mall_order_list_item_todo1_tv.setTag(position);
			mall_order_list_item_todo1_tv.setOnClickListener(((MallOrderListActivity) mContext).getQrcodeOnClickListener());
		} else if ("11".equals(status)) {							//申请退货
			mall_order_list_item_todo0_tv.setVisibility(View.GONE);
			mall_order_list_item_status_tv.setText("申请退货");
			mall_order_list_item_todo1_tv.setVisibility(View.GONE);
			mall_order_list_item_todo2_tv.setVisibility(View.GONE);
		}else if("12".equals(status)){							//退款中
			mall_order_list_item_todo0_tv.setVisibility(View.GONE);
			mall_order_list_item_status_tv.setText("退款中");
			mall_order_list_item_todo1_tv.setVisibility(View.GONE);
			mall_order_list_item_todo2_tv.setVisibility(View.GONE);
		}else if("-2".equals(status)){							//已关闭
			mall_order_list_item_todo0_tv.setVisibility(View.GONE);
			mall_order_list_item_status_tv.setText("已关闭");
			mall_order_list_item_todo1_tv.setVisibility(View.GONE);
			mall_order_list_item_todo2_tv.setVisibility(View.VISIBLE);
			mall_order_list_item_todo2_tv.setText("取消订单");
			mall_order_list_item_todo2_tv.setTag(position);
			mall_order_list_item_todo2_tv.setOnClickListener(((MallOrderListActivity) mContext).getCancelOnOnClickListener());
			ImageView nel_mall_order_right_arrow_iv =(ImageView)itemView.findViewById(R.id.nel_mall_order_right_arrow_iv);
			nel_mall_order_right_arrow_iv.setVisibility(View.GONE);
		}else if("14".equals(status)){								//退款失败 "申请售后"
			mall_order_list_item_todo0_tv.setVisibility(View.GONE);
			mall_order_list_item_status_tv.setText("退款失败");
			mall_order_list_item_todo1_tv.setVisibility(View.GONE);
			mall_order_list_item_todo2_tv.setVisibility(View.VISIBLE);
			mall_order_list_item_todo2_tv.setText("申请售后");
			mall_order_list_item_todo2_tv.setTag(position);
			mall_order_list_item_todo2_tv.setOnClickListener(callTeller);
			ImageView nel_mall_order_right_arrow_iv =(ImageView)itemView.findViewById(R.id.nel_mall_order_right_arrow_iv);
			nel_mall_order_right_arrow_iv.setVisibility(View.GONE);
		}

		// Both goods containers are emptied before refilling, because a recycled row may still
		// hold product views from another order.
		LinearLayout mall_order_list_item_goods_ly =(LinearLayout)itemView.findViewById(R.id.mall_order_list_item_goods_ly);
		mall_order_list_item_goods_ly.setTag(position);
		mall_order_list_item_goods_ly.removeAllViews();

		LinearLayout mall_order_list_item_goods_more_ly =(LinearLayout)itemView.findViewById(R.id.mall_order_list_item_goods_more_ly);
		// The extra block starts collapsed on every bind; together with the null tag set on the
		// toggle below, this keeps the toggle label and the block in step.
		mall_order_list_item_goods_more_ly.setVisibility(View.GONE);
		mall_order_list_item_goods_more_ly.setTag(position);
		mall_order_list_item_goods_more_ly.removeAllViews();

		List<Goods> list = vo.getList();
		// With an empty goods list, none of the fields below are written.
		if(list.size()> 0){
			int i = 0;
			int goodsNumTotal =0;
			for (Goods info : list) {
				MallOrderListProductLinearLayout productLayout = new MallOrderListProductLinearLayout(mContext);
				productLayout.setImage(info.getGoodsPic());
				productLayout.setProductName(info.getGoodsName());
				// Any ifGift value other than "0", null included, shows the gift label instead of
				// a price.
				if(!"0".equals(info.getIfGift())){
					productLayout.setProductPrice("赠品");
				}else{
					productLayout.setProductPrice("￥"+StringUtil.moneyFormat(info.getSalePrice()));
				}
				productLayout.setProductNum("×"+info.getBuyNum());
				// The first two products go in the visible block and the rest in the collapsible
				// one; for example, five goods put two above and three in the hidden block.
				if(i < 2)
					mall_order_list_item_goods_ly.addView(productLayout);
				else
					mall_order_list_item_goods_more_ly.addView(productLayout);

				// Adds up the buy counts as integers, so "2", "1" and "3" give 6. A non-numeric
				// count throws NumberFormatException and ends the binding.
				goodsNumTotal += Integer.parseInt(info.getBuyNum());

				i++;
			}
			LinearLayout  nel_myorder_lookmore_ll =(LinearLayout)itemView.findViewById(R.id.nel_myorder_lookmore_ll);
			// A null tag means collapsed, which matches the hidden block set above.
			nel_myorder_lookmore_ll.setTag(null);
			if(list.size()> 2){
				nel_myorder_lookmore_ll.setVisibility(View.VISIBLE);
				final TextView nel_nel_myorder_lookmore_tv =(TextView)nel_myorder_lookmore_ll.findViewById(R.id.nel_nel_myorder_lookmore_tv);
				// The label counts the hidden products as list size minus the two shown, so five
				// goods give 3.
				nel_nel_myorder_lookmore_tv.setText("显示其余"+(list.size()-2)+"件");
				nel_myorder_lookmore_ll.setOnClickListener(new OnClickListener() {//显示更多
					@Override
					public void onClick(View v) {
						// Switches between collapsed (null tag) and expanded ("1" tag), swapping
						// the label and the extra block's visibility together.
						if(v.getTag() == null){
							nel_nel_myorder_lookmore_tv.setText("隐藏");
							mall_order_list_item_goods_more_ly.setVisibility(View.VISIBLE);
							v.setTag("1");
						}else if("1".equals(v.getTag())){
							nel_nel_myorder_lookmore_tv.setText("显示其余"+(list.size()-2)+"件");
							mall_order_list_item_goods_more_ly.setVisibility(View.GONE);
							v.setTag(null);
						}
					}
				});
			}else{
				mall_order_list_item_goods_more_ly.setVisibility(View.GONE);
				nel_myorder_lookmore_ll.setVisibility(View.GONE);
			}


			// The shop name is read from the first product only.
			String traderName = list.get(0).getTraderName();//店铺名称
			TextView nel_myorder_tradername_tv=(TextView)itemView.findViewById(R.id.nel_myorder_tradername_tv);//每个订单商品条目中的公共的信息，如店铺名称等
			nel_myorder_tradername_tv.setText(traderName);

			// Both blocks open order details through the activity's listener, which receives the
			// row position from the tags set above.
			mall_order_list_item_goods_ly.setOnClickListener(((MallOrderListActivity) mContext).getOrderInfoOnClickListener());
			mall_order_list_item_goods_more_ly.setOnClickListener(((MallOrderListActivity) mContext).getOrderInfoOnClickListener());

			TextView nel_nel_myorder_totalnum_tv =(TextView)itemView.findViewById(R.id.nel_nel_myorder_totalnum_tv);
			nel_nel_myorder_totalnum_tv.setText("共"+goodsNumTotal+"件");

			// The total is the order's own amount, not a sum of the listed item prices.
			TextView mall_order_list_item_total_tv =(TextView)itemView.findViewById(R.id.mall_order_list_item_total_tv);
			mall_order_list_item_total_tv.setText("  "+StringUtil.moneyFormat(vo.getTotalAmount()));//店铺订单总计
		}
		return itemView;
	}
}
