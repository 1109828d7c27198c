/*
 * An activity whose only state is the public timeFlag, true from creation.
 */
package com.wellaza.android.easylife.activity.group;

import com.wellaza.android.framework.base.BaseActivity;

/**
 * 团购轮播页：只有 GuideGallery 引用（滑动时清 timeFlag），没有界面启动它
 */
public class GroupPageActivity extends BaseActivity {

	public boolean timeFlag = true;
}
