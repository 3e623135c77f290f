/*
 * Shows the login screen and signs the user in. The login button does nothing but show a toast if
 * MyApplication already holds a current user. Otherwise it shows a progress dialog, stores the
 * trimmed name and the raw password in the param field, and runs LoginTask, which calls
 * HttpApi.login off the main thread. onPostExecute runs back on the main thread and reports one of
 * three outcomes. On success it records the user, saves the credentials, broadcasts "login_action"
 * and closes the screen.
 */
package com.smart.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.activity.BaseActivity;
import com.smart.app.MyApplication;
import com.smart.cvms.HttpApi;
import com.smart.entity.UserResult;
import com.smart.tools.SharedPreferencesUtil;
import com.smart.zjk.R;

/**
 * 用户登陆
 */
public class UserLogin extends BaseActivity {

	private ImageButton backbtn = null;
	private TextView title = null;

	private EditText mName = null;
	private EditText mPwd = null;

	private Button mRegistBtn = null;
	private Button mLoginBtn = null;

	/**
	 * Assigned before the task starts and read again in onPostExecute to copy the sent password
	 * onto the returned user.
	 */
	private UserParam param;

	/**
	 * Created on the first ShowProgressDialog call and reused after that; CancleProgressDialog
	 * expects it to exist already.
	 */
	private ProgressDialog selectorDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		InitView();
	}

	/**
	 * 初始化
	 */
	private void InitView() {
		mName = (EditText) findViewById(R.id.login_username);
		mPwd = (EditText) findViewById(R.id.login_password);

		// 注册
		mRegistBtn = (Button) findViewById(R.id.login_register);
		mRegistBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(UserLogin.this, UserRegister.class);
				startActivity(intent);
				// Login finishes here; after a successful registration, the register screen opens
				// a fresh login screen.
				finish();
			}
		});

		// 登陆
		mLoginBtn = (Button) findViewById(R.id.login_login);
		mLoginBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// An existing current user blocks a second login, so no request is sent.
				if (MyApplication.getApp().getCurrentUser() != null) {
					Toast.makeText(UserLogin.this, "已登录", Toast.LENGTH_SHORT)
							.show();
				} else {
					ShowProgressDialog();
					LoginTask logintask = new LoginTask();
					param = new UserParam();
					param.setName(mName.getText().toString().trim());
					// Only the name is trimmed; the password is sent exactly as typed.
					param.setPwd(mPwd.getText().toString());
					logintask.execute(param);
				}

			}
		});

		// 标题与返回
		title = (TextView) findViewById(R.id.vodTitle_txt);
		title.setText(R.string.user_login_title);
		backbtn = (ImageButton) findViewById(R.id.btn_menu);
		backbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});

	}

	public void ShowProgressDialog() {
		if (null == selectorDialog) {
			// ProgressDialog.show creates the dialog and shows it; passing false for cancelable
			// means the back key cannot dismiss it, so only CancleProgressDialog closes it.
			selectorDialog = ProgressDialog.show(this, null, "正在加载，请稍候...",
					true, false);
		}
		selectorDialog.show();
	}

	/**
	 * Called at the end of every onPostExecute branch, so the dialog closes whatever the outcome.
	 */
	public void CancleProgressDialog() {
		selectorDialog.cancel();
	}

	/**
	 * 登陆任务
	 */
	private class LoginTask extends AsyncTask<UserParam, Integer, UserResult> {

		/**
		 * 后台操作
		 */
		@Override
		protected UserResult doInBackground(UserParam... params) {
			UserResult result = null;
			try {
				UserParam param = params[0];
				result = HttpApi.login(param.getName(), param.getPwd());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * 更新UI操作
		 */
		@Override
		protected void onPostExecute(UserResult result) {
			if (result == null) {
				Toast.makeText(UserLogin.this, "登录失败,网络操作异常",
						Toast.LENGTH_SHORT).show();
			} else if (result.getStatus() == 0) {
				Toast.makeText(UserLogin.this, "登录失败:" + result.getMsg(),
						Toast.LENGTH_SHORT).show();
			} else {
				MyApplication.getApp().setCurrentUser(result.getUser());
				// The returned user object gets the password that was sent.
				MyApplication.getApp().getCurrentUser()
						.setPassword(param.getPwd());
				// Reads the fields again rather than param, so the saved name is untrimmed.
				SharedPreferencesUtil.getInstance().saveUser(
						mName.getText().toString(),
						mPwd.getText().toString());
				sendBroadcast(new Intent("login_action"));
				Toast.makeText(UserLogin.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
				// The 500 ms delay leaves the success toast on screen before the activity closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 500);

			}
			CancleProgressDialog();
		}

	}
}
