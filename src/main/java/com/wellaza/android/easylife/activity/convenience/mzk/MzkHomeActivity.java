/*
 * Two buttons send card-service requests through CheckCallback. The recharge button sends the
 * constant verify string from BaseDodo.getOrderInfo with execute and only prints the result code.
 * The re button sends a new deposit string from BaseDodo.getRechargeInfo with re_execute and shows
 * card_mation, or a failure toast. Each click builds its own CheckCallback, so no callback state
 * is shared between clicks.
 */
package com.wellaza.android.easylife.activity.convenience.mzk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.lantatix.util.CheckCallback;
import com.lantatix.util.CheckCallbackInterface;

public class MzkHomeActivity extends Activity implements android.view.View.OnClickListener {
    /**
     * recharge sends the verify request and re sends the deposit request.
     */
    private Button recharge, re;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mzk_activity_main);
        recharge = (Button) findViewById(R.id.recharge);
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The display size is only printed to standard output and is not used for layout.
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        System.out.println(screenWidth + ">>>>.." + screenHeight);

        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String info_check = BaseDodo.getOrderInfo();
                CheckCallback cb = new CheckCallback(MzkHomeActivity.this, new CheckCallbackInterface() {

                    @Override
                    public void success(final int resultStatus, String memo, String result_code,
                            String card_mation) {
                        System.out.println("##############result_code111 " + result_code + "   resultStatus" + resultStatus);
                    }

					@Override
					public void fail(int resultStatus, String memo,
							String result_code, String card_mation) {
					}
                });
                cb.execute(info_check);
            }
        });

        re = (Button) findViewById(R.id.re);
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each click makes a new biz_id through getRechargeInfo, so repeated taps send
                // distinct deposit requests.
                String info_recharge = BaseDodo.getRechargeInfo();
                System.out.println(info_recharge);
                CheckCallback cb = new CheckCallback(MzkHomeActivity.this, new CheckCallbackInterface() {

                    @Override
                    public void success(final int resultStatus, String memo, String result_code,
                            String card_mation) {

                        Toast.makeText(MzkHomeActivity.this, card_mation, Toast.LENGTH_LONG).show();

                    }

					@Override
					public void fail(int resultStatus, String memo,
							String result_code, String card_mation) {
						// Failure shows a fixed text meaning failure; memo and result_code are not
						// shown.
						Toast.makeText(MzkHomeActivity.this,"失败", Toast.LENGTH_LONG).show();
						
					}
                });
                cb.re_execute(info_recharge);
            }
        });

    }

    public void go_brabebex() {
        Toast.makeText(MzkHomeActivity.this, "go_brabebex()", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View arg0) {
        Toast.makeText(MzkHomeActivity.this, "onClick", Toast.LENGTH_LONG).show();
    }

}
