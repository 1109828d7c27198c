/*
 * Collects a delivery address form (recipient name, phone, city, community and detail address) and
 * either creates a new address or edits the one passed in the "address" extra. City and community
 * are picked in two child screens with request and result codes 9011 and 9012. onActivityResult
 * writes the picked names into the two TextViews and the picked codes into their tags, and those
 * tags are what gets posted. The submit icon validates the form. A new address is then posted
 * either straight away or after an address-list query (message 128) that decides whether it
 * becomes the default; edits post directly. Every server reply comes back through onTaskSuccess,
 * which dispatches on msg.what and writes session data on success.
 */
package com.wellaza.android.easylife.activity.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.community.CommunityChoiceActivity;
import com.wellaza.android.easylife.data.CommunityInfo;
import com.wellaza.android.easylife.data.NelAddress;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.easylife.task.GetCommunityListTask;
import com.wellaza.android.easylife.task.NelAddressAddTask;
import com.wellaza.android.easylife.task.NelAddressTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;

public class NelAddressAddActivity extends BaseActivity {
	private Context context = this;
	private EditText			nel_address_name_et;		//收货人姓名
	private EditText			nel_address_phone_et;		//收货人手机号码
	private EditText			nel_rec_address_et;			//详细地址
	private TextView			nel_city_name_tv;			//选择城市
	private TextView			nel_point_name_tv;			//小区、楼号
	private LinearLayout		nel_city_choose_ll;			//城市选择的控件
	private LinearLayout		nel_point_choose_ll;		//小区、楼号选择控件

	private NelAddressAddTask	addressAddTask;
	private LifeHandler			lifeHandler;
	private NelAddress			address;					//收货地址实体
	GetCommunityListTask getCommunityListTask;
	
	/**
	 * Sent as the "default" parameter, "1" or "0". It is forced to "1" in onCreate when addFrom is
	 * "1"; otherwise the reply to the address-list query sets it.
	 */
	private String				isDefault					= "0";
	/**
	 * "1" once an address extra is present. It switches the title text, the pre-filling in
	 * initView and the submit path to the edit request.
	 */
	private String				isUpdate					= "0";
	/**
	 * Never reassigned in this class, so the community query always sends an empty name filter.
	 */
	private String				commName					= "";
	private String 				defaultFlag 				= ""; // 1:从选择地址处进入
	/**
	 * The city name from the previous city pick. The community choice is cleared only when a newly
	 * picked name differs from it, so the first pick always clears it.
	 */
	private String 				preChooseCity 				= "";//在城市列表页，上一次选择的城市
	/**
	 * The last city returned by the city list, or "" if none was picked. It is written to the
	 * session only after a successful add.
	 */
	private String 				sessionCityCode 			= "";
	private String 				sessionCityName 			= "";
	/**
	 * Comes from the community picker's "pointId" extra or from the first community in the lookup
	 * reply. It is persisted to the session after a successful add or edit.
	 */
	private String				pointId;
	private View.OnClickListener thisClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_address_add_activity);
		// One handler serves all three tasks and routes their replies to onTaskSuccess by message
		// number. It must exist before the tasks that take it.
		lifeHandler = new LifeHandler(this);
		getCommunityListTask = new GetCommunityListTask(lifeHandler, context);
		addressAddTask = new NelAddressAddTask(lifeHandler, context);
		
		defaultFlag = getIntent().getStringExtra("addFrom");
		if ("1".equals(defaultFlag)) {
			isDefault = "1";	//如果是在选择地址出过来的
		}
		
		// A null extra means the screen adds a new address.
		address = getIntent().getParcelableExtra("address");
		if (address != null)
			isUpdate = "1";

		// Runs after the extras are read, because the title text depends on isUpdate. The submit
		// listener reads fields assigned later in initView, which works because it runs only on
		// click.
		initTitle();
		initView();
	}
	@Override
	protected void onResume() {
		super.setTitle("地址管理");
		super.onResume();
	}
	private void initTitle() {

		ImageView title_back = (ImageView) this.findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NelAddressAddActivity.this.finish();
			}
		});

		TextView title_name = (TextView) this.findViewById(R.id.nel_common_title_text);
		if ("1".equals(isUpdate))
			title_name.setText("修改地址");
		else
			title_name.setText("添加收货地址");

		ImageView nel_title_right_iv = (ImageView) this.findViewById(R.id.nel_title_right_iv);
		nel_title_right_iv.setVisibility(View.VISIBLE);
		nel_title_right_iv.setImageDrawable(getResources().getDrawable(R.drawable.nel_title_submit_icon));
		nel_title_right_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order: name, phone present, phone exactly 11 characters, city tag,
				// community tag, detail address. The first failure shows a toast and stops. For
				// example, a 10-digit phone is rejected by the length check.
				if ("".equals(nel_address_name_et.getText().toString())) {
					MyToast.getToast(context, "请输入收货人姓名").show();
				} else {
					String phoneStr = nel_address_phone_et.getText().toString();
					if (phoneStr != null && "".equals(phoneStr)) {
						MyToast.getToast(context, "请输入联系人电话").show();
					} else if (phoneStr != null && phoneStr.length() != 11) {
						MyToast.getToast(context, "请输入正确11位手机号码").show();
					} else if ("".equals(nel_city_name_tv.getTag())) {
						MyToast.getToast(context, "请选择您所在城市").show();
					} else if (nel_point_name_tv.getTag() ==null) {
						MyToast.getToast(context, "请选择小区、写字楼").show();
					} else if ("".equals(nel_rec_address_et.getText().toString())) {
						MyToast.getToast(context, "请输入详细地址").show();
					} else {
						if ("1".equals(isUpdate))
							runAddressUpdateTask();
						else
							runTask();
					}
				}
			}
		});
	}

	private void initView() {
		nel_address_name_et = (EditText) this.findViewById(R.id.nel_address_name_et);
		nel_address_phone_et = (EditText) this.findViewById(R.id.nel_address_phone_et);
		// Pre-fills the logged-in mobile number. When editing, the block further down overwrites
		// it with the saved phone.
		String phoneNum = Session.getInstance().getMobile();
		if(phoneNum != null){
			nel_address_phone_et.setText(phoneNum);
		}
		nel_city_name_tv = (TextView) this.findViewById(R.id.nel_city_name_tv);
		// Not editing: the session city is preset. When both its name and code are known, a
		// community lookup is also started, whose reply (message 88) preselects a community.
		if(isUpdate != "1"){
			String cityName = session.getCityName();
			String cityCode = session.getCityCode();
			if(cityName != null && cityCode != null ){
				nel_city_name_tv.setTag(cityCode);
				nel_city_name_tv.setText(cityName);
				nel_city_name_tv.setTextColor(getResources().getColor(R.color.black_2a2a2a));
				runTask("0", cityCode);
			}else{
				nel_city_name_tv.setText("选择城市");
				nel_city_name_tv.setTextColor(getResources().getColor(R.color.black_2a2a2a));
			}
		}
		nel_point_name_tv = (TextView) this.findViewById(R.id.nel_point_name_tv);
		nel_rec_address_et = (EditText) this.findViewById(R.id.nel_rec_address_et);
		nel_city_choose_ll = (LinearLayout) this.findViewById(R.id.nel_city_choose_ll);
		nel_point_choose_ll = (LinearLayout) this.findViewById(R.id.nel_point_choose_ll);

		nel_city_choose_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, NelCityListActivity.class);
				// NelCityListActivity answers with result code 9011, which onActivityResult
				// requires along with the request code.
				startActivityForResult(intent, 9011);
			}
		});
		//选择小区跳转 
		nel_point_choose_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				String cityCode = (String) nel_city_name_tv.getTag();
				// The community picker needs the city code held in the city TextView's tag, so
				// without a city it only shows a toast.
				if (!"".equals(cityCode) && cityCode != null) {
					intent.setClass(context, CommunityChoiceActivity.class);
					intent.putExtra("cityCode",cityCode);
				} else {
					MyToast.getToast(context, "请选择城市").show();
					return;
				}
				startActivityForResult(intent, 9012);
			}
		});

		// Editing fills every field from the passed address. The city and community codes go into
		// the tags, which the edit request later sends.
		if ("1".equals(isUpdate)) {
			nel_address_name_et.setText(address.getRecName());
			nel_address_phone_et.setText(address.getRecPhone());
			nel_city_name_tv.setText(address.getCityName());
			nel_city_name_tv.setTag(address.getCityCode());
			nel_city_name_tv.setTextColor(getResources().getColor(R.color.nel_black_474646));
			nel_point_name_tv.setText(address.getCommName());
			nel_point_name_tv.setTag(address.getCommId());
			nel_point_name_tv.setTextColor(getResources().getColor(R.color.nel_black_474646));
			nel_rec_address_et.setText(address.getRecAddr());
		}
	}

	/**
	 * Entered from the address chooser (isDefault "1"), the add is posted at once. Otherwise the
	 * address list is fetched first, and the add continues in onTaskSuccess under message 128.
	 */
	private void runTask() {
		if ("1".equals(isDefault)) {
			runAddressAddTask();
		} else {
			// 先查询地址列表，确定新地址是否需要设为默认
			super.showProgress();
			NelAddressTask addressTask = new NelAddressTask(lifeHandler, context);
			addressTask.setMothed("address/list");
			addressTask.setRSA(false);
			addressTask.setSign(true);
			addressTask.setHasSession(true);
			addressTask.setResultRSA(false);
			addressTask.setMessageWhat(128);
			TaskManager.getInstance().addTask(addressTask);
		}
	}
				
	/**
	 * The add task's parameters are read from the form at call time. The city and community codes
	 * come from the tags. The reply arrives as message 129.
	 */
	private void runAddressAddTask() {
		addressAddTask.setMothed("address/add");
		addressAddTask.setRSA(false);
		addressAddTask.setSign(true);
		addressAddTask.setHasSession(true);
		addressAddTask.setResultRSA(false);
		addressAddTask.setMessageWhat(129);

		addressAddTask.addParam("name", nel_address_name_et.getText().toString());
		addressAddTask.addParam("phone", nel_address_phone_et.getText().toString());
		addressAddTask.addParam("city", (String) nel_city_name_tv.getTag());
		addressAddTask.addParam("addr", nel_rec_address_et.getText().toString());
		addressAddTask.addParam("comm", (String) nel_point_name_tv.getTag());
		addressAddTask.addParam("default", isDefault);
		TaskManager.getInstance().addTask(addressAddTask);
	}

	/**
	 * Reuses the same task object with the edit method and the extra "addrId" of the passed
	 * address. The reply arrives as message 131.
	 */
	private void runAddressUpdateTask() {
		super.showProgress();
		addressAddTask.setMothed("address/edit");
		addressAddTask.setRSA(false);
		addressAddTask.setSign(true);
		addressAddTask.setHasSession(true);
		addressAddTask.setResultRSA(false);
		addressAddTask.setMessageWhat(131);
		
		addressAddTask.addParam("name", nel_address_name_et.getText().toString());	
		addressAddTask.addParam("phone", nel_address_phone_et.getText().toString());
		addressAddTask.addParam("city", (String) nel_city_name_tv.getTag());
		addressAddTask.addParam("addr", nel_rec_address_et.getText().toString());
		addressAddTask.addParam("comm", (String) nel_point_name_tv.getTag());
		addressAddTask.addParam("default", isDefault);
		addressAddTask.addParam("addrId", address.getAddrId());
		TaskManager.getInstance().addTask(addressAddTask);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// City result: the text and tag are set only when both name and code are non-empty;
		// otherwise the text is greyed.
		if (requestCode == 9011 && resultCode == 9011) {
			String itemValue = data.getStringExtra("cityCode");
			String itemDisplay = data.getStringExtra("cityName");
			sessionCityCode = itemValue;
			sessionCityName = itemDisplay;
			if (!"".equals(itemDisplay) && !"".equals(itemValue)) {
				nel_city_name_tv.setText(itemDisplay);
				nel_city_name_tv.setTag(itemValue);
				nel_city_name_tv.setTextColor(getResources().getColor(R.color.nel_black_474646));
			} else {
				nel_city_name_tv.setTextColor(getResources().getColor(R.color.nel_grey_bcbcbc));
			}
			// A different city clears the community tag, so submitting requires a new community
			// pick. Picking the same city again keeps the current community.
			if(!itemDisplay.equals(preChooseCity)){
				nel_point_name_tv.setText("选择小区，写字楼");
				nel_point_name_tv.setTag(null);
				nel_point_name_tv.setTextColor(getResources().getColor(R.color.nel_grey_bcbcbc));
				preChooseCity = itemDisplay;
			}
		}
		// Community result. pointId is taken even when the name or id is empty.
		if (requestCode == 9012 && resultCode == 9012) {
			String itemValue = data.getStringExtra("commId");
			String itemDisplay = data.getStringExtra("commName");
			pointId	= data.getStringExtra("pointId");
			
			if (!"".equals(itemDisplay) && !"".equals(itemValue)) {
				nel_point_name_tv.setText(itemDisplay);
				nel_point_name_tv.setTag(itemValue);
				nel_point_name_tv.setTextColor(getResources().getColor(R.color.nel_black_474646));
			} else {
				nel_point_name_tv.setTextColor(getResources().getColor(R.color.nel_grey_bcbcbc));
			}
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		// Address-list reply. The new address becomes default only when no existing address has
		// ifDefault "1". For example, two addresses with none default give isDefault "1", and an
		// empty list also gives "1".
		if (msg.what == 128) {
			Bundle b = msg.getData();
			ArrayList<NelAddress> addressList = b.getParcelableArrayList("data_address");
			if (addressList.size() != 0) {
				// Used as a flag: the loop stops at the first default, so it ends as 0 or 1.
				int count = 0;
				for (NelAddress waitAddress : addressList) {
					if ("1".equals(waitAddress.getIfDefault())) {
						count++; // 代表存在默认地址
						break;
					}
				}
				if (count > 0) {
					isDefault = "0"; // 存在默认，不能覆盖
				} else {
					isDefault = "1"; // 用户没有设定默认地址，必须设定
				}
			} else {
				isDefault = "1"; // 用户没有地址，必须设定
			}
			runAddressAddTask();// 继续添加地址操作
		}
		// Add reply; status 0 means success. Result 9002 is returned only to the address chooser.
		// A default address also refreshes the cached address fields before pointId and the picked
		// city are saved and the screen closes.
		if (msg.what == 129) {
			Bundle b = msg.getData();
			int status = b.getInt("status");
			if (status == 0) {
				MyToast.getToast(context, "地址添加成功").show();
				if("1".equals(defaultFlag)){//从选择地址页进来
					this.setResult(9002);
				}
				if("1".equals(isDefault)){ // 如果添加的地址是默认地址，必然要设置session缓存
					setSession();
				}
				session.setPersistUserData("pointId", pointId);
				session.saveCityCode(sessionCityCode);
				session.saveCityName(sessionCityName);
				finish();
			} else {
				MyToast.getToast(context, "地址添加失败").show();
			}
			super.hideProgress();
		}
		// Edit reply. Only pointId is written to the session, and only when a community was picked
		// or looked up; the cached default-address fields are left as they were.
		if (msg.what == 131) {
			Bundle b = msg.getData();
			int status = b.getInt("status");
			if (status == 0) {
				MyToast.getToast(context, "地址修改成功").show();
				if (pointId != null)
					session.setPersistUserData("pointId", pointId);
				finish();
			} else {
				MyToast.getToast(context, "地址修改失败").show();
			}
			super.hideProgress();
		}
		// Community lookup reply. The first community in the list is preselected. A missing or
		// empty list falls back to a fixed point id, name and community tag.
		if (msg.what == 88) {
			Bundle b = msg.getData();
			ArrayList<CommunityInfo> date = b.getParcelableArrayList("data");
			final CommunityInfo communityInfo = date != null && !date.isEmpty() ? date.get(0) : null;
			if(communityInfo != null)
			{
				pointId = communityInfo.getPoint_id();
				nel_point_name_tv.setText(communityInfo.getComm_name());
				nel_point_name_tv.setTag(communityInfo.getComm_id());
				nel_point_name_tv.setTextColor(getResources().getColor(R.color.nel_black_474646));
			}else{
				pointId = "603";
				nel_point_name_tv.setText("宏孚大厦");
				nel_point_name_tv.setTag("28");
			}
		}

	}

	/**
	 * Caches the form as the user's default address in persisted user data and clears "commAdd".
	 * The city code comes from the last city pick, while the city name comes from the TextView
	 * text. save() runs last to persist these values.
	 */
	private void setSession(){
		session.setPersistUserData("commId", (String) nel_point_name_tv.getTag());
		session.setPersistUserData("commName", nel_point_name_tv.getText().toString());
		session.setPersistUserData("commAdd", "");
		session.setPersistUserData("pointId", pointId);
		session.setPersistUserData("recName",nel_address_name_et.getText().toString() );
		session.setPersistUserData("recPhone", nel_address_phone_et.getText().toString());
		session.setPersistUserData("recAddr", nel_rec_address_et.getText().toString());
		session.saveCityCode(sessionCityCode);
		session.saveCityName(nel_city_name_tv.getText().toString());
		session.save();
	}
	//得到各个小区
	public void runTask(String pages,String cityCode) {
		// Requests the first page (pageNum 0) of 12 communities. The city falls back to the
		// session city when the argument is null or empty, and the longitude and latitude fall
		// back to fixed values when none are stored.
		getCommunityListTask.setMothed("communityMall/getCommunityList");
		getCommunityListTask.setRSA(false);
		getCommunityListTask.setSign(true);
		getCommunityListTask.setHasSession(false);
		getCommunityListTask.setResultRSA(false);
		getCommunityListTask.setMessageWhat(88);
		getCommunityListTask.addParam("cityCode",cityCode==null||"".equals(cityCode)?session.getCityCode():cityCode);
		String longtitude = session.getPersistUserData("longitude");
		if (longtitude == null || "".equals(longtitude)) {
			longtitude = "121.651293";
		}
		String latitude = session.getPersistUserData("latitude");
		if (latitude == null || "".equals(latitude)) {
			latitude = "38.927676";
		}
		getCommunityListTask.addParam("longitude",longtitude); //经度
		getCommunityListTask.addParam("latitude", latitude); //纬度
		getCommunityListTask.addParam("commName", commName);//小区/写字楼名称
		getCommunityListTask.addParam("pageSize", "12");
		getCommunityListTask.addParam("pageNum", Integer.toString(0));
		TaskManager.getInstance().addTask(getCommunityListTask);
	}
	
}
