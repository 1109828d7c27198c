/*
 * Shows one mall order's details and offers the action that fits its status. onCreate reads
 * status, order code and order ID from the intent extras, binds the views, then queues one detail
 * request tagged 33. onTaskSuccess fills every view from the returned CommunityMallOrderInfo and
 * wires the action button for the status. The pay, cancel, refund and store listeners all read the
 * shared info field, so they only work once that first reply has arrived. They start the pay
 * screen, queue a cancel request tagged 34 or a refund request tagged 113, or offer a phone call.
 */
package com.wellaza.android.easylife.activity.person.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.mall.MallStoreActivity;
import com.wellaza.android.easylife.activity.order.NelPayActivity;
import com.wellaza.android.easylife.data.CommunityMallOrderInfo;
import com.wellaza.android.easylife.data.MallOrderSnapshot;
import com.wellaza.android.easylife.task.CancelMallOrderTask;
import com.wellaza.android.easylife.task.GetMallOrderInfoTask;
import com.wellaza.android.easylife.task.SubRefundTask;
import com.wellaza.android.easylife.view.MallOrderListProductLinearLayout;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 个人中心——购物订单详情
 */
public class MallOrderInfoActivity extends BaseActivity {
	// 订单状态
	private int orderStatusI;
	// 订单号
	private String orderCode;
	// 订单ID
	private String orderId = "";
	/**
	 * Given to each of the three task objects built in onCreate, together with this activity.
	 */
	private LifeHandler lifeHandler;
	/**
	 * Same object as this; it lets the anonymous listeners below reach the activity without
	 * writing MallOrderInfoActivity.this.
	 */
	private MallOrderInfoActivity context;
	// 订单详情
	private GetMallOrderInfoTask task;
	// 取消订单
	private CancelMallOrderTask cancelTask;
	// 退款
	private SubRefundTask subRefundTask;

	/**
	 * Order detail from the reply tagged 33; it stays null until then, and the pay, cancel, refund
	 * and store listeners all dereference it.
	 */
	private CommunityMallOrderInfo info;

	// 订单号
	private TextView mall_order_info_order_code_tv;
	// 订单状态
	private TextView mall_order_info_status_tv;

	/**
	 * Label beside the time value; it reads as pay time when the order has a pay time and as order
	 * time otherwise.
	 */
	private TextView mall_order_info_order_time_name_tv;
	// 下单时间
	private TextView mall_order_info_order_time_tv;

	// 提货地点
	private TextView mall_order_info_point_address_tv;
	// 收货联系人
	private TextView mall_order_info_consignee_name_tv;
	// 收货联系人电话
	private TextView mall_order_info_consignee_phone_tv;
	// 商品列表
	private LinearLayout mall_order_info_goods_list_ly;
	// 送货时间
	private TextView mall_order_info_sendtime_tv;
	// 配送费用
	private TextView mall_order_info_shopping_price_tv;
	/**
	 * Despite the goods-total comment where it is filled, it gets the same merchant amount (total
	 * minus shipping) as the settlement view.
	 */
	private TextView mall_order_info_total_amount_tv;
	// 配送费用布局
	private RelativeLayout mall_order_info_price_ry;
	// 支付布局
	private RelativeLayout nel_order_paylayout_rl;
	// 应付金额
	private TextView nel_pay_price_tv;
	// 立即支付
	private Button nel_myorder_action_btn;
	// 商户信息
	private TextView nel_order_info_tradername_tv;
	// 支付方式
	private TextView mall_order_info_paytype_tv;
	// 商家结算
	private TextView nel_order_info_traderprice_tv;
	// 发票标题
	private RelativeLayout mall_order_info_invoice_ry;
	/**
	 * Invoice title text, filled only when the invoice row is shown.
	 */
	private TextView mall_order_info_invoice_tv;
	private LinearLayout mall_order_info_invoice_ly;
	private String title;
	/**
	 * Right-hand title text; only the closed status (-2) fills it and makes it a cancel-order
	 * action.
	 */
	private TextView nel_title_right_tv;
	// 优惠券抵扣
	private RelativeLayout vouchers_discount_ll;
	/**
	 * Discount row, made visible only when the order's discount amount is non-null and non-empty.
	 */
	private RelativeLayout nel_discount_amount_rl;
	/**
	 * Pay-price block; only the closed status hides it.
	 */
	private LinearLayout pay_price_LL;
	private TextView vouchers_discount_tv;
	/**
	 * Voucher discount as sent by the server; any non-null value, even an empty one, makes the
	 * voucher row visible.
	 */
	private String vouchers_discount;
	//配送说明
	private TextView express_info_tv;
	
	@Override
	protected void onResume() {
		// Window title set on every resume; the visible header text comes separately from
		// initTitle.
		setTitle("商城订单详情");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras can be absent; then orderCode stays null and orderId keeps its empty default, and
		// runningTask adds neither parameter.
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			orderStatusI = data.getInt("orderStatus");
			orderCode = data.getString("orderCode");
			orderId = data.getString("orderId");
		}
		title = "订单详情";
		// Must come before initTitle and initView, because both look up views in this layout.
		setContentView(R.layout.mall_order_info_activity);
		lifeHandler = new LifeHandler(this);
		context = this;
		// Each task object is built once and reused; every request path configures it right before
		// queuing it.
		task = new GetMallOrderInfoTask(lifeHandler, context);
		cancelTask = new CancelMallOrderTask(lifeHandler, context);
		subRefundTask = new SubRefundTask(lifeHandler, context);
		initTitle();
		initView();
		// Runs last, so all views are bound before the reply reaches onTaskSuccess.
		runningTask();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		// Header text is fixed here; the back arrow only finishes the screen and returns no
		// result.
		TextView titleTv = (TextView) findViewById(R.id.nel_common_title_text);

		titleTv.setText("订单详情");
		ImageView help_title_back = (ImageView) findViewById(R.id.nel_title_back);
		help_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Only looks up views; all text, visibility and listeners are set later in onTaskSuccess.
		mall_order_info_order_code_tv = (TextView) findViewById(R.id.mall_order_info_order_code_tv);
		mall_order_info_status_tv = (TextView) findViewById(R.id.mall_order_info_status_tv);
		mall_order_info_order_time_name_tv = (TextView) findViewById(R.id.mall_order_info_order_time_name_tv);
		mall_order_info_order_time_tv = (TextView) findViewById(R.id.mall_order_info_order_time_tv);
		mall_order_info_point_address_tv = (TextView) findViewById(R.id.mall_order_info_point_address_tv);
		mall_order_info_consignee_name_tv = (TextView) findViewById(R.id.mall_order_info_consignee_name_tv);
		mall_order_info_consignee_phone_tv = (TextView) findViewById(R.id.mall_order_info_consignee_phone_tv);
		vouchers_discount_ll = (RelativeLayout) findViewById(R.id.vouchers_discount_ll);
		mall_order_info_goods_list_ly = (LinearLayout) findViewById(R.id.mall_order_info_goods_list_ly);
		mall_order_info_price_ry = (RelativeLayout) findViewById(R.id.mall_order_info_price_ry);
		nel_order_paylayout_rl = (RelativeLayout) findViewById(R.id.nel_order_paylayout_rl);
		mall_order_info_shopping_price_tv = (TextView) findViewById(R.id.mall_order_info_shopping_price_tv);
		mall_order_info_total_amount_tv = (TextView) findViewById(R.id.mall_order_info_total_amount_tv);
		nel_pay_price_tv = (TextView) findViewById(R.id.nel_pay_price_tv);
		nel_myorder_action_btn = (Button) findViewById(R.id.nel_myorder_action_btn);
		nel_order_info_tradername_tv = (TextView) findViewById(R.id.nel_order_info_tradername_tv);
		mall_order_info_sendtime_tv = (TextView) findViewById(R.id.mall_order_info_sendtime_tv);
		mall_order_info_paytype_tv = (TextView) findViewById(R.id.mall_order_info_paytype_tv);
		vouchers_discount_tv = (TextView) findViewById(R.id.vouchers_discount_tv);
		express_info_tv = (TextView) findViewById(R.id.express_info);
		nel_title_right_tv = (TextView) findViewById(R.id.nel_title_right_tv);

		nel_order_info_traderprice_tv = (TextView) findViewById(R.id.nel_order_info_traderprice_tv);
		mall_order_info_invoice_ry = (RelativeLayout) findViewById(R.id.mall_order_info_invoice_ry);
		mall_order_info_invoice_tv = (TextView) findViewById(R.id.mall_order_info_invoice_tv);
		mall_order_info_invoice_ly = (LinearLayout) findViewById(R.id.mall_order_info_invoice_ly);
		nel_discount_amount_rl = (RelativeLayout) findViewById(R.id.nel_discount_amount_rl);
		pay_price_LL = (LinearLayout) findViewById(R.id.nel_pay_price_LL);
	}

	/**
	 * <p>
	 * 加载商城订单详情数据
	 * </p>
	 */
	private void runningTask() {
		// This progress indicator is hidden in the 33 branch of onTaskSuccess, whether or not the
		// reply carries data.
		super.showProgress();
		// Signed request with session and no RSA on request or result; message what 33 routes the
		// reply to the detail branch of onTaskSuccess.
		task.setMothed("communityMall/getMallOrderInfo");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(false);
		task.setMessageWhat(33);
		// Either key alone identifies the order; null or empty values are not sent, and when both
		// are sent the request carries both.
		if (orderCode != null && !"".equals(orderCode))
			task.addParam("orderCode", orderCode);
		if (orderId != null && !"".equals(orderId))
			task.addParam("orderId", orderId);
		TaskManager.getInstance().addTask(task);
	}

	/**
	 * <p>
	 * 处理相关操作成功之后刷新界面数据
	 * </p>
	 * 
	 * @param msg
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Branches on the tag each task was given: 33 detail, 34 cancel, 113 refund.
		if (msg.what == 33) {
			// A null parcel skips all view filling, but the progress is still hidden below.
			info = (CommunityMallOrderInfo) bundle.getParcelable("data");
			if (info != null) {
				mall_order_info_order_code_tv.setText(info.getOrder_code());
				// 订单状态(1待付款 2待发货 3已发货 4已签收 5已送达 -1已取消 -2已关闭 11申请退货 12退款中 13已退款
				// 14退款失败)
				String status = info.getOrder_status();
				vouchers_discount = info.getVouchers_discount();
				// Builds a comma list of every goods ID with a trailing comma, e.g. goods 7 and 9
				// give "7,9,"; it rides on the action button tag for the refund listeners.
				String goodsIds = "";
				for (MallOrderSnapshot goods : info.getList()) {
					goodsIds += goods.getGoods_id() + ",";
				}
				if (vouchers_discount != null) {
					vouchers_discount_ll.setVisibility(RelativeLayout.VISIBLE);
					vouchers_discount_tv.setText("￥"
							+ StringUtil.moneyFormat(vouchers_discount));
				}
				// Statuses 1 to 4 make the action button visible and give it a listener; other
				// branches set only text or visibility, and an unknown code leaves the status text
				// untouched.
				if ("1".equals(status)) {
					mall_order_info_status_tv.setText("待付款");
					nel_myorder_action_btn.setVisibility(View.VISIBLE);
					nel_myorder_action_btn.setText("付款");

					nel_myorder_action_btn.setOnClickListener(payOnClickListener);
				} else if ("2".equals(status)) {
					mall_order_info_status_tv.setText("待发货");
					nel_myorder_action_btn.setVisibility(View.VISIBLE);
					nel_myorder_action_btn.setText("申请退款");
					nel_myorder_action_btn.setTag(goodsIds);
					nel_myorder_action_btn
							.setOnClickListener(retTvOnClickListenerForNo);
				} else if ("3".equals(status)) {
					mall_order_info_status_tv.setText("已发货");
					nel_myorder_action_btn.setVisibility(View.VISIBLE);
					nel_myorder_action_btn.setText("申请退款");
					nel_myorder_action_btn.setTag(goodsIds);
					nel_myorder_action_btn.setOnClickListener(retTvOnClickListener);
				} else if ("4".equals(status)) {
					// Signed orders get after-sales, which goes through a phone call rather than a
					// request.
					mall_order_info_status_tv.setText("已签收");
					nel_myorder_action_btn.setVisibility(View.VISIBLE);
					nel_myorder_action_btn.setText("申请售后");
					nel_myorder_action_btn.setOnClickListener(callTeller);
				} else if ("5".equals(status)) {
					mall_order_info_status_tv.setText("已送达");
					nel_order_paylayout_rl.setVisibility(View.GONE);
				} else if ("-1".equals(status)) {
					mall_order_info_status_tv.setText("已取消");
				} else if ("-2".equals(status)) {
					// Closed orders hide the pay price and pay type and show a title-bar cancel
					// action.
					mall_order_info_status_tv.setText("已关闭");
					pay_price_LL.setVisibility(View.GONE);
					nel_title_right_tv.setText("取消订单");
					nel_title_right_tv.setVisibility(View.VISIBLE);

					nel_title_right_tv.setOnClickListener(cancelOnOnClickListener);
					mall_order_info_paytype_tv.setVisibility(View.INVISIBLE);
				}
				else if ("11".equals(status)) {
					mall_order_info_status_tv.setText("申请退货");
				} else if ("12".equals(status)) {
					mall_order_info_status_tv.setText("退款中");
				} else if ("13".equals(status)) {
					mall_order_info_status_tv.setText("已退款");
					nel_order_paylayout_rl.setVisibility(View.GONE);
				} else if ("14".equals(status)) {
					mall_order_info_status_tv.setText("退款失败");
					nel_order_paylayout_rl.setVisibility(View.GONE);
				}

				// Times are cut to their first 19 characters, so the value must hold at least that
				// many; a present pay time wins over the order time.
				String payTime = info.getPay_time();
				if (payTime != null && !"".equals(payTime)) {
					mall_order_info_order_time_name_tv.setText("支付时间");
					mall_order_info_order_time_tv
							.setText(payTime.substring(0, 19));
				} else {
					mall_order_info_order_time_name_tv.setText("下订时间");
					mall_order_info_order_time_tv.setText(info.getOrder_time().substring(
							0, 19));
				}
				String postTimeStart = info.getShipping_time_start();
				String postTimeEnd = info.getShipping_time_end();
				
				// Shipping times are cut only when they hold at least 19 characters; an empty
				// value stays empty.
				if (!"".equals(postTimeStart) && postTimeStart.length() >= 19) {
					postTimeStart = postTimeStart.substring(0, 19);
				}
				if (!"".equals(postTimeEnd) && postTimeEnd.length() >= 19) {
					postTimeEnd = postTimeEnd.substring(0, 19);
				}
				// 同一天内只显示结束时间的时分秒
				if (!"".equals(postTimeEnd) && !"".equals(postTimeStart) && 
						postTimeStart.startsWith((postTimeEnd.substring(0, 10)))) {
					// When both ends share their first 10 characters, the end keeps only what
					// follows index 11, so just its time part comes after the dash.
					postTimeEnd = postTimeEnd.substring(11,postTimeEnd.length());
				}
				// Express type 1 shows the start-end range labelled delivery time; any other type
				// shows the express remark labelled delivery note.
				if(info.getExpress_type().equals("1")){
					express_info_tv.setText("配送时间");
					mall_order_info_sendtime_tv.setText(postTimeStart + "-"
							+ postTimeEnd);
				}else{
					mall_order_info_sendtime_tv.setText(info.getExpress_remark());
					express_info_tv.setText("配送说明");
				}
				
				// Type 1 names only the gateway, type 2 is account only, and type 3 is account
				// plus gateway, falling back to account only; an unmatched pair leaves the text as
				// is.
				String payType = info.getPay_type();
				String payGate = info.getPay_gate();
				if ("1".equals(payType)) {
					if ("1".equals(payGate)) {
						mall_order_info_paytype_tv.setText("支付宝");
					}
					if ("2".equals(payGate)) {
						mall_order_info_paytype_tv.setText("壹付通");
					}
					if ("3".equals(payGate)) {
						mall_order_info_paytype_tv.setText("壹卡");
					}
					if ("4".equals(payGate)) {
						mall_order_info_paytype_tv.setText("微信支付");
					}
				}
				if ("2".equals(payType)) {
					mall_order_info_paytype_tv.setText("账户支付");
				}
				if ("3".equals(payType)) {
					if ("1".equals(payGate)) {
						mall_order_info_paytype_tv.setText("账户支付+支付宝");
					} else if ("2".equals(payGate)) {
						mall_order_info_paytype_tv.setText("账户支付+壹付通");
					} else if ("3".equals(payGate)) {
						mall_order_info_paytype_tv.setText("账户支付+壹卡");
					} else if ("4".equals(payGate)) {
						mall_order_info_paytype_tv.setText("账户支付+微信");
					}else{
						mall_order_info_paytype_tv.setText("账户支付");
					}

				}
				nel_order_info_tradername_tv.setText(info.getTrader_name());
				// Opens the seller's store, passing the trader ID from the loaded info.
				nel_order_info_tradername_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, MallStoreActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("traderId", info.getTrader_id());
						intent.putExtras(bundle);
						startActivity(intent);

					}
				});
				//商家应收货款
				float totalFloat = Float.parseFloat(info.getTotal_amount()) / 100F;
				float shippingFloat = Float.parseFloat(info.getShipping_amount()) / 100F;
				// Amounts arrive in cents: total 12580 and shipping 500 give 125.80 - 5.00 =
				// 120.80, shown as ￥120.80; the pattern keeps one integer digit, so 50 cents
				// prints 0.50.
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String traderMoney = fnum.format(totalFloat-shippingFloat);
				nel_order_info_traderprice_tv.setText("￥" + traderMoney);
				String invoice = info.getInvoice_title();
				// Hidden for an empty title, a null one, or the literal "无"; any other title is
				// shown.
				if ("".equals(invoice) || invoice == null || "无".equals(invoice)) {
					mall_order_info_invoice_ry.setVisibility(View.GONE);
				} else {
					mall_order_info_invoice_ry.setVisibility(View.VISIBLE);
					mall_order_info_invoice_tv.setText(invoice);
				}
				mall_order_info_point_address_tv.setText(info.getConsignee_address());
				mall_order_info_consignee_name_tv.setText(info.getConsignee_name());
				mall_order_info_consignee_phone_tv.setText(info.getConsignee_phone());
				// Printed with String.valueOf rather than the two-decimal pattern, so 500 cents
				// shows ￥5.0 and 550 shows ￥5.5.
				float f = Float.parseFloat(info.getShipping_amount()) / 100F;
				// 配送费用
				mall_order_info_shopping_price_tv.setText("￥" + String.valueOf(f));
				// 商品总价
				mall_order_info_total_amount_tv.setText("￥" + traderMoney);
				// Pay amount is formatted by StringUtil.moneyFormat, unlike the float-based
				// amounts above.
				nel_pay_price_tv.setText("￥"+StringUtil.moneyFormat(info.getPay_amount()));
				if(info.getDiscount_amount()!=null && !"".equals(info.getDiscount_amount())){
					nel_discount_amount_rl.setVisibility(RelativeLayout.VISIBLE);
					// This view is looked up only here, the first time a discount is present.
					TextView mall_order_info_disacount_amount_tv = (TextView) findViewById(R.id.mall_order_info_disacount_amount_tv);
					mall_order_info_disacount_amount_tv.setText("￥"+StringUtil.moneyFormat(info.getDiscount_amount()));
				}
				// Each snapshot becomes one product row inserted at position i, so the rows keep
				// list order ahead of any children the container already had.
				final List<MallOrderSnapshot> list = info.getList();
				int i = 0;
				for (final MallOrderSnapshot vo : list) {
					vo.getSale_price();
					vo.getBuy_num();
					// 自定义的控件ProductLinearLayout
					MallOrderListProductLinearLayout layout = new MallOrderListProductLinearLayout(this);
					layout.setImage(vo.getGoods_pic());
					layout.setProductName(vo.getGoods_name());
					// Sale price is in cents and joined as a float, so 1990 shows ￥19.9.
					layout.setProductPrice("￥" + (Float.parseFloat(vo.getSale_price()) / 100F));
					layout.setProductNum("×" + vo.getBuy_num());
					layout.setProm(vo.getProm_type(), vo.getProm_title());
					// Each row opens goods detail for its own snapshot's goods ID under the key
					// goodId.
					layout.setOnclick(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String goodsId = vo.getGoods_id();
							Intent intent = new Intent(context,
									CommunityGoodsDescActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("goodId", goodsId);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					mall_order_info_goods_list_ly.addView(layout, i);
					i++;
				}
			}
			super.hideProgress();
		} else if (msg.what == 34) {
			super.hideProgress();
			if (Integer.parseInt(bundle.getString("status")) > 0) {
				MyToast.getToast(context, "取消订单成功").show();
				finish();
			} else {
				MyToast.getToast(context, "取消订单失败").show();
			}
		} else if (msg.what == 113) {
			super.hideProgress();
			String status = bundle.getString("data");
			if ("1".equals(status)) {
				MyToast.getToast(context, "申请退货成功").show();
				this.finish();
			} else {
				MyToast.getToast(context, status).show();
			}
		}
	}

	/**
	 * Re-pays the loaded order in NelPayActivity with the flags isPayAgain and unpaySub; traders
	 * and mallCat go as empty strings.
	 */
	private View.OnClickListener payOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			String mallCat = "";
			String orderId = info.getOrder_id();
			info.getList();
			String traders = "";
			Intent intent = new Intent();
			Bundle data = new Bundle();
			DecimalFormat myformat = new DecimalFormat();  
			myformat.applyPattern("#.00"); 
			// Pattern #.00 drops a zero integer part: 12580 cents gives 125.80, but 50 cents gives
			// .50.
			data.putString("totelPrice",myformat.format(Long.parseLong(info.getTotal_amount())/ 100.0));
			data.putString("traders", traders);
			data.putString("orderIds", orderId);
			data.putString("isPayAgain", "isPayAgain");
			data.putString("mallCat", mallCat);
			data.putString("unpaySub", "1");
			intent.setClass(context, NelPayActivity.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	};

	// 申请售后
	View.OnClickListener callTeller = new View.OnClickListener() {
		// Asks first, then dials the number with ACTION_CALL, which places the call at once and
		// needs the CALL_PHONE permission.
		@Override
		public void onClick(View arg0) {
			new AlertDialog.Builder(context).setTitle("系统提示").setMessage("申请售后需拨打商家电话4000000000，确认拨打商家电话！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent("android.intent.action.CALL",
									Uri.parse("tel:" + "4000000000"));
							context.startActivity(intent);
						}
					}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	};

	/**
	 * 取消订单
	 */
	private View.OnClickListener cancelOnOnClickListener = new View.OnClickListener() {

		// Confirmation queues a cancel request tagged 34; its progress is hidden in the 34 branch,
		// and a positive status closes the screen.
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示：");
			builder.setMessage("确定取消订单？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					context.showProgress();
					cancelTask.setMothed("communityMall/cancelOrder");
					cancelTask.setRSA(false);
					cancelTask.setSign(true);
					cancelTask.setHasSession(true);
					cancelTask.setResultRSA(false);
					cancelTask.setMessageWhat(34);
					// Cancel sends orderCode from the loaded info, so it is set even when the
					// screen was opened with only orderId.
					cancelTask.addParam("orderCode", info.getOrder_code());
					TaskManager.getInstance().addTask(cancelTask);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	};

	/**
	 * 已发货订单申请退款
	 */
	private View.OnClickListener retTvOnClickListener = new View.OnClickListener() {

		// The clicked view's tag carries the comma list of goods IDs that the shipped branch
		// stored on the button.
		@Override
		public void onClick(final View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示：");
			builder.setMessage("我们将在1个工作日内与您联系并确认退款，确定退款？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					runningRefundTask((String) v.getTag());
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	};

	/**
	 * Hands this listener to callers outside the activity; it reads its goods list from the tag of
	 * whatever view it is attached to.
	 */
	public View.OnClickListener getRetTvOnClickListener() {
		return retTvOnClickListener;
	}

	/**
	 * 退货订单退款请求
	 */
	private void runningRefundTask(String goodsId) {
		// Sends the order ID from info plus the comma list of goods IDs as goodsId; the reply
		// tagged 113 hides this progress.
		context.showProgress();
		subRefundTask.setMothed("communityMall/subRefund");
		subRefundTask.setRSA(false);
		subRefundTask.setSign(true);
		subRefundTask.setHasSession(true);
		subRefundTask.setResultRSA(false);
		subRefundTask.setMessageWhat(113);
		subRefundTask.addParam("orderId", info.getOrder_id());
		subRefundTask.addParam("goodsId", goodsId);
		TaskManager.getInstance().addTask(subRefundTask);
	}

	/**
	 * 申请退款
	 */
	private View.OnClickListener retTvOnClickListenerForNo = new View.OnClickListener() {
		// Listener for awaiting-shipment orders; it sends the same refund request as the shipped
		// case, only with a different message.
		@Override
		public void onClick(final View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示：");
			builder.setMessage("退款金额将于1~3个工作日退回至您的原支付账户中，确定退款？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					runningRefundTask((String) v.getTag());
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	};

	/**
	 * 跳转到商品详情
	 */
	private View.OnClickListener infoTvOnClickListener = new View.OnClickListener() {
		// Reads the goods ID from the clicked view's tag and opens goods detail through
		// BaseActivity.jumpTo; no shown code attaches it.
		@Override
		public void onClick(View v) {
			Bundle data = new Bundle();
			data.putString("goodId", (String) v.getTag());
			context.jumpTo(CommunityGoodsDescActivity.class, data);
		}
	};

	/**
	 * Lets outside views reuse the goods-detail jump; each such view must carry its goods ID as
	 * its tag.
	 */
	public View.OnClickListener getInfoTvOnClickListener() {
		return infoTvOnClickListener;
	}
}
