/*
 * Registers a new account. The register button builds a UserParam from the three fields and checks
 * it with IsValidParam, which toasts the first problem it finds. Only a valid request shows the
 * progress dialog and runs RegistTask, which calls HttpApi.registerUser off the main thread.
 * onPostExecute reports a network error, the server's refusal message, or success. On success it
 * opens UserLogin after 500 ms and closes this screen.
 */
package com.smart.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.cvms.HttpApi;
import com.smart.entity.UserResult;
import com.smart.zjk.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户注册
 */
public class UserRegister extends Activity {

	private ImageButton backbtn = null;
	private TextView title = null;

	private EditText mName = null;
	private EditText mPwd = null;
	private EditText mEmail = null;
	private ImageView mBtnCancel = null;
	private CheckBox mIsRead = null;

	private Button mRegistBtn = null;

	/**
	 * Rebuilt from the fields on every register click.
	 */
	private UserParam param;

	private ProgressDialog selectorDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register);
		InitView();
	}

	/**
	 * 初始化
	 */
	private void InitView() {
		mName = (EditText) findViewById(R.id.register_account);
		mPwd = (EditText) findViewById(R.id.register_password1);
		mEmail = (EditText) findViewById(R.id.register_email);
		mBtnCancel = (ImageView) findViewById(R.id.register_cancle);
		mIsRead = (CheckBox) findViewById(R.id.bind_checkbox);
		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel icon clears only the account name, not the password or email.
				mName.setText("");
			}
		});

		mRegistBtn = (Button) findViewById(R.id.register_button);
		mRegistBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				param = new UserParam();
				param.setName(mName.getText().toString().trim());
				param.setPwd(mPwd.getText().toString());
				param.setEmail(mEmail.getText().toString().trim());
				// On failure IsValidParam has already shown its own toast, so nothing more happens
				// here.
				if (IsValidParam(param)) {
					ShowProgressDialog();
					RegistTask regtask = new RegistTask();
					regtask.execute(param);
				}

			}
		});

		// 标题与返回
		title = (TextView) findViewById(R.id.vodTitle_txt);
		title.setText(R.string.user_reg_title);
		backbtn = (ImageButton) findViewById(R.id.btn_menu);
		backbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();

			}
		});

	}

	/**
	 * Runs the checks in a fixed order and returns false at the first failure, so only one toast
	 * appears per click.
	 */
	private boolean IsValidParam(UserParam param) {
		// If the agreement box is unchecked, validation fails before any field is examined.
		if (mIsRead.isChecked()) {
			if (param.getName().length() == 0) {
				Toast.makeText(UserRegister.this, "用户名不能为空。",
						Toast.LENGTH_SHORT).show();
				return false;
			}
			// Together with the next check, this allows passwords of 6 to 8 characters inclusive:
			// "abc12" (5) and "abcdefghi" (9) both fail. The password is not trimmed, so spaces
			// count toward the length.
			if (param.getPwd().length() < 6) {
				Toast.makeText(UserRegister.this, "密码长度6到8位。",
						Toast.LENGTH_SHORT).show();
				return false;
			}
			if (param.getPwd().length() > 8) {
				Toast.makeText(UserRegister.this, "密码长度6到8位。",
						Toast.LENGTH_SHORT).show();
				return false;
			}
			if (param.getEmail().length() == 0) {
				Toast.makeText(UserRegister.this, "Email不能为空。",
						Toast.LENGTH_SHORT).show();
				return false;
			}
			String check = "^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(param.getEmail());
			if (!matcher.matches()) {
				Toast.makeText(UserRegister.this, "Email格式不正确。",
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			Toast.makeText(UserRegister.this, "请查看并选择是否同意注册需求。",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void ShowProgressDialog() {
		if (null == selectorDialog) {
			selectorDialog = ProgressDialog.show(this, null, "正在加载，请稍候...",
					true, false);
		}
		selectorDialog.show();
	}

	private void CancleProgressDialog() {
		selectorDialog.cancel();
	}

	/**
	 * 注册任务
	 */
	private class RegistTask extends AsyncTask<UserParam, Integer, UserResult> {

		/**
		 * 后台操作
		 */
		protected UserResult doInBackground(UserParam... params) {
			UserResult result = null;
			try {
				UserParam param = params[0];
				result = HttpApi.registerUser(param.getName(), param.getPwd(),
						param.getEmail());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * 更新UI操作
		 */
		protected void onPostExecute(UserResult result) {
			if (result == null) {
				Toast.makeText(UserRegister.this, "注册失败,网络操作异常",
						Toast.LENGTH_SHORT).show();
			} else if (result.getStatus() == 0) {
				Toast.makeText(UserRegister.this, result.getMsg(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UserRegister.this, "注册成功", Toast.LENGTH_SHORT)
						.show();
				// After 500 ms the screen opens a new login screen and closes itself.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(UserRegister.this,
								UserLogin.class);
						startActivity(intent);
						finish();
					}
				}, 500);
			}
			// Closed in all three branches.
			CancleProgressDialog();
		}

	}

}
