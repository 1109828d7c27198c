/*
 * Receives the outcome of a payment task, with one method for success and one for failure.
 */
package com.lantatix.nfcali;

import android.content.Context;

public interface onDoTaskListener {
	void doPaySucc(Context context, String Resultsta, String memo, String result);

	void doPayFail(Context context, String Resultsta, String memo, String result);
}
