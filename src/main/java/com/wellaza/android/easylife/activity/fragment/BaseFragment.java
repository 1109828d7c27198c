/*
 * Base class for fragments that run background tasks. It implements the task callbacks of
 * MessageProcessor, driving a progress dialog through the host activity and a taskRunning flag. An
 * auth failure becomes a logout plus a trip to the login screen. Visibility changes arriving
 * through setUserVisibleHint are routed to onVisible and onInvisible, with lazyLoad as an empty
 * hook. The jumpTo helpers build intents from the host activity and start them from the fragment.
 */
package com.wellaza.android.easylife.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.wellaza.android.easylife.activity.StartActivity;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.manager.Session;
import com.wellaza.android.framework.base.massage.MessageProcessor;
import com.wellaza.android.framework.base.view.MyToast;

public class BaseFragment extends Fragment implements MessageProcessor {
	/**
	 * Cleared here whenever the fragment turns invisible; nothing in this class sets it true.
	 */
	protected boolean isPrepared;
	protected boolean isVisible;
	private AlertDialog mDialog;
	private static final int PROGRESS_DIALOG_ID = 0;
	private boolean taskRunning;
	private AlertDialog currentProgress;

	private String title;
	private int position;
	public Session session;
	private int progressDialogMessage;
	private boolean cancelable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = Session.getInstance();
		cancelable = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint is read back from super rather than from the argument. Each time the fragment
		// becomes visible, onVisible and then lazyLoad run, so a load can repeat on every return
		// to view.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			isPrepared = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

	public void setCancelable(boolean ca) {
		cancelable = ca;
	}

	protected void lazyLoad() {
	}

	protected void onInvisible() {
	}

	@Override
	@Deprecated
	public boolean process(Message msg) {
		return false;
	}

	@Override
	public void onTaskSuccess(Message msg) {
		// The success toast appears only while a progress is marked as running.
		if (isTaskRunning()) {
			MyToast.getToast(getActivity(), "执行成功").show();
		}
	}

	@Override
	public void onTaskAuthFail() {
		hideProgress();
		if (getActivity() != null) {
			MyToast.getToast(getActivity(), "登录状态失效，请重新登录！").show();
		}
		// The session is logged out and cleared even when the fragment is detached; only the toast
		// and the login jump need an activity.
		session.logout();
		session.clear();
		if (getActivity() == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("fromActivityName", "BaseActivity");
		jumpTo(LoginActivity.class, bundle);
	}

	@Override
	public void onTaskError(Message msg) {
		hideProgress();
		if (getActivity() == null) {
			return;
		}
		MyToast.getToast(getActivity(), "网络不给力，请稍候再试！").show();
	}

	@Override
	public void NullMsg() {
		hideProgress();
		if (getActivity() == null) {
			return;
		}
		MyToast.getToast(getActivity(), "网络不给力，请稍候再试！").show();
	}

	public void showProgress() {
		// If a tracked dialog is still showing, only its message is refreshed and it is made
		// non-cancelable. A dialog that is no longer showing is cleared first.
		if (currentProgress != null) {
			if (currentProgress.isShowing()) {
				currentProgress
						.setMessage(getString(progressDialogMessage));
				currentProgress.setCancelable(false);
				return;
			} else {
				hideProgress();
			}
		}
		setTaskRunning(true);

		// This needs an attached activity. The dialog is created by the host activity under id 0,
		// the same id that hideProgress passes to removeDialog.
		getActivity().showDialog(PROGRESS_DIALOG_ID);
	}

	public void hideProgress() {
		// The flag is cleared before the attach check, so a detached fragment still ends up marked
		// as not running.
		setTaskRunning(false);
		Activity activity = getActivity();
		if (activity != null) {
			activity.removeDialog(PROGRESS_DIALOG_ID);
		}
		currentProgress = null;
	}

	@Override
	public void setTaskRunning(boolean taskRunning) {
		this.taskRunning = taskRunning;
	}

	public boolean isTaskRunning() {
		return taskRunning;
	}

	protected void jumpTo(Class<? extends Activity> targetActivity) {
		Intent jumpIntent = new Intent(getActivity(), targetActivity);
		// Only this overload adds the new-task, single-top and clear-top flags; the bundle
		// variants start the intent with no flags.
		jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
		);
		startActivity(jumpIntent);
	}

	protected void jumpToHome(Class<? extends Activity> targetActivity) {
		Intent jumpIntent = new Intent(getActivity(), targetActivity);
		jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(jumpIntent);
	}

	protected void goHome4Exit(Uri data) {
		Intent intent = new Intent(getActivity(), StartActivity.class);
		// Clears any activities above an existing StartActivity and hands it the given Uri.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(data);
		startActivity(intent);
	}

	protected void jumpToForResult(Class<? extends Activity> targetActivity,
			int requestCode) {
		jumpTo(targetActivity, null, requestCode);
	}

	protected void jumpToForResult(Class<? extends Activity> targetActivity,
			Bundle data, int requestCode) {
		jumpTo(targetActivity, data, requestCode);
	}

	protected void jumpTo(Class<? extends Activity> targetActivity, Bundle data) {
		jumpTo(targetActivity, data, -1);
	}

	protected void jumpTo(Class<? extends Activity> targetActivity,
			Bundle data, int request) {
		Intent intent = new Intent(getActivity(), targetActivity);
		if (data != null) {
			intent.putExtras(data);
		}
		// A value of -1 marks a plain start, while any request code of zero or more goes through
		// startActivityForResult. For example, jumpToForResult(X, 5) passes 5 and expects a
		// result, while jumpTo(X, data) passes -1.
		if (request > -1) {
			startActivityForResult(intent, request);
		} else {
			startActivity(intent);
		}
	}
}
