/*
 * Lists the cities the service supports and returns the tapped one to the caller with result code
 * 9011 and "cityName"/"cityCode" extras. Names come from the session's supported-city list. When
 * that list is empty, the names are requested from "area/city". The reply (message 6) stores each
 * name-to-code pair in the session, then checks the current session city against them before
 * rebuilding the list and refreshing the adapter. Because the adapter reads the cityList field
 * directly, reassigning the field and calling notifyDataSetChanged is enough to show new data.
 */
package com.wellaza.android.easylife.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.Area;
import com.wellaza.android.easylife.task.QuerySupportCityListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NelCityListActivity extends BaseActivity {
	private ListView nel_city_list_lv;
	private List<String> cityList;
	private cityListAdapter clAdapter;
	
	private LifeHandler lifeHandler;
	private QuerySupportCityListTask querySupportCityListTask;
	private NelCityListActivity context = this;
	private String longitude;
	private String latitude;
	private String cityName;
	private String address;
	private String cityCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_city_activity);
		// The current city and location are kept when the city list is refreshed.
		cityName = session.getCityName();
		longitude = session.getPersistUserData("longitude");
		latitude = session.getPersistUserData("latitude");
		address = session.getPersistUserData("address");
		initView();
		initTitle();
	}
	private void initTitle() {
		ImageView title_back = (ImageView) this.findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NelCityListActivity.this.finish();
			}
		});

		TextView title_name = (TextView) this.findViewById(R.id.nel_common_title_text);
		title_name.setText("城市选择");
	}
	private void initView(){
		nel_city_list_lv = (ListView) this.findViewById(R.id.nel_city_list_lv);
		
		// Cached names are used as they are; the server is asked only when none are cached.
		cityList = session.getAllSupportCityNameList();
		if(cityList==null || cityList.size()==0){
			getSupportCityList();
		}
		
		nel_city_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				// The code is found by the displayed name in the session map, so the row text must
				// match a key that the fetch stored.
				String cityName = ((TextView) view.findViewById(R.id.nel_city_tv)).getText().toString();
				String cityCode = session.getSupportCityMap(cityName);
				Intent intent = new Intent();
				intent.putExtra("cityName", cityName);
				intent.putExtra("cityCode", cityCode);
				NelCityListActivity.this.setResult(9011, intent);
				NelCityListActivity.this.finish();
			}
		});
	}
	
	private void getSupportCityList() {
		// The handler and task are created lazily on the first fetch and reused afterwards.
		if (lifeHandler == null) {
			lifeHandler = new LifeHandler(this);
		}
		if (querySupportCityListTask == null) {
			querySupportCityListTask = new QuerySupportCityListTask(lifeHandler, this);
		}
		querySupportCityListTask.setMothed("area/city");
		querySupportCityListTask.setRSA(false);
		querySupportCityListTask.setSign(true);
		querySupportCityListTask.setHasSession(false);// 是否带Session
		querySupportCityListTask.setResultRSA(false);
		querySupportCityListTask.setMessageWhat(6);
		TaskManager.getInstance().addTask(querySupportCityListTask);
		
	}
	@Override
	protected void onResume() {
		super.setTitle("地址管理");
		super.onResume();
		// The adapter is created once and attached on each resume.
		if(clAdapter==null){
			clAdapter = new cityListAdapter();
		}
		nel_city_list_lv.setAdapter(clAdapter);
	}
	class cityListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cityList.size();
		}
		@Override
		public Object getItem(int arg0) {
			return cityList.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(int arg0, View convertView, ViewGroup arg2) {
			String cityName = cityList.get(arg0);
			TextView nel_city_tv;
			// Reuses a recycled row view and inflates a new one only when none is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.nel_city_item, null);
			} 
			nel_city_tv = (TextView) convertView.findViewById(R.id.nel_city_tv);	
			nel_city_tv.setText(cityName);
			return convertView;
		}
	}
	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 6) {
			Bundle b = msg.getData();
			ArrayList<Area> list = b.getParcelableArrayList("data");
			Iterator<Area> am=list.iterator();
			// Each area adds its name-to-code pair to the session map. A repeated name overwrites
			// the earlier code.
			while(am.hasNext()){
				Area area = am.next();
				session.setSupportCityMap(area.getAreaName(), area.getAreaCode());
			}
			// The session city name read in onCreate is checked against the refreshed map.
			cityCode = session.getSupportCityMap(cityName);
			if(cityCode != null && !"".equals(cityCode)){
				// A supported city whose code differs from the stored one becomes the session
				// city. Otherwise only the location read in onCreate is written back. Both
				// branches call save().
				if(!cityCode.equals(session.getCityCode())){
					//选定城市和当前城市不一致时，同时保存选定城市
					session.setPersistUserData("latitude", latitude);
					session.setPersistUserData("longitude",longitude);
					session.setPersistUserData("address", address);
					session.saveCityCode(cityCode);
					session.saveCityName(cityName);
					session.save();
				}else{
					//更新当前位置信息
					session.setPersistUserData("latitude", latitude);
					session.setPersistUserData("longitude",longitude);
					session.setPersistUserData("address", address);
					session.save();
				}
			}else{
				//切换城市不支持
				MyToast.getToast(this, "暂不支持当前城市！").show();
				// An unsupported city falls back to the default location only if any one of the
				// five stored location values is missing.
				if(session.getPersistUserData("latitude")==null||session.getPersistUserData("longitude")==null
						||session.getPersistUserData("address")==null||session.getCityCode()==null||session.getCityName()==null){
					//地址信息不存在时使用默认位置信息
					setDefultLocationInfo();
				}				
			}
			// The list is rebuilt after the map update, so newly fetched cities appear on the
			// refresh below.
			cityList = session.getAllSupportCityNameList();
			if(clAdapter==null){
				clAdapter = new cityListAdapter();
			}
			clAdapter.notifyDataSetChanged();
		} 
	}

}
