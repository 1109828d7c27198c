/*
 * Lays its children side by side, each as wide as the container, and shows one at a time by
 * scrolling to it. The horizontal travel of a touch, from down to up, decides the page.
 * snapToScreen jumps there without animation and tells the MoveListener whether the page changed.
 * currentScreen is the one state that layout and touch handling share.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 左右滑动翻页的容器（引导页），每个子视图一页
 */
public class ScrollLayout extends ViewGroup {
	private MoveListener moveListener;
	private boolean canMoveLeft = true;
	private int currentScreen;
	private float downX;

	public ScrollLayout(Context context) {
		super(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMoveListener(MoveListener moveListener) {
		this.moveListener = moveListener;
	}

	/** false时不能翻回上一页 */
	public void setCanMoveLeft(boolean canMoveLeft) {
		this.canMoveLeft = canMoveLeft;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the container's own measure specs, so every page matches the
			// container's size.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans x from i*width to (i+1)*width; with width 1080, page 2 starts at 2160.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Applying the scroll again keeps the current page in view after a size change.
		scrollTo(currentScreen * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			// Returning true on down is what makes the view receive the rest of the gesture.
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			int target = currentScreen;
			// A swipe must travel more than a quarter of the width. At 1080 px, dx of -300 moves
			// forward unless already on the last page, +300 moves back only when canMoveLeft is
			// set, and anything shorter stays on the current page.
			if (dx < -getWidth() / 4f && currentScreen < getChildCount() - 1) {
				target++;
			} else if (dx > getWidth() / 4f && currentScreen > 0 && canMoveLeft) {
				target--;
			}
			snapToScreen(target);
			return true;
		default:
			return true;
		}
	}

	private void snapToScreen(int target) {
		int pre = currentScreen;
		currentScreen = target;
		scrollTo(target * getWidth(), 0);
		if (moveListener != null) {
			if (pre != target) {
				moveListener.moveTo(this, pre, target);
			} else {
				moveListener.cancelMove(this, target);
			}
		}
	}
}
