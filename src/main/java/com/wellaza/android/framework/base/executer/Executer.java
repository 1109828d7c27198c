/*
 * Base for background tasks. Subclasses supply run, and start passes the task to ExecuterPool.run.
 * stop only sets a volatile flag that the subclass's run must check itself.
 */
package com.wellaza.android.framework.base.executer;

/**
 * 所有线程类的基础
 */
public abstract class Executer implements Runnable {
	/** 返回的结果，运行结束前为null */
	protected Object result;
	protected ExecuterListener executerListener;
	/** 是否已中断线程 */
	protected volatile boolean isStopped;

	/** 默认构造函数 */
	public Executer() {
	}

	/** 构造函数，设置监听器 */
	public Executer(ExecuterListener executerListener) {
		this.executerListener = executerListener;
	}

	/** 设置线程执行状态监听器 */
	public void setExecuterListener(ExecuterListener executerListener) {
		this.executerListener = executerListener;
	}

	/** 返回线程执行状态监听器 */
	public ExecuterListener getExecuterListener() {
		return this.executerListener;
	}
	
	/** 开启线程 */
	public void start() {
		ExecuterPool.run(this);
	}

	/** 设置中断线程 */
	public void stop() {
		this.isStopped = true;
	}
}
