/*
 * Shows one product row of a mall order detail: name, quantity, prices, promotion tag, and action
 * or status text chosen from string codes. The row must be created with a MallOrderInfoActivity as
 * context, because both action texts get their click listeners by casting the context to it.
 * setGoodsId has to be called before setRefundStatusAndCanRefundAndOrderStatus, since it stores
 * if_valid and goods_status, which the later call checks. The later call can also replace the
 * status text that setGoodsId wrote.
 */
package com.wellaza.android.easylife.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.person.order.MallOrderInfoActivity;

public class MallOrderInfoProdLinearLayout extends LinearLayout {

	private Context mContext;
	private TextView mall_order_info_goods_name_tv, mall_order_info_buy_num_tv,
			mall_order_info_sale_price_tv, mall_order_info_total_price_tv,
			mall_order_info_todo1_tv, mall_order_info_todo2_tv,
			mall_order_info_goods_refund_status_tv,mall_order_info_cause_tv,cut,gift;
	private LinearLayout cut_ly, gift_ly;
	private String goodsId;
	/**
	 * Set only by setGoodsId; they stay null until then, which sends the refund method into its
	 * else branch.
	 */
	private String goods_status, if_valid;

	public MallOrderInfoProdLinearLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mall_order_info_prod_linearlayout, this);
		mContext = context;

		initView();
	}

	private void initView() {
		mall_order_info_goods_name_tv = (TextView) findViewById(R.id.mall_order_info_goods_name_tv);
		mall_order_info_goods_refund_status_tv = (TextView) findViewById(R.id.mall_order_info_goods_refund_status_tv);
		mall_order_info_buy_num_tv = (TextView) findViewById(R.id.mall_order_info_buy_num_tv);
		mall_order_info_sale_price_tv = (TextView) findViewById(R.id.mall_order_info_sale_price_tv);
		mall_order_info_total_price_tv = (TextView) findViewById(R.id.mall_order_info_total_price_tv);
		mall_order_info_todo1_tv = (TextView) findViewById(R.id.mall_order_info_todo1_tv);
		mall_order_info_todo2_tv = (TextView) findViewById(R.id.mall_order_info_todo2_tv);
		mall_order_info_cause_tv = (TextView) findViewById(R.id.mall_order_info_cause_tv);
		cut_ly = (LinearLayout) findViewById(R.id.cut_ly);
		cut = (TextView) findViewById(R.id.cut);
		gift_ly = (LinearLayout) findViewById(R.id.gift_ly);
		gift = (TextView) findViewById(R.id.gift);

	}

	public void setGoodsId(String goodsIdStr, String if_valid2,
			String goods_status2) {
		goodsId = goodsIdStr;
		if_valid = if_valid2;
		goods_status = goods_status2;
		if ("1".equals(if_valid) && "2".equals(goods_status)) {
			mall_order_info_todo2_tv.setVisibility(View.VISIBLE);
			mall_order_info_todo2_tv.setTag(goodsId);
			mall_order_info_todo2_tv
					.setOnClickListener(((MallOrderInfoActivity) mContext)
							.getInfoTvOnClickListener());
			mall_order_info_goods_refund_status_tv.setVisibility(View.GONE);
		} else {
			mall_order_info_todo2_tv.setVisibility(View.GONE);
			mall_order_info_goods_refund_status_tv.setVisibility(View.VISIBLE);
			mall_order_info_goods_refund_status_tv.setText("商品已下架");
		}
	}

	public void setGoodsName(String goodsNameStr) {
		mall_order_info_goods_name_tv.setText(goodsNameStr);
	}

	public void setBuyNum(String buyNumStr) {
		mall_order_info_buy_num_tv.setText(buyNumStr);
	}

	public void setSalesPrice(String salesPriceStr) {
		mall_order_info_sale_price_tv.setText(salesPriceStr);
	}

	public void setTotal(String totalStr) {
		mall_order_info_total_price_tv.setText(totalStr);
	}

	public void setRefundStatusAndCanRefundAndOrderStatus(
			String refundStatusStr, String canRefundStr,
			String orderStatusStr, String refundCauseStr) {
		if ("1".equals(if_valid) && "2".equals(goods_status)) {
			if (refundStatusStr != null && !"".equals(refundStatusStr)
					&& !"0".equals(refundStatusStr)) {
				mall_order_info_todo1_tv.setVisibility(View.GONE);
				if ("1".equals(refundStatusStr)) {
					mall_order_info_goods_refund_status_tv
							.setVisibility(View.VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("退款中");
				} else if ("2".equals(refundStatusStr)) {
					mall_order_info_goods_refund_status_tv
							.setVisibility(View.VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("已退款");
				} else if ("3".equals(refundStatusStr)) {
					mall_order_info_goods_refund_status_tv
							.setVisibility(View.VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("退款失败");
					// The failure cause line appears only for status "3" with a non-empty cause,
					// prefixed with a label.
					if (refundCauseStr != null && !"".equals(refundCauseStr)) {
						mall_order_info_cause_tv.setVisibility(View.VISIBLE);
						mall_order_info_cause_tv.setText("失败原因：" + refundCauseStr);
					}
				}
			} else {
				if ("2".equals(orderStatusStr) || "3".equals(orderStatusStr)
						|| "4".equals(orderStatusStr)
						|| "5".equals(orderStatusStr)) {
					mall_order_info_todo1_tv.setVisibility(View.VISIBLE);
					mall_order_info_todo1_tv.setTag(goodsId);
					mall_order_info_todo1_tv
							.setOnClickListener(((MallOrderInfoActivity) mContext)
									.getRetTvOnClickListener());
				}
			}
		} else {
			if (refundStatusStr != null && !"".equals(refundStatusStr)
					&& !"0".equals(refundStatusStr)) {
				mall_order_info_todo1_tv.setVisibility(View.GONE);
				if ("1".equals(refundStatusStr)) {
					mall_order_info_goods_refund_status_tv
							.setVisibility(View.VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("退款中");
				} else if ("2".equals(refundStatusStr)) {
					mall_order_info_goods_refund_status_tv
							.setVisibility(View.VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("已退款");
				} else if ("3".equals(refundStatusStr)) {
					mall_order_info_goods_refund_status_tv
							.setVisibility(View.VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("退款失败");
					if (refundCauseStr != null && !"".equals(refundCauseStr)) {
						mall_order_info_cause_tv.setVisibility(View.VISIBLE);
						mall_order_info_cause_tv.setText("失败原因：" + refundCauseStr);
					}
				}
			} else {
				if ("2".equals(orderStatusStr) || "3".equals(orderStatusStr)
						|| "4".equals(orderStatusStr)
						|| "5".equals(orderStatusStr)) {
					mall_order_info_todo1_tv.setVisibility(View.VISIBLE);
					mall_order_info_todo1_tv.setTag(goodsId);
					mall_order_info_todo1_tv
							.setOnClickListener(((MallOrderInfoActivity) mContext)
									.getRetTvOnClickListener());
				}
			}
		}
	}
	
	public void setProm(String prom_type,String prom_title){
		// Only prom_type "2" shows the cut row and only "3" shows the gift row. Other types leave
		// both rows as the layout set them, and nothing here hides a row once it is shown.
		if("2".equals(prom_type)){
			cut.setText(prom_title);
			cut_ly.setVisibility(View.VISIBLE);
		}else if("3".equals(prom_type)){
			gift.setText(prom_title);
			gift_ly.setVisibility(View.VISIBLE);
		}
	}
}
