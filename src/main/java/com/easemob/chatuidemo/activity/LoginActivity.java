/*
 * Entry screen for signing in and registering by phone number. On a first run it hands over to the
 * guide and closes. Otherwise it fills in the saved phone, and if a password is saved too, it logs
 * in at once. A successful login stores the member on the application object, logs into the chat
 * manager, saves phone and password, and opens the main screen. Registering asks for an SMS code
 * first, and a successful register runs the same login.
 */
package com.easemob.chatuidemo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.activity.ActFindBackPwd;
import com.callevel.yantubao.activity.ActGuide;
import com.callevel.yantubao.info.GetLoginInfo;
import com.callevel.yantubao.info.GetRegisterInfo;
import com.callevel.yantubao.info.SeniorInfo;
import com.callevel.yantubao.model.LoginModel;
import com.callevel.yantubao.model.RegisterModel;
import com.callevel.yantubao.model.SendRegSmsModel;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;

/** The app's start: the guide on first run, then log in (by itself with a remembered password) or register. */
public class LoginActivity extends BaseActivity {
	EditText mPhoneEt, mPwdEt, mCodeEt;
	CheckBox mSeniorCb;
	SharedPreferences mPrefs;

	@Override
	protected void initView() {
		mPrefs = getSharedPreferences("login_user", MODE_PRIVATE);
		// The default true makes a missing key count as a first run, so the guide shows until
		// something writes false.
		if (mPrefs.getBoolean("user_new", true)) {
			startActivity(new Intent(this, ActGuide.class));
			finish();
			return;
		}
		setContentView(R.layout.act_login);
		mPhoneEt = getView(R.id.phone);
		mPwdEt = getView(R.id.pwd);
		mCodeEt = getView(R.id.code);
		mSeniorCb = getView(R.id.senior);
		mPhoneEt.setText(mPrefs.getString("login_name", ""));
		String pwd = mPrefs.getString("login_pwd", "");
		if (!TextUtils.isEmpty(pwd)) {
			mPwdEt.setText(pwd);
			// Logs in automatically with the saved pair; login never reads its view argument, so
			// null is enough.
			login(null);
		}
	}

	public void login(View view) {
		String phone = getStr4TextView(mPhoneEt);
		String pwd = getStr4TextView(mPwdEt);
		// If either field is blank, a toast is shown and no request or progress dialog starts.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
			showShortToast("请输入手机号和密码！");
			return;
		}
		showProgressDialog("正在登录...");
		new LoginModel(mLoginCallback).doNet(phone, pwd);
	}

	MyRequestCallback<GetLoginInfo> mLoginCallback = new MyRequestCallback<GetLoginInfo>(this) {
		public void end() {
			disappearProgressDialog();
		};

		public void onSuccess(GetLoginInfo info) {
			SeniorInfo user = info.info;
			DemoApplication app = DemoApplication.getInstance();
			app.SID = user.SID;
			app.ID = user.ID;
			app.sName = user.sName;
			app.userInfo = user;
			EMChatManager.getInstance().login(user.sLoginName);
			// Saves what is in the fields when the answer arrives, not the values that were sent;
			// the next start logs in with these.
			mPrefs.edit().putString("login_name", getStr4TextView(mPhoneEt))
					.putString("login_pwd", getStr4TextView(mPwdEt)).commit();
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
			super.onSuccess(info);
		};
	};

	public void forgetPwd(View view) {
		startActivity(new Intent(this, ActFindBackPwd.class));
	}

	public void getCode(View view) {
		String phone = getStr4TextView(mPhoneEt);
		// Only the length is checked: "1380000" (7 characters) gets a toast and no request, while
		// any 11 characters pass.
		if (phone.length() != 11) {
			showShortToast("请输入正确的手机号！");
			return;
		}
		showProgressDialog("正在发送...");
		new SendRegSmsModel(mSmsCallback).doNet(phone);
	}

	MyRequestCallback<BaseInfo> mSmsCallback = new MyRequestCallback<BaseInfo>(this) {
		public void end() {
			disappearProgressDialog();
		};

		public void onSuccess(BaseInfo info) {
			showShortToast("发送成功，请注意查收！");
			super.onSuccess(info);
		};
	};

	public void register(View view) {
		String phone = getStr4TextView(mPhoneEt);
		String pwd = getStr4TextView(mPwdEt);
		String code = getStr4TextView(mCodeEt);
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(code)) {
			showShortToast("请输入手机号、密码和验证码！");
			return;
		}
		showProgressDialog("正在注册...");
		// The checkbox sets the member type sent to the server: checked registers as senior,
		// unchecked as examinee.
		new RegisterModel(mRegisterCallback).doNet(phone, pwd, code, mSeniorCb.isChecked() ? "senior" : "examinee");
	}

	MyRequestCallback<GetRegisterInfo> mRegisterCallback = new MyRequestCallback<GetRegisterInfo>(this) {
		public void end() {
			disappearProgressDialog();
		};

		public void onSuccess(GetRegisterInfo info) {
			super.onSuccess(info);
			// Registering does not sign in by itself; login reads the phone and password still in
			// the fields and takes the normal login path.
			login(null);
		};
	};
}
