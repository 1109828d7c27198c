/*
 * Backs an expandable FAQ list from plain maps. groups.get(i) holds a question under "qureName",
 * and childs.get(i) holds that question's answers, each under "answer". Rows are bare TextViews
 * built in code, with a wider left indent for questions than for answers.
 */
package com.wellaza.android.easylife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 常见问题：组为问题标题（键 "qureName"），子项为答案（键 "answer"）
 */
public class MainListExpandableListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Map<String, Object>> groups;
	/**
	 * Indexed in step with groups; a group with no matching entry here has no children.
	 */
	private List<List<Map<String, Object>>> childs;

	public MainListExpandableListAdapter(Context context, List<Map<String, Object>> groups,
			List<List<Map<String, Object>>> childs) {
		this.context = context;
		this.groups = groups;
		this.childs = childs;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// For example, two groups and one child list give group 1 zero children instead of an
		// index error.
		return groupPosition < childs.size() ? childs.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Only childPosition is used, so child ids repeat across groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv = textView(convertView, 48);
		// String.valueOf turns a missing key into the text "null".
		tv.setText(String.valueOf(groups.get(groupPosition).get("qureName")));
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		TextView tv = textView(convertView, 16);
		tv.setText(String.valueOf(childs.get(groupPosition).get(childPosition).get("answer")));
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private TextView textView(View convertView, int leftPadding) {
		// Any recycled view that is not a TextView is replaced with a new one.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// The left padding comes from the argument (48 for questions, 16 for answers); top, right
		// and bottom are fixed at 12, 16 and 12.
		tv.setPadding(leftPadding, 12, 16, 12);
		return tv;
	}
}
