/*
 * Lets the user draw a gesture password by tapping cells of a 3×3 button grid built in code, and
 * confirms it against a second drawing before sending it. The taps build up in pattern and the
 * first accepted drawing is kept in firstPattern; finishDraw steps through too-short, first
 * drawing, mismatch and match, and only a match queues the auth/updateGesturePwd request. The
 * reply arrives in onTaskSuccess with what 65; on success a logged-in session is re-logged with
 * the new pattern and the screen closes, otherwise the user starts over from the first drawing.
 */
package com.wellaza.android.easylife.activity.auth.gesturepwd;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.task.UpdateGesturePwdTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

/**
 * 设置手势密码：依次点九宫格中的点（至少4个）画出图案，画两次一致后以 auth/updateGesturePwd 保存。
 * 图案记为所点格子序号（0-8）连成的字符串。手机号取 extra "phone"，没有时取会话的手机号。
 */
public class CreateGesturePasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Minimum number of distinct cells; each cell adds exactly one character, so it is compared
	 * with the string length.
	 */
	private static final int MIN_POINTS = 4;

	private TextView tip;
	private Button[] cells = new Button[9];
	private Button confirmBtn;
	private Button resetBtn;
	/**
	 * Cell indices in tap order, one digit per cell; tapping top-left, centre, then bottom-right
	 * gives "048".
	 */
	private StringBuilder pattern = new StringBuilder();
	/**
	 * First drawing that passed the length check; null means the next confirm is treated as a
	 * first drawing.
	 */
	private String firstPattern;
	private String mobile;
	private UpdateGesturePwdTask updateGesturePwdTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.create_gesture_password_activity,
				getString(R.string.gesture_create_title), null, null, null, null);
		mobile = getIntent().getStringExtra("phone");
		if (mobile == null || "".equals(mobile)) {
			mobile = session.getMobile();
		}
		updateGesturePwdTask = new UpdateGesturePwdTask(new LifeHandler(this), this);
		tip = (TextView) findViewById(R.id.gesture_tip);
		LinearLayout pad = (LinearLayout) findViewById(R.id.gesture_pad);
		for (int row = 0; row < 3; row++) {
			LinearLayout line = new LinearLayout(this);
			for (int col = 0; col < 3; col++) {
				Button cell = new Button(this);
				// Row-major index 0-8, e.g. row 1, col 2 gives 5; onClick relies on this Integer
				// tag to tell grid cells from the confirm and reset buttons.
				cell.setTag(row * 3 + col);
				cell.setOnClickListener(this);
				cells[row * 3 + col] = cell;
				line.addView(cell, new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			pad.addView(line);
		}
		confirmBtn = (Button) findViewById(R.id.gesture_confirm);
		confirmBtn.setOnClickListener(this);
		resetBtn = (Button) findViewById(R.id.gesture_reset);
		resetBtn.setOnClickListener(this);
		// Gives every cell the empty-circle look before anything is drawn.
		clearPattern();
	}

	@Override
	protected void onResume() {
		setTitle("设置手势密码");
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v == resetBtn) {
			firstPattern = null;
			tip.setText(R.string.gesture_draw);
			clearPattern();
		} else if (v == confirmBtn) {
			finishDraw();
		} else if (v.getTag() instanceof Integer) {
			String point = String.valueOf(v.getTag());
			// 同一个点只能用一次
			if (pattern.indexOf(point) < 0) {
				// Each tag is a single digit, so indexOf matches only that same cell and a
				// repeated tap leaves the pattern unchanged.
				pattern.append(point);
				v.setSelected(true);
				((Button) v).setText("●");
			}
		}
	}

	private void finishDraw() {
		String drawn = pattern.toString();
		// The grid is cleared before any branch, so whatever the outcome the next drawing starts
		// from empty.
		clearPattern();
		if (drawn.length() < MIN_POINTS) {
			tip.setText(R.string.gesture_too_short);
		} else if (firstPattern == null) {
			firstPattern = drawn;
			tip.setText(R.string.gesture_draw_again);
		} else if (!firstPattern.equals(drawn)) {
			// A mismatch throws away the first drawing too, so the user has to draw twice again.
			firstPattern = null;
			tip.setText(R.string.gesture_mismatch);
		} else {
			showProgress();
			updateGesturePwdTask.setMothed("auth/updateGesturePwd");
			// The request is RSA-encrypted, unsigned and sent without session data; mobile comes
			// from the "phone" extra or, when that is empty, from the session.
			updateGesturePwdTask.setRSA(true);
			updateGesturePwdTask.setSign(false);
			updateGesturePwdTask.setHasSession(false);
			updateGesturePwdTask.setResultRSA(false);
			updateGesturePwdTask.setMessageWhat(65);
			updateGesturePwdTask.addParam("mobile", mobile);
			updateGesturePwdTask.addParam("gesturePwd", drawn);
			updateGesturePwdTask.addParam("os", "easylife|android");
			TaskManager.getInstance().addTask(updateGesturePwdTask);
		}
	}

	private void clearPattern() {
		pattern.setLength(0);
		for (Button cell : cells) {
			cell.setSelected(false);
			cell.setText("○");
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 65) {
			hideProgress();
			// state "1" 为保存成功
			if ("1".equals(msg.getData().getString("data"))) {
				if (session.isLogin()) {
					// Re-runs login with every current session value unchanged except the gesture
					// password, which becomes firstPattern, equal to the pattern that was just
					// sent.
					session.login(session.getUserName(), session.getMobile(), session.getUserId(),
							session.getSessionId(), session.getToken(), firstPattern,
							session.getPsnSign(), session.getSex(), session.getIsAuthenticate(),
							session.getPic());
				}
				MyToast.getToast(this, "手势密码设置成功").show();
				finish();
			} else {
				// On failure the first drawing is dropped and the tip reset, so the whole two-step
				// drawing restarts.
				firstPattern = null;
				tip.setText(R.string.gesture_draw);
				MyToast.getToast(this, "手势密码设置失败").show();
			}
		}
	}
}
