/*
 * Stand-in for the com.cjj material refresh library's MaterialRefreshLayout: a FrameLayout for
 * XML layouts holding the home list. SuperAwesomeCardFragment sets its listener and calls
 * finishRefresh() when data or an error arrives. This build has no pull gesture, so nothing
 * here starts a refresh and finishRefresh has no refresh indicator to stop.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

	private MaterialRefreshListener listener;

	public MaterialRefreshLayout(Context context) {
		super(context);
	}

	public MaterialRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setMaterialRefreshListener(MaterialRefreshListener listener) {
		this.listener = listener;
	}

	public void finishRefresh() {
	}
}
