/*
 * Shows the order confirmation screen for a community mall cart and submits the order. The
 * selected cart, the trader name-to-id pairs and the first price breakdown arrive as intent
 * extras. onResume rebuilds the goods parameter and, unless a child screen just returned, redraws
 * one row per trader from the price data. Choosing another address reruns a cart checkout task
 * (message 133), and its result replaces the price data. The submit button checks the address and
 * delivery times, then sends an order task (message 134). Per-trader delivery times, express types
 * and shipping notes are kept in maps keyed by trader id and joined into request strings at submit
 * time.
 */
package com.wellaza.android.easylife.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.address.NelAddresManageActivity;
import com.wellaza.android.easylife.activity.order.InvoiceActivity;
import com.wellaza.android.easylife.activity.order.NelPayActivity;
import com.wellaza.android.easylife.activity.order.OrderListActivity;
import com.wellaza.android.easylife.activity.order.OrderTimerSettingActivity;
import com.wellaza.android.easylife.activity.person.order.MallOrderListActivity;
import com.wellaza.android.easylife.data.CommunityOrderPriceInfo;
import com.wellaza.android.easylife.data.DeliveryTime;
import com.wellaza.android.easylife.data.Goods4Cart;
import com.wellaza.android.easylife.data.NelAddress;
import com.wellaza.android.easylife.data.TraderOrder;
import com.wellaza.android.easylife.task.NelCartCheckoutTask;
import com.wellaza.android.easylife.task.NelOrderSubTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 确认订单页面
 */

public class NelSubOrderActivity extends BaseActivity {

    private Context context = this; // 上下文

    private LifeHandler lifeHandler; // Handler消息转移器

    /**
     * Raw selected-cart string from the intent, parsed on every resume by getGoodsParam; the value
     * after each '=' in it must parse as an integer.
     */
    private String mallCat = ""; // 购物车中所选中的数据
    private String mallCatUnCheck = ""; //购物车中所有数据，用于下单删除
    /**
     * Comma-separated name=id pairs from the intent; getGoodsParam rebuilds tradersMap from them
     * and parseOrderInfo depends on that map.
     */
    private String traderStr = "";
    /**
     * Point id sent with the order, taken by initAddress from either the session or the chosen
     * address.
     */
    private String paramPointId = "";
    private TextView nel_suborder_senttime_tv;
    private TextView mall_order_info_consignee_phone_tv, mall_order_info_point_address_tv;
    /**
     * Last error from either task; while it is non-empty the submit button only shows it, and only
     * a later successful task result clears it.
     */
    private String errorMsg = "";
    /**
     * Address picked on the address screen; null means the session's stored receiver is shown and
     * sent, and a failed checkout sets it back to null.
     */
    private NelAddress subAddress = null;
    private Button nel_suborder_btn;
    private String goodsParam = "";
    private boolean refreshFlag = true;
    /**
     * Keyed by trader id and never cleared, so a redraw overwrites entries for the same trader.
     */
    private HashMap<String, String> expressTypeMap = new HashMap<String, String>(); //订单配送方式
    private HashMap<String, String> shippingInfoMap = new HashMap<String, String>(); //订单配送信息
    /**
     * Trader name to trader id, rebuilt from traderStr by each getGoodsParam call.
     */
    private HashMap<String, String> tradersMap = new HashMap<String, String>();
    private HashMap<String, View> traderViewMap = new HashMap<String, View>(); //商铺视图
    /**
     * Holds text such as '今天 <start>-<end>'; only traders with express type '1' get entries,
     * through compareTime or the time picker.
     */
    private HashMap<String, String> traderTimeMap = new HashMap<String, String>(); //商铺配送时间
    private int traderSize = 0;
    private CommunityOrderPriceInfo orderInfo; //数据模型
    private RelativeLayout nel_suborder_ticket_rl; //选择发票点击区域
    private TextView nel_suborder_ticket_tv; //发票信息
    private String invoiceType; //发票类型
    private String invoiceTitle; //发票抬头
    private ImageView nel_suborder_senttime_tv_icon; //配送时间图标
    private EditText beizhu_edit; //备注

    /**
     * Created once and reconfigured for every checkout request.
     */
    private NelCartCheckoutTask nelCartCheckoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nel_suborder_activity);
        lifeHandler = new LifeHandler(this);

        nelCartCheckoutTask = new NelCartCheckoutTask(lifeHandler, context);

        // mallCat is expected as comma-separated 'name@goodsId=count#goodsId=count' groups; both
        // extras are reparsed on every resume.
        mallCat = getIntent().getStringExtra("mallCat");
        traderStr = getIntent().getStringExtra("traders");

        MyLogger.logI("NelSubOrderActivity", "" + mallCat);
        orderInfo = (CommunityOrderPriceInfo) getIntent().getParcelableExtra("orderInfo");
        initTitle();
        initView();
    }

    /**
     * 点击事件
     * 
     * @Function: NelSubOrderActivity.java
     */
    private void initView() {
        nel_suborder_btn = (Button) findViewById(R.id.nel_suborder_btn);
        nel_suborder_ticket_rl = (RelativeLayout) findViewById(R.id.nel_suborder_ticket_rl);
        beizhu_edit = (EditText) findViewById(R.id.beizhu_edit);
        //提交订单点击事件
        nel_suborder_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty errorMsg from the last task result blocks submission and is shown
                // instead.
                if (errorMsg == null || "".equals(errorMsg)) {
                    // An empty phone means no receiver is set, which is treated as a missing
                    // address.
                    String phone = mall_order_info_consignee_phone_tv.getText().toString();
                    if (!"".equals(phone) && phone != null) {
                        //发票处理
                        invoiceTitle = nel_suborder_ticket_tv.getText().toString();
                        // Any title other than empty or '无' means an invoice is wanted (type '1');
                        // otherwise the type is '0'.
                        if (!"".equals(invoiceTitle) && invoiceTitle != null && !"无".equals(invoiceTitle)) {
                            invoiceType = "1";
                        } else {
                            invoiceType = "0";
                        }

                        //订单时间处理
                        String dayFlag = "";

                        String deliveryTime = "";
                        // Builds one 'traderId|dayFlag,time' entry per trader with a stored time,
                        // joined by '@'; pair order follows HashMap iteration.
                        Iterator<String> iter = traderTimeMap.keySet().iterator();
                        while (iter.hasNext()) {
                            String traderId = iter.next();
                            String dtime = traderTimeMap.get(traderId);
                            // The stored text is '<day> <start>-<end>'; '今天' maps to '0', and any
                            // other day word maps to '1'.
                            String dayString = dtime.split(" ")[0];

                            if (dayString.equals("今天")) {
                                dayFlag = "0";
                            } else if (dayString.equals("明天")) {
                                dayFlag = "1";
                            } else {
                                dayFlag = "1";
                            }

                            // An empty entry, which compareTime stores when a trader has no slots,
                            // adds nothing here.
                            if (dtime != null && !dtime.equals("")) {
                                String time = dtime.split(" ")[1];

                                // Example: t9 stored as '今天 09:00-10:00' appends
                                // 't9|0,09:00-10:00@'.
                                deliveryTime += traderId + "|" + dayFlag + "," + time + "@";
                            }
                        }

                        // Empty means no express-type-'1' trader has a time, which includes orders
                        // where every trader uses another express type; otherwise the trailing '@'
                        // is trimmed before sending.
                        if (!deliveryTime.equals("") && deliveryTime != null) {
                            if (deliveryTime.endsWith("@")) {
                                deliveryTime = deliveryTime.substring(0, deliveryTime.length() - 1);
                            }
                            runSubOrderTask(goodsParam, deliveryTime);
                        } else {
                            MyToast.getToast(context, "请选择配送时间").show();
                        }
                    } else {
                        MyToast.getToast(context, "请选择配送地址").show();
                    }
                } else {
                    MyToast.getToast(context, errorMsg).show();
                }
            }
        });

        nel_suborder_ticket_tv = (TextView) findViewById(R.id.nel_suborder_ticket_tv);

        nel_suborder_ticket_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returning from the invoice screen must not redraw from the stored orderInfo, so
                // the flag is cleared.
                refreshFlag = false;
                String ticketTitle = nel_suborder_ticket_tv.getText().toString();
                Intent intent = new Intent(context, InvoiceActivity.class);
                // '无' is the display text for no invoice, so the invoice screen receives it as an
                // empty title.
                if ("无".equals(ticketTitle)) {
                    ticketTitle = "";
                }
                intent.putExtra("invoiceTitle", ticketTitle);
                // The result comes back in onActivityResult under request and result code 9024.
                startActivityForResult(intent, 9024);
            }
        });
    }

    /**
     * 设置默认地址
     * 
     * @Function: NelSubOrderActivity.java
     */
    private void initAddress(final NelAddress address) {
        // One-element list captured by the click listener below; it holds the chosen address id,
        // or '' when the session default is shown.
        final List<String> list = new ArrayList<String>();
        list.clear();
        String recName = "";
        String recPhone = "";
        String recAddr = "";
        String commName = "";
        String pointId = "";
        String cityName = "";
        // With no chosen address, the receiver stored in the session is shown, and runSubOrderTask
        // sends the same session values.
        if (address == null) {
            recName = session.getPersistUserData("recName");
            recPhone = session.getPersistUserData("recPhone");
            recAddr = session.getPersistUserData("recAddr");
            commName = session.getPersistUserData("commName");
            pointId = session.getPointId();
            cityName = session.getCityName();
            list.add("");
            paramPointId = session.getPointId();
        } else {
            subAddress = address;
            list.add(address.getAddrId()); //设置地址id集合，用于在地址管理界面显示所点击的那个地址的id
            recName = address.getRecName();
            recPhone = address.getRecPhone();
            recAddr = address.getRecAddr();
            commName = address.getCommName();
            pointId = address.getPointId();
            cityName = address.getCityName();
            paramPointId = address.getPointId();
        }

        // Only cityName gets a default; the address line joins city, community and detail, e.g.
        // 'A', 'B' and 'C' give 'ABC'.
        cityName = cityName == null ? "" : cityName;
        TextView mall_order_info_consignee_name_tv = (TextView) findViewById(R.id.mall_order_info_consignee_name_tv);
        mall_order_info_consignee_phone_tv = (TextView) findViewById(R.id.mall_order_info_consignee_phone_tv);
        mall_order_info_point_address_tv = (TextView) findViewById(R.id.mall_order_info_point_address_tv);
        mall_order_info_consignee_name_tv.setText(recName);
        mall_order_info_consignee_phone_tv.setText(recPhone);
        mall_order_info_point_address_tv.setText(cityName + commName + recAddr);
        mall_order_info_point_address_tv.setTag(pointId);

        RelativeLayout nel_suborder_address_rl = (RelativeLayout) findViewById(R.id.nel_suborder_address_rl);
        // The listener is replaced on every call, so the address screen always receives the latest
        // chooseId.
        nel_suborder_address_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFlag = false;
                Intent intent = new Intent();
                intent.setClass(context, NelAddresManageActivity.class);
                intent.putExtra("activityForm", "1");
                intent.putExtra("chooseId", list.get(0));
                // The address screen answers with result code 9022 and an 'address' extra, which
                // onActivityResult handles.
                startActivityForResult(intent, 9022);
            }
        });

    }

    /**
     * 初始化标题
     * 
     * @Function: NelSubOrderActivity.java
     */
    private void initTitle() {
        // The back arrow closes the screen without submitting.
        ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView nel_common_title_text = (TextView) findViewById(R.id.nel_common_title_text);
        nel_common_title_text.setText("下单");
    }

    @Override
    protected void onResume() {
        super.setTitle("订单提交");
        super.onResume();
        // Runs on every resume, so the address line always reflects subAddress or the session.
        initAddress(subAddress);
        // getGoodsParam also rebuilds tradersMap, and parseOrderInfo below needs that map to turn
        // trader names into ids.
        goodsParam = getGoodsParam();
        Log.i("NelSubOrderActivity-onResume", "" + refreshFlag);
        // Only the first resume and ordinary returns redraw from the stored orderInfo; every path
        // that opens a child screen clears refreshFlag first, so orderInfo must be non-null on
        // launch.
        if (refreshFlag) {
            parseOrderInfo(orderInfo);
        }

        // Reset so that the next resume redraws unless a listener or onActivityResult clears the
        // flag again.
        refreshFlag = true;
    }

    /**
     * 获取订单提交商品和个数
     * 
     * @Function: NelSubOrderActivity.java
     */
    private String getGoodsParam() {
        HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();
        String goodsIds = "";

        catMap.clear();
        // 遍历存入内存的购物车信息
        if (!"".equals(mallCat) && mallCat != null) {
            // Example: mallCat 'A@g1=2#g2=1' with traders 'A=t9' yields entries 't9|g1|2@' and
            // 't9|g2|1@'.
            String[] traderdata = mallCat.split(",");
            for (int i = 0; i < traderdata.length; i++) {
                HashMap<String, String> goodMap = new HashMap<String, String>();
                // The part before '@' is later looked up in tradersMap as a trader name, so it has
                // to match a name in traderStr.
                String triderId = traderdata[i].split("@")[0];
                String goodString = traderdata[i].split("@")[1];

                String[] goods = goodString.split("#");

                for (int j = 0; j < goods.length; j++) {
                    String goodId = goods[j].split("=")[0];
                    // The value after '=' is a count, parsed as an integer further down.
                    String goodName = goods[j].split("=")[1];
                    goodMap.put(goodId, goodName);
                }
                catMap.put(triderId, goodMap);
            }
        }

        // 遍历所选中的购物车信息，拼接传递参数
        Iterator<String> traderNameIter = catMap.keySet().iterator();
        while (traderNameIter.hasNext()) {
            String traderkey = traderNameIter.next();
            HashMap<String, String> goodsval = catMap.get(traderkey);
            Iterator<String> goodsIter = goodsval.keySet().iterator();
            while (goodsIter.hasNext()) {
                String goodskey = goodsIter.next();
                goodsIds += goodskey + ",";
            }
        }

        // 解析商铺名称与商铺id的对应关系
        String[] traderSp = traderStr.split(",");
        // Pairs that do not split into exactly two parts on '=' are ignored.
        if (traderSp.length > 0) {
            tradersMap.clear();
            for (int tr = 0; tr < traderSp.length; tr++) {
                String traderNameAndIdStr = traderSp[tr];
                String[] traderNameAndIdSP = traderNameAndIdStr.split("=");
                if (traderNameAndIdSP.length == 2) {
                    String traderName = traderNameAndIdSP[0];
                    String traderId = traderNameAndIdSP[1];
                    tradersMap.put(traderName, traderId);
                }
            }
        }

        Iterator<String> traderIter = catMap.keySet().iterator();
        int num = 0;
        String catForSession = "";
        while (traderIter.hasNext()) {
            String traderName = traderIter.next();
            // If the name is absent from traderStr this is null, and string concatenation then
            // writes 'null' as the id.
            String traderId = tradersMap.get(traderName);
            HashMap<String, String> goodsval = catMap.get(traderName);
            Iterator<String> goodsIter = goodsval.keySet().iterator();
            while (goodsIter.hasNext()) {
                String catgoodsStrForSession = "";
                String goodskey = goodsIter.next();
                String goodVal = goodsval.get(goodskey);
                num += Integer.parseInt(goodVal);
                catgoodsStrForSession += goodskey + "|" + goodVal + "@";
                // Each goods entry adds 'traderId|goodsId|count@' to the result.
                catForSession += traderId + "|" + catgoodsStrForSession;
            }
        }

        // The trailing '@' is kept, and the order of traders and goods follows HashMap iteration,
        // not the cart string.
        return catForSession;
    }

    /**
     * Task : 购物车结算检查
     * 
     * @Function: NelSubOrderActivity.java
     * @param goodsParam
     */
    private void runTaskCartCheckout(String goodsParam, String pointId) {
        super.showProgress();

        // The same task object is reconfigured and queued on each call; its result reaches
        // onTaskSuccess as message 133, which hides the progress shown here.
        nelCartCheckoutTask.setMothed("communityMall/cartCheckout");
        nelCartCheckoutTask.setRSA(false);
        nelCartCheckoutTask.setSign(true);
        nelCartCheckoutTask.setHasSession(true);
        nelCartCheckoutTask.setResultRSA(false);
        nelCartCheckoutTask.setMessageWhat(133);

        nelCartCheckoutTask.addParam("goods", goodsParam);
        nelCartCheckoutTask.addParam("pointId", pointId);

        TaskManager.getInstance().addTask(nelCartCheckoutTask);
    }

    /***
     * run subOrder task 运行提交订单task
     * 
     * @param goodsParam 商品和商品数量
     * @param deliveryTime 配送时间
     */
    private void runSubOrderTask(String goodsParam, String deliveryTime) {
        super.showProgress();

        // A new task is built for each submission, and its result arrives as message 134.
        NelOrderSubTask nelOrderSubTask = new NelOrderSubTask(lifeHandler, context);
        String beizhu = beizhu_edit.getText().toString();
        nelOrderSubTask.setMothed("communityMall/cartOrder");
        nelOrderSubTask.setRSA(false);
        nelOrderSubTask.setSign(true);
        nelOrderSubTask.setHasSession(true);
        nelOrderSubTask.setResultRSA(false);
        nelOrderSubTask.setMessageWhat(134);

        nelOrderSubTask.addParam("cityCode", session.getCityCode());

        // Both branches send paramPointId and the displayed address text; only the source of the
        // consignee name and phone differs.
        if (subAddress == null) {
            nelOrderSubTask.addParam("pointId", paramPointId);
            nelOrderSubTask.addParam("consigneeName", session.getPersistUserData("recName"));
            nelOrderSubTask.addParam("consigneePhone", session.getPersistUserData("recPhone"));
            nelOrderSubTask.addParam("consigneeAddr", mall_order_info_point_address_tv.getText().toString()); //收货人地址
        } else {
            nelOrderSubTask.addParam("pointId", paramPointId);
            nelOrderSubTask.addParam("consigneeName", subAddress.getRecName());
            nelOrderSubTask.addParam("consigneePhone", subAddress.getRecPhone());
            nelOrderSubTask.addParam("consigneeAddr", mall_order_info_point_address_tv.getText().toString());
        }

        //商铺数据集合
        String expressTypeparm = getExpressType(expressTypeMap);
        String shippingInfoParm = getShippingInfo(shippingInfoMap);
        nelOrderSubTask.addParam("expressType", expressTypeparm);
        nelOrderSubTask.addParam("shippingInfo", shippingInfoParm);
        nelOrderSubTask.addParam("goods", goodsParam);
        nelOrderSubTask.addParam("deliveryTime", deliveryTime);
        nelOrderSubTask.addParam("invoiceType", invoiceType);
        nelOrderSubTask.addParam("invoiceTitle", invoiceTitle);
        nelOrderSubTask.addParam("orderRemark", beizhu); //备注

        TaskManager.getInstance().addTask(nelOrderSubTask);
    }

    /**
     * task 成功返回
     * 
     * @Function: NelSubOrderActivity.java
     * @param msg
     */
    @Override
    public void onTaskSuccess(Message msg) {
        if (msg.what == 133) { //检查下单
            // The error is kept, so the submit button keeps showing it instead of submitting until
            // a later task succeeds.
            errorMsg = msg.getData().getString("errorMsg");
            if (errorMsg == null || "".equals(errorMsg)) {
                // The checkout result replaces orderInfo, so later redraws in onResume use the
                // prices for the new address.
                orderInfo = (CommunityOrderPriceInfo) msg.getData().getParcelable("data");
                parseOrderInfo(orderInfo);
                nel_suborder_btn.setBackgroundResource(R.drawable.shape_corner_red_back);
            } else {
                MyToast.getToast(context, errorMsg).show();
                // 切换提交订单按钮背景
                nel_suborder_btn.setBackgroundResource(R.drawable.shape_corner_grey_back);
                // Dropping the chosen address makes the next onResume show the session address
                // again.
                subAddress = null;
            }
            super.hideProgress();
        } else if (msg.what == 134) { //提交订单
            errorMsg = msg.getData().getString("errorMsg");
            if (errorMsg == null || "".equals(errorMsg)) {
                // After an order succeeds, the session cart becomes the unselected items passed in
                // by the caller, and the load flag is set; the progress is not hidden on this
                // path.
                String mallCatUnCheck = getIntent().getStringExtra("mallCatUnCheck");
                session.setMallCat("mallCat", mallCatUnCheck); //下单成功，存入未选中信息
                session.setIsLoad("loadCat", true);

                String orderIds = msg.getData().getString("orderIds");
                Bundle bundle = new Bundle();
                bundle.putString("orderIds", orderIds);
                // A matching result for request code 9030 in onActivityResult opens the order list
                // and closes this screen.
                jumpToForResult(NelPayActivity.class, bundle, 9030);
            } else {
                MyToast.getToast(context, errorMsg).show();
                nel_suborder_btn.setBackgroundResource(R.drawable.shape_corner_grey_back);
                super.hideProgress();
            }
        }
    }

    /**
     * 订单数据解析展示
     * 
     * @Function: NelSubOrderActivity.java
     * @param orderInfo
     */
    private void parseOrderInfo(CommunityOrderPriceInfo orderInfo) {

        // Rows are rebuilt from scratch on each call, but the per-trader maps keep entries from
        // earlier draws, keyed by trader id.
        List<TraderOrder> list = orderInfo.getList();
        //动态挂载
        LinearLayout nel_suborder_trader_list_ll = (LinearLayout) findViewById(R.id.nel_suborder_trader_list_ll);
        nel_suborder_trader_list_ll.removeAllViews();
        traderSize = list.size();
        float shippingAmountFlo = 0;
        for (int i = 0; i < list.size(); i++) {
            TraderOrder tarderOrder = list.get(i);

            // The id comes from tradersMap, which getGoodsParam fills, so that method has to run
            // first; every per-trader map below uses this id.
            final String traderId = tradersMap.get(tarderOrder.getTraderName());

            final ArrayList<DeliveryTime> wheelList = new ArrayList<DeliveryTime>();

            //商品列表界面
            View view = LayoutInflater.from(context).inflate(R.layout.nel_suborder_trader_layout, null);

            traderViewMap.put(traderId, view); //保存视图
                                               //商铺名称
            TextView nel_suborder_trader_name_tv = (TextView) view.findViewById(R.id.nel_suborder_trader_name_tv);
            nel_suborder_trader_name_tv.setText(tarderOrder.getTraderName());

            //商铺价格
            String tarderAmount = String.format("%.2f", (Float.parseFloat(tarderOrder.getTraderAmount()) / 100));
            TextView nel_suborder_trader_price_tv = (TextView) view.findViewById(R.id.nel_suborder_trader_price_tv);
            nel_suborder_trader_price_tv.setText("￥" + tarderAmount);

            //运费
            TextView nel_suborder_trader_postage_tv = (TextView) view.findViewById(R.id.nel_suborder_trader_postage_tv);
            String shippingAmount = tarderOrder.getShippingAmount();

            // Only exactly '0' shows free shipping; any other value is converted from cents, e.g.
            // '800' gives '运费￥8.00'.
            if ("0".equals(shippingAmount)) {
                nel_suborder_trader_postage_tv.setText("免运费");
            } else {
                String result = String.format("%.2f", (Float.parseFloat(shippingAmount) / 100));
                nel_suborder_trader_postage_tv.setText("运费￥" + result);
            }

            //商品集合
            List<Goods4Cart> goodsList = tarderOrder.getList();

            int[] linearIds = { R.id.nel_suborder_goods_ll1, R.id.nel_suborder_goods_ll2, R.id.nel_suborder_goods_ll3 };
            int[] imgIds = { R.id.nel_suborder_goods_iv1, R.id.nel_suborder_goods_iv2, R.id.nel_suborder_goods_iv3 };
            int index = 0;
            final ArrayList<Goods4Cart> intentGoodsList = new ArrayList<Goods4Cart>(); //再次查看商品集合，用于传递到OrderListActivity
            // Gifts (if_gift '1') are left out of the list passed to the goods screen and get no
            // thumbnail; up to three non-gift images fill the three slots in order.
            for (Goods4Cart g4c : goodsList) {
                if (!"1".equals(g4c.getIf_gift())) {
                    intentGoodsList.add(g4c);
                }
                if (index <= 2 && !"1".equals(g4c.getIf_gift())) { //显示商品图片
                    LinearLayout linear = (LinearLayout) view.findViewById(linearIds[index]);
                    linear.setVisibility(View.VISIBLE);

                    ImageView img = (ImageView) view.findViewById(imgIds[index]);
                    FinalBitMapHelper.getInstance(context).getFinalBitmap().display(img, g4c.getGoods_pic());
                    index++;
                }
            }
            // The size check counts gifts as well, so the more icon can appear when three or fewer
            // thumbnails are filled.
            if (goodsList.size() > 3) { //显示更多商品图片
                ImageView nel_suborder_goods_more_iv = (ImageView) view.findViewById(R.id.nel_suborder_goods_more_iv);
                nel_suborder_goods_more_iv.setVisibility(View.VISIBLE);
            }

            //共几件商品
            TextView nel_suborder_trader_goodssum_tv = (TextView) view
                    .findViewById(R.id.nel_suborder_trader_goodssum_tv);
            // The count also includes gift entries.
            nel_suborder_trader_goodssum_tv.setText("共" + goodsList.size() + "件");

            nel_suborder_trader_list_ll.addView(view);

            //配送时间
            if (tarderOrder.getDeliveryTimes() != null && tarderOrder.getDeliveryTimes().size() > 0) {
                wheelList.addAll(tarderOrder.getDeliveryTimes());
            }

            RelativeLayout nel_suborder_senttime_rl = (RelativeLayout) view.findViewById(R.id.nel_suborder_senttime_rl);
            //配送时间
            nel_suborder_senttime_tv = (TextView) view.findViewById(R.id.nel_suborder_senttime_tv);

            TextView shipping_info_tv = (TextView) view.findViewById(R.id.shipping_info_tv);

            String tarderExtressType = tarderOrder.getExpressType();
            String shippingInfo = tarderOrder.getShippingInfo();

            // A missing note is stored as a single space, so each trader still has a value in the
            // joined shippingInfo parameter.
            shippingInfo = null == shippingInfo || shippingInfo.equals("") ? " " : shippingInfo;

            expressTypeMap.put(traderId, tarderExtressType);
            shippingInfoMap.put(traderId, shippingInfo);

            // Only express type '1' offers a delivery time choice; other types hide the time views
            // and show the shipping note.
            if (tarderExtressType.equals("1")) {
                String time = traderTimeMap.get(traderId);
                shipping_info_tv.setText("请选择配送时间");
                if (time != null && !"".equals(time)) {
                    nel_suborder_senttime_tv.setTextColor(getResources().getColor(R.color.nel_green_71b81a));
                    nel_suborder_senttime_tv.setText(time);
                }

                // The computed default slot is displayed and stored in traderTimeMap only when
                // no time is saved yet.
                if (time == null || "".equals(time)) {
                    compareTime(wheelList, traderId);
                }

                //时间选择
                nel_suborder_senttime_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderTimerSettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("list", wheelList);
                        bundle.putString("traderId", traderId);
                        intent.putExtras(bundle);
                        // The picker returns traderId and time with result code 9023.
                        startActivityForResult(intent, 9023);
                    }
                });

            } else {
                nel_suborder_senttime_tv_icon = (ImageView) view.findViewById(R.id.nel_suborder_senttime_tv_icon);
                // The note is shown as received, not the space-defaulted copy stored in
                // shippingInfoMap.
                shipping_info_tv.setText(tarderOrder.getShippingInfo());

                nel_suborder_senttime_tv.setVisibility(View.GONE);
                nel_suborder_senttime_tv_icon.setVisibility(View.GONE);
            }

            //查看商品列表
            LinearLayout nel_suborder_goods_ll = (LinearLayout) view.findViewById(R.id.nel_suborder_goods_ll);
            nel_suborder_goods_ll.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This opens the screen with startActivity, so onActivityResult does not run
                    // on return, and clearing the flag here is what stops the redraw.
                    refreshFlag = false;
                    // 查看全部商品
                    Intent intent = new Intent(context, OrderListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("goodsList", intentGoodsList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // Each trader's shipping amount in cents is added up for the totals below.
            shippingAmountFlo += Float.parseFloat(shippingAmount);
        }

        //购物车界面合计金额处理
        TextView nel_suborder_totalmoney_tv = (TextView) findViewById(R.id.nel_suborder_totalmoney_tv);
        // The goods total is totalAmount minus summed shipping: totalAmount '5000' with shipping
        // '500' and '0' shows '￥45.00' here and '￥5.00' as postage, and the pay amount comes from
        // payAmount.
        nel_suborder_totalmoney_tv.setText("￥"
                + String.format("%.2f", ((Float.parseFloat(orderInfo.getTotalAmount()) - shippingAmountFlo) / 100)));
        TextView nel_suborder_paymoney_tv = (TextView) findViewById(R.id.nel_suborder_paymoney_tv);
        nel_suborder_paymoney_tv.setText("￥" + String.format("%.2f", (Float.parseFloat(orderInfo.getPayAmount()) / 100)));
        TextView nel_suborder_postmoney_tv = (TextView) findViewById(R.id.nel_suborder_postmoney_tv);
        nel_suborder_postmoney_tv.setText("￥" + String.format("%.2f", (shippingAmountFlo / 100)));
    }

    /**
     * 地址管理返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Android delivers results here before onResume, so clearing the flag stops onResume from
        // redrawing the order from the stored orderInfo over what the returning screen just changed.
        refreshFlag = false;
        // Each case needs both the request code and the result code to match; a new address reruns
        // the checkout for its point id, and that result redraws the rows.
        if (requestCode == 9022 && resultCode == 9022) {
            NelAddress address = (NelAddress) data.getParcelableExtra("address");
            initAddress(address);
            // goodsParam here is the value built by the last onResume.
            runTaskCartCheckout(goodsParam, address.getPointId());
        }
        //时间选择返回
        if (requestCode == 9023 && resultCode == 9023) {
            String traderId = data.getStringExtra("traderId");
            String deliveryTime = data.getStringExtra("time");
            displayDeliveryTime(traderId, deliveryTime);
        }

        // 从发票信息返回
        if (requestCode == 9024 && resultCode == 9024) {
            // The returned title is shown as it is; invoiceType is worked out from this text at
            // submit time.
            invoiceTitle = data.getStringExtra("title");
            nel_suborder_ticket_tv.setText(invoiceTitle);
        }

        // 在线支付返回
        if (requestCode == 9030 && resultCode == 9030) {
            // Reached after payment returns 9030; this screen is closed so that going back does
            // not land on the submitted order.
            jumpTo(MallOrderListActivity.class); //跳至订单列表界面
            finish();
        }

        Log.i("NelSubOrderActivity", "" + refreshFlag);
    }

    /**
     * 
     * set deliveryTime 设置配送时间
     * 
     * @Function: NelSubOrderActivity.java
     * @param traderId traderId商铺id
     * @param deliveryTime 时间字符串
     */
    private void displayDeliveryTime(String traderId, String deliveryTime) {
        // The row must already be in traderViewMap, where parseOrderInfo put it for this trader
        // id.
        View view = traderViewMap.get(traderId);
        TextView nel_suborder_senttime_tv = (TextView) view.findViewById(R.id.nel_suborder_senttime_tv);
        nel_suborder_senttime_tv.setTextColor(getResources().getColor(R.color.nel_green_71b81a));
        nel_suborder_senttime_tv.setText(deliveryTime);
        // Saving the text lets later redraws show it instead of computing a default, and lets
        // submit include it.
        traderTimeMap.put(traderId, deliveryTime);
    }

    /**
     * 
     * compare time 比较时间,用于设置界面是今天还是明天
     * 
     * @Function: NelSubOrderActivity.java
     * @param mWheelList
     */
    private void compareTime(ArrayList<DeliveryTime> mWheelList, String traderID) {
        String time = "";

        // With an empty slot list neither branch sets time, so an empty string is stored; submit
        // skips it and the next redraw computes again.
        boolean isTomorrow = false;

        // Slots are checked in list order, and the first one that CheckUtil.timeValidate accepts
        // for its start and picking time becomes today's slot.
        for (DeliveryTime dt : mWheelList) {
            String startTime = CheckUtil.getFormat(dt.getTimeStart());
            String pickTime = dt.getPickingTime();
            String endTime = CheckUtil.getFormat(dt.getTimeEnd());

            //先判断是否在今天数组范围内
            boolean isTimeValidate = CheckUtil.timeValidate(startTime, pickTime);
            if (isTimeValidate) {
                time = "今天 " + startTime + "-" + endTime;
                isTomorrow = false;
                break;
            }

            // Set after each rejected slot, so it stays true only when every slot was rejected.
            isTomorrow = true;
        }

        // Example: with slot S1-E1 rejected and S2-E2 accepted the text is '今天 S2-E2'; if both are
        // rejected, the first slot is offered as '明天 S1-E1'.
        if (isTomorrow) { //说明以上数据都不在范围之内,显示明天最近开始时间
            time = "明天 " + CheckUtil.getFormat(mWheelList.get(0).getTimeStart()) + "-"
                    + CheckUtil.getFormat(mWheelList.get(0).getTimeEnd());
        }

        //设置时间
        displayDeliveryTime(traderID, time);
    }

    /*
     *HashMap<String, String> ==>String(x|x@)
    */
    private String getExpressType(HashMap<String, String> expressTypeMap) {
        // Example: {t1: '1', t2: '2'} gives 't1|1@t2|2' once the last '@' is cut; pair order
        // follows HashMap iteration.
        Iterator<String> expressTypeIter = expressTypeMap.keySet().iterator();
        String expressTypePram = "";
        while (expressTypeIter.hasNext()) {
            String traderkey = expressTypeIter.next();
            String et = expressTypeMap.get(traderkey);

            expressTypePram += traderkey + "|" + et + "@";
        }

        return expressTypePram.substring(0, expressTypePram.length() - 1);
    }

    /**
     * Joins the same way as getExpressType over the shipping notes, e.g. {t1: ' '} gives 't1| '.
     */
    private String getShippingInfo(HashMap<String, String> shippingInfoMap) {
        Iterator<String> shippingInfoIter = shippingInfoMap.keySet().iterator();
        String shippingInfoIterPram = "";
        while (shippingInfoIter.hasNext()) {
            String traderkey = shippingInfoIter.next();
            String et = shippingInfoMap.get(traderkey);
            shippingInfoIterPram += traderkey + "|" + et + "@";
        }

        return shippingInfoIterPram.substring(0, shippingInfoIterPram.length() - 1);
    }

}
