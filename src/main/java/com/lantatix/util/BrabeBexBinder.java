/*
 * Shows a progress prompt, then on a new background thread sends a message to the given Handler
 * with the caller's what code. The progress prompt is closed in finally, whether or not that send
 * throws.
 */
package com.lantatix.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public class BrabeBexBinder extends BrabeBexBase{
    private Integer lock = Integer.valueOf(0);
	
	public BrabeBexBinder(Context context) {
		super(context);
		// Set after super so that getTag reports this class's name.
		tagName = BrabeBexBinder.class.getName();
	}
	
    public void bindAndPay(final String order,final int myWhat,final Handler callback){
    	sendMessage(401, new String[]{"提示", "正在发送请求,请稍侯..."});
    	new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					String result=null;
					synchronized (lock) {
					}
					 sendMessage(myWhat,result,callback);
				}catch (Exception e) {
					e.printStackTrace(System.out);
					Log.e(getTag(), e.toString());
				}finally{
					closeProgress();
				}
			}
    	}).start();
    }
	@Override
	protected String getTag() {
		return tagName;
	}
}
