/*
 * Binds BillListItem records to payment history rows: goods name, a formatted end time, a signed
 * amount and a status label. The amount's sign and the status text are both chosen from the
 * merchant transaction type id, which is checked against the same four values in the same order.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.BillListItem;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class CenterPaymentListAdapter extends BaseListAdapter<BillListItem> {
	// 定义Context
	private Context mContext;

	public CenterPaymentListAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.payment_page_list_item);
	}

	@SuppressWarnings("unused")
	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {

		if (convertView == null) {
			convertView = getInflater().inflate(resource, parent, false);
		}

		// 获取当前数据
		BillListItem vo = getItem(position);
		// 消费项目
		TextView type = (TextView) convertView
				.findViewById(R.id.payment_item_type);
		type.setText(vo.getGoodsname());

		// 消费时间
		TextView time = (TextView) convertView
				.findViewById(R.id.payment_item_date);
		// txendtime must hold at least 14 characters in yyyyMMddHHmmss form, or substring throws;
		// extra characters are dropped and the digits are regrouped into yyyy-MM-dd HH:mm:ss.
		String sltime = vo.getTxendtime().substring(0, 14);
		String oTime = sltime.substring(0, 4) + "-" + sltime.substring(4, 6)
				+ "-" + sltime.substring(6, 8) + " " + sltime.substring(8, 10)
				+ ":" + sltime.substring(10, 12) + ":" + sltime.substring(12, 14);

		time.setText(oTime);

		// 消费金额
		TextView money = (TextView) convertView
				.findViewById(R.id.payment_item_money);
		
		// The total is a string in cents: "1250" parses to 1250 and divides to 12.5, while a
		// non-numeric value throws NumberFormatException.
		Float d = Float.parseFloat(vo.getTxtotalamt()) / 100;
		if ("TX11".equals(vo.getMertxtypeid()) || "TX12".equals(vo.getMertxtypeid())) {//交易成功
			// TX11, TX12 and YTX1 show the amount with a leading minus, as in "-12.5", while TX13
			// shows it unsigned, as in "12.5".
			money.setText("-"+d);
		} else if("TX13".equals(vo.getMertxtypeid())){//退款
			money.setText(String.valueOf(d));
		}else if("YTX1".equals(vo.getMertxtypeid())){//充值
			money.setText("-"+d);	
		}
		
		

		// 消费状态
		TextView flag = (TextView) convertView
				.findViewById(R.id.payment_item_balance);
		
		if ("TX11".equals(vo.getMertxtypeid()) || "TX12".equals(vo.getMertxtypeid())) {//交易成功
			flag.setText("交易成功");
		} else if("TX13".equals(vo.getMertxtypeid())){//退款
			flag.setText("退款成功");
		}else if("YTX1".equals(vo.getMertxtypeid())){//充值
			flag.setText("充值成功");	
		}

		return convertView;
	}
}
