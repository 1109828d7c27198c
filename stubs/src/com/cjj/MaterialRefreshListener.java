/*
 * Stand-in for the com.cjj material refresh library's MaterialRefreshListener: the callbacks
 * SuperAwesomeCardFragment gives MaterialRefreshLayout (pull to refresh, pull to load more).
 */
package com.cjj;

public abstract class MaterialRefreshListener {

	public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

	public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
	}
}
