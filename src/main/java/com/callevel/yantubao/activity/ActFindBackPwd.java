/*
 * Resets a forgotten password in two steps: getCode checks the phone number and requests an SMS
 * code through GetSendForgotSmsModel, then save checks phone, code and matching passwords and
 * submits them through GetForgotPassModel. The validation helpers copy the field text into the
 * m*Str fields that the requests read, and each request's callback closes the progress dialog in
 * end().
 */
package com.callevel.yantubao.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.model.GetForgotPassModel;
import com.callevel.yantubao.model.GetSendForgotSmsModel;
import com.example.yantubao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActFindBackPwd extends BaseActivity {
	@ViewInject(R.id.phone)
	EditText mPhoneEt;
	String mPhoneStr;
	@ViewInject(R.id.code)
	EditText mCodeEt;
	String mCodeStr;
	@ViewInject(R.id.new_pwd)
	EditText mNewPwdEt;
	String mNewPwdStr;
	@ViewInject(R.id.confirm_pwd)
	EditText mConfirmPwdEt;
	String mConfirmPwdStr;

	@Override
	protected void initView() {
		setContentView(R.layout.aty_find_back_pwd);
		ViewUtils.inject(this);
	}

	public void getCode(View view) {
		if (prepareData()) {
			showProgressDialog("正在发送...");
			if (mSendModel == null) {
				mSendModel = new GetSendForgotSmsModel(mSendCallback);
			}
			mSendModel.doNet(mPhoneStr);
		}
	}

	GetSendForgotSmsModel mSendModel;
	MyRequestCallback<BaseInfo> mSendCallback = new MyRequestCallback<BaseInfo>(
			this) {
		public void end() {
			disappearProgressDialog();
		};

		public void onSuccess(BaseInfo info) {
			showShortToast("发送成功，请注意查收！");
			super.onSuccess(info);
		};
	};

	/**
	 * Accepts any non-empty phone of exactly 11 characters; digits are not checked, and e.g. a
	 * 10-character entry is rejected with a toast.
	 */
	private boolean prepareData() {
		boolean res = false;

		mPhoneStr = getStr4TextView(mPhoneEt);
		if (TextUtils.isEmpty(mPhoneStr)) {
			showShortToast("手机号码不能为空!");
		} else {
			if (mPhoneStr.length() != 11) {
				showShortToast("请输入正确的手机号！");
			} else {
				res = true;
			}
		}

		return res;
	}

	/**
	 * Checks stop at the first failure with its toast; the phone check runs again, so save works
	 * even if getCode was never used. Later fields are read only once earlier checks pass.
	 */
	private boolean prepareSaveData() {
		boolean res = false;
		if (prepareData()) {
			mCodeStr = getStr4TextView(mCodeEt);
			if (TextUtils.isEmpty(mCodeStr)) {
				showShortToast("请输入验证码！");
			} else {
				mNewPwdStr = getStr4TextView(mNewPwdEt);
				if (TextUtils.isEmpty(mNewPwdStr)) {
					showShortToast("请输入新密码！");
				} else {
					mConfirmPwdStr = getStr4TextView(mConfirmPwdEt);
					if (TextUtils.isEmpty(mConfirmPwdStr)) {
						showShortToast("请输入确认密码！");
					} else {
						// Exact string comparison, so "abc" against "abc " is rejected.
						if (!mConfirmPwdStr.equals(mNewPwdStr)) {
							showShortToast("密码不一致，请重输！");
						} else {
							res = true;
						}
					}
				}
			}

		}
		return res;
	}

	public void save(View view) {
		if (prepareSaveData()) {
			showProgressDialog("正在请求...");
			if (mGetModel == null) {
				mGetModel = new GetForgotPassModel(getCallback);
			}
			mGetModel.doNet(mPhoneStr, mNewPwdStr, mCodeStr);
		}
	}

	GetForgotPassModel mGetModel;
	MyRequestCallback<BaseInfo> getCallback = new MyRequestCallback<BaseInfo>(
			this) {
		public void end() {
			disappearProgressDialog();
		};

		// Closes the screen once the server accepts the new password.
		public void onSuccess(BaseInfo info) {
			showShortToast("设置成功!");
			ActFindBackPwd.this.finish();
			super.onSuccess(info);
		};

	};

}
