/*
 * Checks the entered passwords, sends the old and the new one to UpdatePwdModel, and on success
 * saves the new password in the login_user preferences and closes the screen. end() closes the
 * progress dialog on both outcomes.
 */
package com.callevel.yantubao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.model.UpdatePwdModel;
import com.example.yantubao.R;

/** 修改密码: the old password and the new one twice. */
public class ChangePwdAct extends BaseActivity {
	EditText mOldPwdEt, mNewPwdEt, mConfirmPwdEt;
	/**
	 * Kept in a field because the callback still needs the new password after the request returns.
	 */
	String mNewPwdStr;

	@Override
	protected void initView() {
		setContentView(R.layout.act_change_pwd);
		mOldPwdEt = getView(R.id.old_pwd);
		mNewPwdEt = getView(R.id.new_pwd);
		mConfirmPwdEt = getView(R.id.confirm_pwd);
	}

	public void save(View view) {
		String oldPwd = getStr4TextView(mOldPwdEt);
		mNewPwdStr = getStr4TextView(mNewPwdEt);
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(mNewPwdStr)) {
			showShortToast("请输入旧密码和新密码！");
		} else if (!mNewPwdStr.equals(getStr4TextView(mConfirmPwdEt))) {
			showShortToast("密码不一致，请重输！");
		} else {
			showProgressDialog("正在请求...");
			new UpdatePwdModel(mCallback).doNet(oldPwd, mNewPwdStr);
		}
	}

	MyRequestCallback<BaseInfo> mCallback = new MyRequestCallback<BaseInfo>(this) {
		public void end() {
			disappearProgressDialog();
		};

		public void onSuccess(BaseInfo info) {
			showShortToast("修改成功！");
			getSharedPreferences("login_user", MODE_PRIVATE).edit().putString("login_pwd", mNewPwdStr).commit();
			finish();
			// super.onSuccess runs end(), which closes the progress dialog.
			super.onSuccess(info);
		};
	};
}
