/*
 * ProgressDialog that cannot be dismissed with the back key, because onBackPressed is overridden
 * with an empty body; setCancelable still passes its argument to the superclass.
 */
package com.wellaza.android.framework.base.view;

import android.app.ProgressDialog;
import android.content.Context;

public class BaseProgressDialog extends ProgressDialog{
	
	 private boolean cancelable;  

     private Context context;  

     public BaseProgressDialog(Context context) {  
         super(context);  
         this.context=context;  
     }  

    private boolean isCancelable() {  
        return cancelable;  
    }  

    @Override  
    public void setCancelable(boolean cancelable) {  
      super.setCancelable(cancelable);  
      this.cancelable=false;  
    }  

    @Override  
    public void onBackPressed() {  
      //do nothing  
    }
}
