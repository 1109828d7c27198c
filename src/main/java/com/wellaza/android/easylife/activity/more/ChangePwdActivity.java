/*
 * Changes the login password of the signed-in account: onClick checks the three password fields,
 * then checks the current password by sending a login request for the session's mobile number. The
 * answer comes back through the shared LifeHandler to onTaskSuccess or onTaskError, keyed by the
 * message what code each task was given. On success the activity hands the phone number and new
 * password to WriteCodeActivity and closes. A second request that checks the payment password uses
 * the same path with its own what code and its own flag for the next screen.
 */
package com.wellaza.android.easylife.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.WriteCodeActivity;
import com.wellaza.android.easylife.task.CheckPayPwdTask;
import com.wellaza.android.easylife.task.LoginTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class ChangePwdActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Holds this activity itself; MyToast calls use it as their context.
     */
    private Context context;
    /**
     * Both tasks are built once in onCreate and are reused for every request; their results arrive
     * as messages on lifeHandler.
     */
    private LoginTask loginTask;
    private CheckPayPwdTask checkPayPwdTask;
    EditText nowPwd;
    EditText newPwd;
    private EditText sureNewPwd;
    private Button changeNewPwdBtn;
    String changeFlag;
    String newPwdStr;
    LifeHandler lifeHandler;

    @Override
    protected void onResume() {
        setTitle("修改密码");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getIntent();
        // The handler must exist before the tasks, because each task gets it in its constructor
        // and posts its result through it.
        lifeHandler = new LifeHandler(this);
        loginTask = new LoginTask(lifeHandler, this);
        checkPayPwdTask = new CheckPayPwdTask(lifeHandler, this);
        // initView runs after this call, which is given the layout; the findViewById lookups in
        // initView depend on that layout being in place.
        initCommonParam(2, R.layout.change_pwd_activity,
                getString(R.string.change_page_login_title_text), null, null,
                null, null);
        initView();
    }

    public void initView() {
        nowPwd = (EditText) findViewById(R.id.now_password_edit);
        newPwd = (EditText) findViewById(R.id.change_new_password_edit);
        sureNewPwd = (EditText) findViewById(R.id.change_new_password_edit_again);
        changeNewPwdBtn = (Button) findViewById(R.id.change_new_pwd_sub);
        changeNewPwdBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast are dropped, so one submit queues only one login task.
        if (FastDoubleClickUtil.isFastDoubleClick()) {
            return;
        } else {
            // The checks run in order and only the first failure shows a toast. For example, a
            // current password "abc123" with an empty new field stops at the second check, even if
            // the confirm field is also wrong.
            if (v == changeNewPwdBtn) {
                if ("".equals(nowPwd.getText().toString().trim())) {
                    MyToast.getToast(context, "请输入当前密码").show();
                } else if ("".equals(newPwd.getText().toString().trim())) {
                    MyToast.getToast(context, "请输入新密码").show();
                } else if (!(CheckUtil.isPasswordBegin(nowPwd.getText()
                        .toString().trim()))) {
                    Toast.makeText(this, getString(R.string.password_fromat),
                            Toast.LENGTH_LONG).show();

                } else if (!(CheckUtil.isPasswordBegin(newPwd.getText()
                        .toString().trim()))) {
                    Toast.makeText(this, getString(R.string.password_fromat),
                            Toast.LENGTH_LONG).show();

                } else if (nowPwd.getText().toString().trim() != null
                        && nowPwd.getText().toString().trim().equals(
                        newPwd.getText().toString().trim())) {
                    MyToast.getToast(context, "新密码和当前密码一致，请重新输入新密码")
                            .show();
                } else if (!CheckUtil.isPassword(newPwd.getText().toString()
                        .trim())) {
                    MyToast.getToast(context,
                            getString(R.string.password_fromat)).show();
                } else if (nowPwd.getText().toString().trim() != null
                        && !sureNewPwd.getText().toString().trim().equals(
                        newPwd.getText().toString().trim())) {
                    MyToast.getToast(context, "新密码两次输入不一致").show();
                } else {
                    // Only the current password is sent now; the new password is read from its
                    // field again when the success message arrives.
                    String nowPwdStr = nowPwd.getText().toString().trim();
                    newPwd.getText().toString().trim();
                    checkLoginPwdFunTask(nowPwdStr);
                }
            }
        }
    }

    /**
     * 验证登录密码
     */
    public void checkLoginPwdFunTask(String oldPwd) {
        // Sends a login call so the server can check the current password; the request is
        // RSA-encrypted, unsigned, sent without a session, and the result is read as plain text
        // under what code 3.
        loginTask.setMothed("auth/login");
        loginTask.setRSA(true);
        loginTask.setSign(false);
        loginTask.setHasSession(false);
        loginTask.setResultRSA(false);
        loginTask.setMessageWhat(3);
        // The user name is the mobile number stored in the session, so the check is always against
        // the signed-in account.
        loginTask.addParam("uname", session.getMobile());
        loginTask.addParam("password", oldPwd);
        loginTask.addParam("os", "easylife|android");
        TaskManager.getInstance().addTask(loginTask);
    }

    /**
     * 验证旧支付密码
     */
    public void checkPayPwdFunTask(String oldPwd) {
        // Follows the same setup as the login check, but sends the payment password and reports
        // under what code 52.
        checkPayPwdTask.setMothed("auth/verifyPaymentPwd");
        checkPayPwdTask.setRSA(true);
        checkPayPwdTask.setSign(false);
        checkPayPwdTask.setHasSession(false);
        checkPayPwdTask.setResultRSA(false);
        checkPayPwdTask.setMessageWhat(52);
        checkPayPwdTask.addParam("mobile", session.getMobile());
        checkPayPwdTask.addParam("paymentPwd", oldPwd);
        checkPayPwdTask.addParam("os", "easylife|android");
        TaskManager.getInstance().addTask(checkPayPwdTask);
    }

    @Override
    public void onTaskSuccess(Message msg) {
        Bundle bundle = msg.getData();
        // The what codes here match the ones set in the two request methods above; code 3 means
        // the current password was accepted.
        if (msg.what == 3) {
            MyToast.getToast(ChangePwdActivity.this, "验证码发送成功，请及时查收").show();
            Intent i = new Intent();
            i.setClass(ChangePwdActivity.this, WriteCodeActivity.class);
            // Flag "3" tells WriteCodeActivity that this is a login-password change; finish()
            // keeps this form out of the back stack.
            i.putExtra("flag", "3");
            i.putExtra("phoneNum", session.getMobile());
            // The new password is read from the field at this moment, so an edit made while the
            // request was running is what gets passed on.
            i.putExtra("passWord", newPwd.getText().toString().trim());
            startActivity(i);
            finish();
        } else if (msg.what == 52) {
            // The server's "count" must be a number: more than 0 continues with flag "4", while 0
            // or less shows a failure toast; a missing or non-numeric value makes parseInt throw.
            String add = bundle.getString("count");
            int num = Integer.parseInt(add);
            if (num > 0) {
                MyToast.getToast(ChangePwdActivity.this, "验证码发送成功，请及时查收").show();
                Intent i = new Intent();
                i.setClass(ChangePwdActivity.this, WriteCodeActivity.class);
                i.putExtra("flag", "4");
                i.putExtra("phoneNum", session.getMobile());
                i.putExtra("passWord", newPwd.getText().toString().trim());
                startActivity(i);
                finish();
            } else {
                MyToast.getToast(ChangePwdActivity.this, "密码校验失败！").show();
            }
        }
    }

    @Override
    public void onTaskError(Message msg) {
        // Every error hides the progress view, but only a failed login check (code 3) shows a
        // message.
        hideProgress();
        msg.getData();
        if (msg.what == 3) {
            MyToast.getToast(ChangePwdActivity.this, "原密码验证失败！").show();
        }
    }
}
