/*
 * Opens the goods detail screen for good 100101, waits until the good's name is shown, taps the
 * title bar's share button, and expects the newest alert dialog to be showing with that name in
 * its message.
 */
package com.wellaza.android.easylife.activity.community;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sharing from a title bar shows what will be shared. */
public class ShareJobTest extends AppTestBase {

	@Test
	public void titleBarShareShowsTheGoodsToShare() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityGoodsDescActivity.class);
		intent.putExtra("goodId", "100101");
		final CommunityGoodsDescActivity goods = launch(intent);
		// The name is not in the intent, so the screen has to load it; waitFor keeps idling the
		// main looper until the name appears, and fails after about 20 seconds.
		waitFor(() -> visibleText(goods).contains("五常大米 5kg"));
		pause(1000);
		goods.findViewById(R.id.mall_good_title_share).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String shown = String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
		// Passing the dialog's message as the failure text shows what the dialog actually said
		// when the name is missing.
		assertTrue(shown, shown.contains("五常大米 5kg"));
	}
}
