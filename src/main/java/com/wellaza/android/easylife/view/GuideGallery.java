/*
 * A Gallery that moves one item per fling and wraps from the first item to an index given by the
 * adapter. It also tells the hosting activity to stop its automatic advance while the user drags
 * or flings. The activity is set through setImageActivity and is acted on only when it is one of
 * six activity types; any other activity, or null, is ignored. onInterceptTouchEvent takes
 * horizontal moves away from child views, so the Gallery's own gesture handling, which calls
 * onScroll and onFling, sees them.
 */
package com.wellaza.android.easylife.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.wellaza.android.easylife.activity.HomePageActivity;
import com.wellaza.android.easylife.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.easylife.activity.community.CommunityMallPageActivity;
import com.wellaza.android.easylife.activity.group.GroupPageActivity;
import com.wellaza.android.easylife.activity.group.ProductInfoActivity;
import com.wellaza.android.easylife.activity.group.SpotsPageActivity;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class GuideGallery extends Gallery {

	public GuideGallery(Context context) {
		super(context);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private BaseActivity activity;

	/**
	 * Must be called for the fling and scroll hooks to reach the activity. Until then activity is
	 * null and both instanceof chains match nothing.
	 */
	public void setImageActivity(BaseActivity iact) {
		this.activity = iact;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kEvent;
		// isScrollingLeft is true when the finger moved right, which maps to DPAD_LEFT, the
		// previous item. Feeding one key event instead of the fling velocity moves exactly one
		// item per fling.
		if (isScrollingLeft(e1, e2)) {
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
			System.out.println("AAAA" + getSelectedItemPosition());
		} else {
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
			System.out.println("BBB" + getSelectedItemPosition());
		}
		onKeyDown(kEvent, null);
		
		// 首尾循环
		if(getSelectedItemPosition() == 0 && getAdapter() instanceof ItemCountCompat) {
			setSelection(((ItemCountCompat)getAdapter()).getItemCount());
		}

		System.out.println("DDD" + getSelectedItemPosition());

		// Each fling creates a new Timer. Its task runs once after 5000 ms on the timer's thread,
		// then cancels the timer.
		final Timer timeTask = new Timer();
		timeTask.schedule(new TimerTask() {

			@Override
			public void run() {
				if (activity instanceof HomePageActivity) {
					((HomePageActivity) activity).timeFlag = false;
				} else if (activity instanceof CommunityMallPageActivity) {
					((CommunityMallPageActivity) activity).timeFlag = false;
				} else if (activity instanceof GroupPageActivity) {
					((GroupPageActivity) activity).timeFlag = false;
				} else if (activity instanceof SpotsPageActivity) {
					((SpotsPageActivity) activity).timeFlag = false;
				} else if (activity instanceof ProductInfoActivity) {
					((ProductInfoActivity) activity).timeFlag = false;
				} else if (activity instanceof CommunityGoodsDescActivity) {
					((CommunityGoodsDescActivity) activity).timeFlag = false;
				}
				timeTask.cancel();
			}
		}, 5000);

		// Returning true marks the fling as handled, and super.onFling is never called, so the
		// Gallery's own momentum fling does not run.
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		System.out.println(getSelectedItemPosition());
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// HomePageActivity is paused through its timeTaks.timeCondition field and every other
		// listed activity through timeFlag. The scroll is still passed on to the Gallery
		// afterwards.
		if (activity instanceof HomePageActivity) {
			((HomePageActivity) activity).timeTaks.timeCondition = false;
		} else if (activity instanceof CommunityMallPageActivity) {
			((CommunityMallPageActivity) activity).timeFlag = false;
		} else if (activity instanceof GroupPageActivity) {
			((GroupPageActivity) activity).timeFlag = false;
		} else if (activity instanceof SpotsPageActivity) {
			((SpotsPageActivity) activity).timeFlag = false;
		} else if (activity instanceof ProductInfoActivity) {
			((ProductInfoActivity) activity).timeFlag = false;
		} else if (activity instanceof CommunityGoodsDescActivity) {
			((CommunityGoodsDescActivity) activity).timeFlag = false;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	private static final int OFFSETX = 50;
	float startX;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startX = ev.getX();
		} else if (Math.abs(startX - ev.getX()) > OFFSETX) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	/**
	 * 获取item数量的接口
	 */
	public static interface ItemCountCompat {
		/**
		 * Returns the selection index used when a fling lands on position 0.
		 */
		public int getItemCount();
	}
}
