/*
 * Thread that runs the given Runnable, with or without a name; run only delegates to Thread.run.
 */
package com.wellaza.android.framework.base.executer;

import java.util.concurrent.atomic.AtomicInteger;

public class ExecuterThread extends Thread {

    final static boolean isDebug = false;

    public ExecuterThread(Runnable target, String name) {
        super(target, name);
    }

    public ExecuterThread(Runnable target) {
        super(target);
    }

    @Override
    public void run() {
        super.run();
    }

    /**
     * Static, so all instances share the counts.
     */
    final static AtomicInteger 
    created = new AtomicInteger(),
    alive = new AtomicInteger();
}
