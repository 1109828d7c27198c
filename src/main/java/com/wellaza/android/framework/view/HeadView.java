/*
 * Inflates list_header into this LinearLayout and keeps the context; it adds no other behavior, so
 * the header's content comes from the layout alone.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.wellaza.android.easylife.R;

public class HeadView extends LinearLayout{

	Context mContext;
	public HeadView(Context context) {
		super(context);
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_header, this);
		mContext=context;
	}

}
