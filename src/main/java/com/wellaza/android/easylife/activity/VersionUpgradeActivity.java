/*
 * Reads every value from session keys under "version." and fetches nothing itself.
 */
package com.wellaza.android.easylife.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 版本升级：显示版本检查保存的新版本信息，升级打开下载地址；非强制升级时可以稍后再说
 */
public class VersionUpgradeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.version_upgrade_activity, "版本升级", null, null, null, null);
		final String link = session.getPersistUserData("version.package");
		// Any value except the exact string "0", including a missing one, counts as forced.
		boolean force = !"0".equals(session.getPersistUserData("version.force"));
		((TextView) findViewById(R.id.version_upgrade_new)).setText("最新版本：" + session.getPersistUserData("version.new"));
		((TextView) findViewById(R.id.version_upgrade_date)).setText("发布日期：" + session.getPersistUserData("version.date"));
		((TextView) findViewById(R.id.version_upgrade_desc)).setText(session.getPersistUserData("version.desc"));
		findViewById(R.id.version_upgrade_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no link, the upgrade button does nothing and the screen stays open.
				if (link != null && !"".equals(link)) {
					// ACTION_VIEW hands the link to another app; this screen is not finished.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
			}
		});
		Button later = (Button) findViewById(R.id.version_upgrade_later);
		// A forced update hides the only button that finishes this screen.
		later.setVisibility(force ? View.GONE : View.VISIBLE);
		later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
