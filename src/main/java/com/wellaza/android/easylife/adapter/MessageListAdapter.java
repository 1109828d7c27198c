/*
 * Message list rows, each with an optional selection checkbox. The selection lives in a set of
 * MessageInfo kept beside the base list: selectAll fills it from list, row checkboxes add and
 * remove entries, and clear empties it together with the list. delItems removes the selected
 * messages locally at once, then sends their ids to msg/delContent tagged what 73, so the reply
 * reaches the page passed to the constructor.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.data.MessageInfo;
import com.wellaza.android.easylife.task.DelMessageTask;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.massage.MessageProcessor;
import com.wellaza.android.framework.base.task.TaskManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息列表：编辑模式下显示选框；delItems 删除选中的消息（本地移除并发送 DelMessageTask，what 73）
 */
public class MessageListAdapter extends BaseListAdapter<MessageInfo> {

	private boolean showCheckBox = false;
	/**
	 * Membership is decided by MessageInfo's equals and hashCode.
	 */
	private Set<MessageInfo> selected = new HashSet<MessageInfo>();
	private DelMessageTask delMessageTask;

	/** context 须为 BaseActivity，删除结果交给它处理 */
	public MessageListAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.message_list_item);
		// The cast throws ClassCastException if the context does not implement MessageProcessor.
		delMessageTask = new DelMessageTask(new LifeHandler((MessageProcessor) context), context);
	}

	@Override
	public void clear() {
		super.clear();
		// Dropping the selection together with the list keeps ids of removed rows out of a later
		// delItems.
		selected.clear();
	}

	public void showcheckBox(boolean show) {
		showCheckBox = show;
		// Redraws so that every visible row applies the new checkbox visibility.
		notifyDataSetChanged();
	}

	public void selectAll(boolean select) {
		selected.clear();
		if (select) {
			// Copies every current item, so rows added later start unselected.
			selected.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void delItems() {
		// With nothing selected, no request is sent.
		if (selected.isEmpty()) {
			return;
		}
		// Copied so the set can be cleared below while the ids and the local removal still use the
		// selection.
		List<MessageInfo> dels = new ArrayList<MessageInfo>(selected);
		StringBuilder ids = new StringBuilder();
		for (MessageInfo info : dels) {
			// Ids are joined with commas, such as "12,15", in the set's iteration order.
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(info.getInfo_id());
		}
		// The local list changes before the server answers.
		list.removeAll(dels);
		selected.clear();
		notifyDataSetChanged();

		delMessageTask.setMothed("msg/delContent");
		delMessageTask.setRSA(false);
		delMessageTask.setSign(true);
		delMessageTask.setHasSession(true);
		delMessageTask.setResultRSA(false);
		delMessageTask.setMessageWhat(73);
		delMessageTask.addParam("infoIds", ids.toString());
		TaskManager.getInstance().addTask(delMessageTask);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		if (convertView == null) {
			convertView = getInflater().inflate(resource, parent, false);
		}
		final MessageInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.msg_item_title)).setText(info.getInfo_title());
		((TextView) convertView.findViewById(R.id.msg_item_date)).setText(info.getCreate_date());
		// is_read "1" 为已读
		convertView.findViewById(R.id.msg_item_unread).setVisibility(
				"1".equals(info.getIs_read()) ? View.GONE : View.VISIBLE);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.msg_item_check);
		// The listener is removed before setChecked, so restoring a recycled row's state does not
		// fire the previous row's listener and change another message's selection.
		check.setOnCheckedChangeListener(null);
		check.setChecked(selected.contains(info));
		check.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					selected.add(info);
				} else {
					selected.remove(info);
				}
			}
		});
		return convertView;
	}
}
