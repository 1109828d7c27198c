package com.wellaza.android.framework.base.executer;

/**
 * In NetExecuter, a run that is not stopped calls either onExecuterFinish or onExecuterFail, never
 * both.
 */
public interface ExecuterListener
{
	/**
	 * Call back function for the inner Executer class as the notification of
	 * the end of the function run().
	 */
	void onExecuterFinish(Object obj);

	/**
	 * Call back function for the inner Executer class as the notification of
	 * the end of the function run().
	 * 
	 */
	void onExecuterFail(int resultCode);

	/**
	 * Call back function for the inner Executer class as the notification of
	 * the changing in the running progress.
	 * 
	 */
	void onExecuterProgress(int progress);
}
