/*
 * Forwards executer callbacks to the task's hooks: finish, fail and progress go to onFinish,
 * onFail and onProgress, on whatever thread the executer reports from. TaskManager starts a task
 * by calling onExecute, and subclasses decide how results reach lifeHandler and taskListener.
 */
package com.wellaza.android.framework.base.task;

import com.wellaza.android.framework.base.executer.ExecuterListener;
import com.wellaza.android.framework.base.massage.LifeHandler;

/**
 * 任务基类：由TaskManager执行，网络执行器的回调转给onFinish/onFail
 */
public abstract class Task implements ExecuterListener {

	/** 任务结束监听 */
	public interface TaskListener {
		void onTaskFinish(Task task, Object result);
	}

	/**
	 * Optional; the shown subclasses check it for null before calling it.
	 */
	protected TaskListener taskListener;
	protected LifeHandler lifeHandler;

	public Task(LifeHandler handler) {
		this.lifeHandler = handler;
	}

	public void setTaskListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	protected abstract Object onExecute();

	protected abstract void onFinish(Object result);

	protected abstract void onFail(int status);

	protected abstract void onPause(boolean isForce);

	protected abstract void onProgress(int pos);

	protected abstract void onDestroy();

	@Override
	public void onExecuterFinish(Object obj) {
		onFinish(obj);
	}

	@Override
	public void onExecuterFail(int resultCode) {
		onFail(resultCode);
	}

	@Override
	public void onExecuterProgress(int progress) {
		onProgress(progress);
	}
}
