/*
 * Page-change callback from ScrollLayout: moveTo reports the old and new page indexes, and
 * cancelMove reports a swipe that stayed on its page.
 */
package com.wellaza.android.framework.view;

import android.view.View;

/**
 * ScrollLayout翻页监听
 */
public interface MoveListener {
	void moveTo(View parent, int pre, int cur);

	void cancelMove(View parent, int index);
}
