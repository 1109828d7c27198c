/*
 * Flattens sections into one list in which each section is a header row followed by its rows.
 * locate maps a flat position back to a section and a row within it. getView and getItemViewType
 * use that mapping to choose a header view (type 0) or a row view (type 1).
 */
package com.wellaza.android.framework.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组列表适配器：每组一个组头，后接该组的行
 */
public abstract class GroupBaseAdapter extends BaseAdapter {

	public abstract int getSectionCount();

	public abstract int getRowCount(int section);

	public abstract View getSectionView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getRowView(int row, int section, int position, View convertView, ViewGroup parent);

	public void notifyDataChange(View view) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		// Each section counts its header plus its rows, e.g. sections of 2 and 3 rows give 3 + 4 =
		// 7.
		for (int i = 0; i < getSectionCount(); i++) {
			count += 1 + getRowCount(i);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Always null; row data is reached through the section and row indexes passed to
		// getRowView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return getSectionView(at[0], position, convertView, parent);
		}
		return getRowView(at[1], at[0], position, convertView, parent);
	}

	/** {组, 组内行}，组头的行为-1 */
	private int[] locate(int position) {
		// Steps past each header and then past that section's rows; e.g. with sections of 2 and 3
		// rows, position 4 has 1 left after section 0 and lands on row 0 of section 1.
		for (int section = 0; section < getSectionCount(); section++) {
			if (position == 0) {
				return new int[] { section, -1 };
			}
			position--;
			int rows = getRowCount(section);
			if (position < rows) {
				return new int[] { section, position };
			}
			position -= rows;
		}
		// Positions past the end map to {-1, -1}, which getView hands to getSectionView as section
		// -1.
		return new int[] { -1, -1 };
	}
}
