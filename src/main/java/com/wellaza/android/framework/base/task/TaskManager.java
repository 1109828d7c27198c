/*
 * Singleton that runs a task by calling onExecute directly on the caller's thread; it ignores the
 * return value and skips null.
 */
package com.wellaza.android.framework.base.task;

/**
 * 任务管理器：执行加入的任务（同一任务可重复加入）
 */
public class TaskManager {

	private static final TaskManager instance = new TaskManager();

	private TaskManager() {
	}

	public static TaskManager getInstance() {
		return instance;
	}

	public void addTask(Task task) {
		if (task != null) {
			task.onExecute();
		}
	}
}
