/*
 * Base for recharge request helpers. Subclasses supply a tag, and the shared code shows and closes
 * one progress dialog and forwards results to a caller's Handler.
 */
package com.lantatix.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * 充值请求的界面部分：进度框（401 标题+内容，404 标题+内容+取消监听）与把结果交给调用方的 Handler。
 * 工作线程也可调用，界面操作都放到主线程。
 */
public abstract class BrabeBexBase {
	protected String tagName;
	protected BrabeBexBase brabebexUtils;
	private final Context context;
	/**
	 * Bound to the main looper, so dialog work posted from any thread runs on the UI thread.
	 */
	private final Handler ui = new Handler(Looper.getMainLooper());
	private ProgressDialog progress;

	public BrabeBexBase(Context context) {
		this.context = context;
	}

	protected abstract String getTag();

	public Context getContext() {
		return context;
	}

	/** 404：显示可取消监听的进度框，args 为标题、内容、OnCancelListener */
	public void sendMessage(final int what, final Object[] args) {
		// The what argument is ignored here. args needs at least three items of the cast types;
		// otherwise the Runnable throws on the main thread.
		ui.post(new Runnable() {
			public void run() {
				// A second show overwrites the field, so closeProgress dismisses only the newest
				// dialog.
				progress = BrabeBexHelper.showProgress(context, (CharSequence) args[0],
						(CharSequence) args[1], true, true,
						(DialogInterface.OnCancelListener) args[2]);
			}
		});
	}

	/** 401：显示进度框，args 为标题、内容 */
	public void sendMessage(final int what, final String[] args) {
		ui.post(new Runnable() {
			public void run() {
				progress = BrabeBexHelper.showProgress(context, args[0], args[1], true, false);
			}
		});
	}

	/** 把结果 obj 以 what 交给 handler */
	public void sendMessage(int what, Object obj, Handler handler) {
		// A null handler drops the result without notice.
		if (handler != null) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}

	public void closeProgress() {
		ui.post(new Runnable() {
			public void run() {
				if (progress != null) {
					progress.dismiss();
					progress = null;
				}
			}
		});
	}
}
