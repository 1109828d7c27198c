/*
 * Lists the user's delivery addresses fetched from address/list and lets a tapped row either go
 * back to the caller or open for editing, depending on the activityForm extra. A long press sends
 * address/setDefault for that row, and its reply copies the row into persisted session data and
 * then reloads the list. Both requests are queued on TaskManager and answered in onTaskSuccess
 * through lifeHandler, told apart by message what 128 (list) and 130 (set default). The list is
 * fetched again in every onResume, so coming back from the add or edit screen shows current data.
 */
package com.wellaza.android.easylife.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.adapter.NelAddressListAdapter;
import com.wellaza.android.easylife.data.NelAddress;
import com.wellaza.android.easylife.task.NelAddressTask;
import com.wellaza.android.easylife.task.NelSetAddrDefaultTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

import java.util.ArrayList;

/**
 * 收货地址管理。activityForm为"1"时是下单选地址：点一条返回9022和Parcelable "address"；
 * 否则点一条进入修改。长按设为默认地址。
 */
public class NelAddresManageActivity extends BaseActivity {

	private LifeHandler lifeHandler;
	private ListView listView;
	/**
	 * Backing list shared by the adapter and both item listeners; ListView positions index
	 * straight into it, so it is refilled in place with clear then addAll rather than replaced.
	 */
	private ArrayList<NelAddress> list = new ArrayList<NelAddress>();
	private String activityForm;
	private String chooseId;
	/**
	 * Row from the last long press, kept so the 130 reply knows which address to write into the
	 * session; a later long press overwrites it.
	 */
	private NelAddress defaultAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_address_manage_activity);
		lifeHandler = new LifeHandler(this);
		activityForm = getIntent().getStringExtra("activityForm");
		chooseId = getIntent().getStringExtra("chooseId");
		listView = (ListView) findViewById(R.id.nel_address_manage_lv);
		// chooseId is handed to the adapter here and again on every rebuild in onTaskSuccess.
		listView.setAdapter(new NelAddressListAdapter(list, this, chooseId));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NelAddress address = list.get(position);
				// Picker mode is only the exact value "1": it returns result code 9022 with the
				// Parcelable under "address" and closes; any other value, null included, opens the
				// edit screen with the same extra.
				if ("1".equals(activityForm)) {
					Intent data = new Intent();
					data.putExtra("address", address);
					setResult(9022, data);
					finish();
				} else {
					Bundle data = new Bundle();
					data.putParcelable("address", address);
					jumpTo(NelAddressAddActivity.class, data);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				setDefault(list.get(position));
				// Returning true consumes the long press, so the item click listener does not also
				// fire for it.
				return true;
			}
		});
		findViewById(R.id.nel_address_manage_add_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				// The add screen receives this screen's activityForm value under the key
				// "addFrom".
				data.putString("addFrom", activityForm);
				jumpTo(NelAddressAddActivity.class, data);
			}
		});
		findViewById(R.id.help_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.setTitle("地址管理");
		super.onResume();
		// Runs on every resume, including the first one right after onCreate, so no separate
		// initial load is needed.
		loadList();
	}

	private void loadList() {
		showProgress();
		NelAddressTask task = new NelAddressTask(lifeHandler, this);
		task.setMothed("address/list");
		task.setSign(true);
		task.setHasSession(true);
		task.setMessageWhat(128);
		TaskManager.getInstance().addTask(task);
	}

	private void setDefault(NelAddress address) {
		defaultAddress = address;
		showProgress();
		NelSetAddrDefaultTask task = new NelSetAddrDefaultTask(lifeHandler, this);
		task.setMothed("address/setDefault");
		task.setSign(true);
		task.setHasSession(true);
		task.setMessageWhat(130);
		task.addParam("addrId", address.getAddrId());
		TaskManager.getInstance().addTask(task);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 128) {
			ArrayList<NelAddress> addrs = msg.getData().getParcelableArrayList("data_address");
			list.clear();
			list.addAll(addrs);
			// A new adapter is built on each load instead of notifying the old one, and the
			// spinner is hidden only after it is attached.
			listView.setAdapter(new NelAddressListAdapter(list, this, chooseId));
			hideProgress();
		} else if (msg.what == 130) {
			// 默认地址即当前配送地址，同步到会话
			session.setPersistUserData("commId", defaultAddress.getCommId());
			session.setPersistUserData("commName", defaultAddress.getCommName());
			session.setPersistUserData("commAdd", "");
			session.setPersistUserData("pointId", defaultAddress.getPointId());
			session.setPersistUserData("recName", defaultAddress.getRecName());
			session.setPersistUserData("recPhone", defaultAddress.getRecPhone());
			session.setPersistUserData("recAddr", defaultAddress.getRecAddr());
			// save() after the puts persists the new default; the list is then fetched again so
			// the change shows.
			session.save();
			loadList();
		}
	}
}
