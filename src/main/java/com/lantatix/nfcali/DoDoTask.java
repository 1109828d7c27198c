/*
 * Implements onDoTaskListener's payment-success and payment-failure callbacks plus pay(String),
 * and each returns without doing anything.
 */
package com.lantatix.nfcali;

import android.content.Context;

public class DoDoTask implements onDoTaskListener {

    @Override
    public void doPaySucc(Context context, String Resultsta, String memo,
                          String result) {

    }

    @Override
    public void doPayFail(Context context, String Resultsta, String memo,
                          String result) {

    }

    public void pay(String info) {

    }
}
