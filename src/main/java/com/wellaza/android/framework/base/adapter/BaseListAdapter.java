package com.wellaza.android.framework.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：子类设置行布局并在createViewWithResource中绑定数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> list = new ArrayList<T>();
	private LayoutInflater inflater;
	private int itemViewResource;

	public BaseListAdapter(Context context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemViewResource(int itemViewResource) {
		this.itemViewResource = itemViewResource;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public List<T> getList() {
		return list;
	}

	public List<T> getData() {
		return list;
	}

	public void addAll(List<T> items) {
		if (items != null) {
			list.addAll(items);
		}
	}

	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewWithResource(position, convertView, parent, itemViewResource);
	}

	protected abstract View createViewWithResource(int position, View convertView, ViewGroup parent, int resource);
}
