package com.wellaza.android.easylife;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellaza.android.easylife.activity.StartActivity;

import com.wellaza.android.easylife.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the stand-in service, launches the manifest's launcher intent
 * under Robolectric, follows the screens the app starts, and prints each screen's class and visible text.
 * Not part of the test run (surefire excludes it); run with -Dtest=AppStart.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity screen = launch(launcher);
		int steps = Integer.getInteger("start.screens", 2);
		for (int i = 0; ; i++) {
			settle();
			print(screen);
			if (i + 1 >= steps) {
				break;
			}
			View guide = screen.findViewById(R.id.guide_third_image_btn);
			if (screen instanceof StartActivity && guide != null && guide.isShown()) {
				System.out.println("(first run: tapping the guide's button)");
				pause(1000);
				guide.performClick();
			}
			screen = next(screen);
		}
	}

	/** Gives the screen's requests time to come back. */
	private static void settle() {
		final long end = System.currentTimeMillis() + 3000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static void print(Activity screen) {
		System.out.println("=== screen: " + screen.getClass().getName());
		System.out.println(visibleText(screen));
	}
}
