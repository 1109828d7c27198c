/*
 * Runs submitted work on one shared cached pool, which reuses idle threads and creates new ones
 * when all are busy.
 */
package com.wellaza.android.framework.base.executer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 执行线程池
 */
public class ExecuterPool {

	private static final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			// Each thread is named "Executer-" plus the next value of ExecuterThread.created;
			// daemon threads do not keep the JVM running.
			Thread t = new ExecuterThread(r, "Executer-" + ExecuterThread.created.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	public static void run(Runnable runnable) {
		pool.execute(runnable);
	}
}
