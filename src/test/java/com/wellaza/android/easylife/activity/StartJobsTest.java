package com.wellaza.android.easylife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartJobsTest extends AppTestBase {

	private NelMainActivity startToHome() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		final Activity start = launch(launcher);
		assertTrue(start instanceof StartActivity);
		// first run: the guide shows once the start requests are done; its button goes home
		final View guide = start.findViewById(R.id.guide_views);
		waitFor(() -> guide.getVisibility() == View.VISIBLE);
		start.findViewById(R.id.guide_third_image_btn).performClick();
		return next(start);
	}

	@Test
	public void startReachesHomeWithTraderTabs() {
		final NelMainActivity home = startToHome();
		final ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
		System.out.println(visibleText(home));
	}
}
