/*
 * Stand-in for the com.cjj material refresh library's MaterialRefreshLayout: a FrameLayout for
 * XML layouts holding the home list. A downward pull, begun while the list (its first child) is at
 * its top, moves the list down with the finger; let go past the threshold, it calls the listener's
 * onRefresh and holds the list there until finishRefresh, which SuperAwesomeCardFragment calls when
 * data or an error arrives. A shorter pull springs back. No pull starts while refreshing.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MaterialRefreshLayout extends FrameLayout {

	private MaterialRefreshListener listener;
	private float downY;
	private boolean pulling, refreshing;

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
		refreshing = false;
		move(0);
	}

	/** How far a pull must go to refresh: 70dp. */
	private float threshold() {
		return 70 * getResources().getDisplayMetrics().density;
	}

	private View list() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private void move(float dy) {
		View list = list();
		if (list != null) {
			list.setTranslationY(dy);
		}
	}

	/** Starts a pull on a move down past the touch slop while the list can scroll no further up. */
	private boolean startsPull(MotionEvent ev) {
		View list = list();
		if (!refreshing && !pulling && list != null && ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& !list.canScrollVertically(-1)) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			return startsPull(ev);
		default:
			return pulling;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = Math.max(0, ev.getY() - downY);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			return !refreshing;
		case MotionEvent.ACTION_MOVE:
			if (startsPull(ev)) {
				move(Math.min(dy, 2 * threshold()) / 2);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean refresh = pulling && ev.getActionMasked() == MotionEvent.ACTION_UP && dy >= threshold();
			pulling = false;
			if (refresh) {
				refreshing = true;
				move(threshold() / 2);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (!refreshing) {
				move(0);
			}
			return true;
		default:
			return true;
		}
	}
}
