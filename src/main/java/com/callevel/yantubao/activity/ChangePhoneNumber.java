/*
 * Changes the account's phone number in two steps: the user requests an SMS code for the new
 * number, then submits the number with that code. Both steps check that the number is non-empty
 * and exactly 11 characters, and saving also needs a code. On success the new number is written to
 * the in-memory user info and as "login_name" in the "login_user" preferences. It is then returned
 * to the caller as the "phone" extra.
 */
package com.callevel.yantubao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.model.GetSendEditPhoneSmsModel;
import com.callevel.yantubao.model.UpdatePhoneModel;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;

/**
 * 更改手机号码
 * 
 */
public class ChangePhoneNumber extends BaseActivity {
	EditText mPhoneEt, mPwdEt, mVerifyEt;
	String mNewStr,mPwdStr,mVerifyStr,mCurrentStr;
	// netModel
	GetSendEditPhoneSmsModel mSendModel;
	UpdatePhoneModel mUpdataModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_change_phone_number);
		// The layout is set before initView so getView can find the input fields.
		initView();
	}

	@Override
	protected void initView() {
		mPhoneEt = getView(R.id.phone);
		mPwdEt = getView(R.id.pwd);
		mVerifyEt = getView(R.id.verify);
	}

	// 获取验证码
	public void getVerify(View view) {
		if (prepareData()) {
			showProgressDialog("正在发送...");
			if (mSendModel == null) {
				mSendModel = new GetSendEditPhoneSmsModel(mSendCallback);
			}
			mSendModel.doNet(mNewStr);
		}
	}

	// callback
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
	 * Reads the number into mNewStr, which both requests and the success handler use; length is
	 * counted in characters, so a 10-character entry is rejected.
	 */
	private boolean prepareData() {
		boolean result = false;
		// 获取手机号码
		mNewStr = getStr4TextView(mPhoneEt);
		// 检测手机号码
		if (TextUtils.isEmpty(mNewStr)) {
			showShortToast("请输入新手机号！");
		} else if (mNewStr.length() != 11) {
			showShortToast("请输入正确的新手机号！");
		} else {
			result = true;
		}
		return result;
	}
	
	private boolean prepareSaveData(){
		boolean result = false;
		// The number is read and checked again here, so an edit made after the code was sent is
		// what gets saved.
		if(prepareData()){
			// 获取验证码
			mVerifyStr = getStr4TextView(mVerifyEt);
			if (TextUtils.isEmpty(mVerifyStr)) {
				showShortToast("请输入验证码！");
			} else {
				result = true;
			}
		}
		return result;
	}

	// 确认修改
	public void save(View v) {
		if(prepareSaveData()){
			showProgressDialog("正在发送...");
			if (mUpdataModel == null) {
				mUpdataModel = new UpdatePhoneModel(getCallback);
			}
			mUpdataModel.doNet(mNewStr, mVerifyStr);
		}
	}
	
	// callback
	MyRequestCallback<BaseInfo> getCallback = new MyRequestCallback<BaseInfo>(
			this) {
		
		public void end() {
			disappearProgressDialog();
		};
		
		public void onSuccess(BaseInfo info) {
			showShortToast("修改完成！");
			DemoApplication.getInstance().userInfo.sPhone = mNewStr;
			getSharedPreferences("login_user", MODE_PRIVATE).edit().putString("login_name", mNewStr).commit();
			// 返回新的手机号
			Intent intent = getIntent();
			intent.putExtra("phone", mNewStr);
			setResult(RESULT_OK, intent);
			finish();
			super.onSuccess(info);
		};
	};
}
