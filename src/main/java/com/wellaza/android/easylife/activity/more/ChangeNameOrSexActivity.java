/*
 * Edits either the user's name or sex, chosen by the changeFlag extra. The value name shows the
 * name panel; any other value, or no extras at all, shows the sex panel. A tap calls
 * updateNameOrSex, which sends one field through the shared task, and onTaskSuccess handles the
 * reply under id 103. On a positive result the session is logged in again with every stored value
 * except the changed one, and the screen closes.
 */
package com.wellaza.android.easylife.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.easylife.R;
import com.wellaza.android.easylife.activity.auth.LoginActivity;
import com.wellaza.android.easylife.task.ChangeNameOrSexTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

public class ChangeNameOrSexActivity extends BaseActivity implements View.OnClickListener {
	private ChangeNameOrSexTask changeNameOrSexTask;
	private LifeHandler lifeHandler;
	private ChangeNameOrSexActivity mContext;
	private RelativeLayout changeNameView;
	private RelativeLayout changeSexView;
	private EditText nameEdit;
	private Button subBtn;
	private TextView boy;
	private TextView girl;
	/**
	 * name is refreshed from the edit box on each update; sex keeps the last code picked and stays
	 * empty until boy or girl is tapped.
	 */
	private String name = "";
	private String sex = "";

	private String flag;

	@Override
	protected void onResume() {
		setTitle("修改姓名性别");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			flag = bundle.getString("changeFlag");
		}
		// Only the exact string name selects name mode; a null flag also falls to the sex branch,
		// because equals is called on the literal.
		if ("name".equals(flag)) {
			initCommonParam(2, R.layout.change_name_or_sex_activity, "名字", null, null, null, null);
		} else {
			initCommonParam(2, R.layout.change_name_or_sex_activity, "性别", null, null, null, null);
		}
		mContext = this;
		lifeHandler = new LifeHandler(this);
		changeNameOrSexTask = new ChangeNameOrSexTask(lifeHandler, mContext);
		initView();
	}

	public void initView() {
		changeNameView = (RelativeLayout) findViewById(R.id.change_name_view);
		changeSexView = (RelativeLayout) findViewById(R.id.change_sex_view);
		if ("name".equals(flag)) {
			changeNameView.setVisibility(View.VISIBLE);
			changeSexView.setVisibility(View.GONE);
		} else {
			changeNameView.setVisibility(View.GONE);
			changeSexView.setVisibility(View.VISIBLE);
		}
		nameEdit = (EditText) findViewById(R.id.change_name_edit);
		// The box starts with the session's user name in both modes.
		nameEdit.setText(session.getUserName());
		subBtn = (Button) findViewById(R.id.change_name_sub_btn);
		subBtn.setOnClickListener(this);
		boy = (TextView) findViewById(R.id.boy);
		boy.setOnClickListener(this);
		girl = (TextView) findViewById(R.id.girl);
		girl.setOnClickListener(this);

	}

	/**
	 * Sends name in name mode, otherwise the given sex code, with message id 103 and the session
	 * included.
	 */
	public void updateNameOrSex(String sex) {
		name = nameEdit.getText().toString().trim();
		super.showProgress();

		changeNameOrSexTask.setMothed("auth/updatePSNName");
		changeNameOrSexTask.setRSA(false);
		changeNameOrSexTask.setSign(true);
		changeNameOrSexTask.setHasSession(true);
		changeNameOrSexTask.setResultRSA(false);
		changeNameOrSexTask.setMessageWhat(103);
		if ("name".equals(flag)) {
			changeNameOrSexTask.addParam("name", name);
		} else {
			changeNameOrSexTask.addParam("sex", sex);
		}
		TaskManager.getInstance().addTask(changeNameOrSexTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 103) {
			String status = bundle.getString("data");
			// The data string is parsed as an int; only a value above zero counts as success,
			// otherwise no message is shown and the screen stays open.
			int num = Integer.parseInt(status);
			if (num > 0) {
				Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
				if ("name".equals(flag)) {

					// Calling login again with the current session values and the new name
					// refreshes the session while passing every other value back unchanged.
					session.login(name, session.getMobile(), session.getUserId(), session.getSessionId(),
							session.getToken(), session.getGesturePwd(), session.getPsnSign(), session.getSex(),
							session.getIsAuthenticate(), session.getPic());

				} else {
					session.login(session.getUserName(), session.getMobile(), session.getUserId(),
							session.getSessionId(), session.getToken(), session.getGesturePwd(), session.getPsnSign(),
							sex, session.getIsAuthenticate(), session.getPic());

				}

				mContext.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == subBtn) {
			// A blank or spaces-only name is refused before the login check; without a login the
			// user goes to LoginActivity with this screen's name as fromActivityName.
			if (!"".equals(nameEdit.getText().toString().trim())) {
				if (session.isLogin()) {
					updateNameOrSex(sex);
				} else {
					Bundle d = new Bundle();
					d.putString("fromActivityName", "ChangeNameOrSexActivity");
					jumpTo(LoginActivity.class,d);
				}
			} else {
				Toast.makeText(mContext, "不能提交空内容", Toast.LENGTH_SHORT).show();
			}
		} else if (v == boy) {
			// Tapping boy sends code 2 and tapping girl sends code 1 straight away, without the
			// submit button.
			sex = "2";
			updateNameOrSex(sex);
		} else if (v == girl) {
			sex = "1";
			updateNameOrSex(sex);
		}
	}

}
