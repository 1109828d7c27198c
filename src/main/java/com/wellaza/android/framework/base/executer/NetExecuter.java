package com.wellaza.android.framework.base.executer;

import com.wellaza.android.framework.base.io.HttpBox;
import com.wellaza.android.framework.base.io.NameFilePair;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

public abstract class NetExecuter extends Executer {
	static String TAG = "NetExecuter";
	HttpBox messenger;
	// Status code returned by the server.
	protected int statusCode;
	protected long length;
	public static final int ACTION_POST = 1;
	public static final int ACTION_GET = 0;

	public NetExecuter(String url, int action, List<NameValuePair> params, List<NameFilePair> files, Header[] headers, ExecuterListener executerListener) {
		initMessenger(url, action, params, files, headers);
		setExecuterListener(executerListener);
	}

	public NetExecuter(String url, int action, List<NameValuePair> params, List<NameFilePair> files, ExecuterListener executerListener) {
		this(url, action, params, files, null, executerListener);
	}
	
	/**
	 * Leaves messenger null, so a subclass must call initMessenger, for example in prepare(),
	 * before run() connects.
	 */
	public NetExecuter(ExecuterListener executerListener) {
		setExecuterListener(executerListener);
	}

	protected void initMessenger(String url, int action, List<NameValuePair> params, List<NameFilePair> files, Header[] headers){
		try {
			// If HttpBox throws, messenger stays null. connect() then throws inside run(), which
			// reports code 5.
			messenger = new HttpBox(url, action, params, files, headers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 1. Open the connection to a specified server. 2. Start inputstream and
	 * call holder back for different state. 3. Close inputstream after all were
	 * done.
	 */
	@Override
	public void run() {
		// Returning here calls no listener method at all.
		if (prepare() == false || isStopped){
			return;
		}
		// Customized result code which differentiates from the server code.
		int resultCode = 11;
		//Analyse status code...
		try {
			statusCode = connect();			
			// A stop during connect returns silently. finally still closes, but it skips the
			// callback.
			if(isStopped){
				return;
			}
			// Result codes: 9 for 401, 3 for other non-2xx (404/100 = 4), 2 for a null stream or a
			// null parse, 5 for anything thrown, 0 for success.
			if(statusCode == 401){
				resultCode = 9;
			}else if(statusCode/100!=2){
				resultCode = 3;
			}else {
				length = getContentLength();
				InputStream is = messenger.getInputstream();
				if(is != null && (result = analyseData(is))!=null){
					// Success only when analyseData returned a non-null object
					resultCode = 0;
				}else{
					resultCode = 2;
				}
			}
		} catch (OutOfMemoryError e) {
			resultCode = 5;
			e.printStackTrace();
		} catch (IOException e) {
			resultCode = 5;
			e.printStackTrace();
		} catch (Throwable e) {
			resultCode = 5;
			e.printStackTrace();
		}
		finally {
			// close() runs on every path before the listener is called. Callbacks run on the
			// executing thread.
			close();
			if ((!isStopped) && executerListener != null){
				if(resultCode == 0){
					executerListener.onExecuterFinish(result);
				}else{
					executerListener.onExecuterFail(resultCode);
				}
			}
		}
	}
	
	int connect(){
		return messenger.connect();
	}
	
	protected long getContentLength() {
		return messenger.getContentLength();
	}

	/**
	 * Actual analyse method the sub-class must implement.
	 */
	public abstract Object analyseData(InputStream is) throws IOException;
	
	/**
	 * Prepare your variables if your need. <br>
	 * Ex: You have to initialize your length and check your params here.
	 */
	protected boolean prepare(){
		return true;
	};
	
	private void close() {
		try {
			if (messenger != null)
				messenger.close();
		} catch (Exception e) {
		}
	}
}
