/*
 * Settings screen that shows the current phone number from the application's user info and offers
 * phone change, password change and sign-out. The phone change is started for result with request
 * code 100, and the returned "phone" extra updates the label. Sign-out blanks the saved password
 * in the "login_user" preferences, opens the login screen and finishes with RESULT_OK.
 */
package com.callevel.yantubao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import cn.quatato.app.ui.base.BaseActivity;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.example.yantubao.R;

public class ActSetting extends BaseActivity{
	TextView mPhoneTv;
	
	@Override
	protected void initView() {
		setContentView(R.layout.act_setting);
		mPhoneTv = getView(R.id.phone);
		mPhoneTv.setText(DemoApplication.getInstance().userInfo.sPhone);
	}
	
	public void changePhone(View view){
		Intent intent = new Intent(this,ChangePhoneNumber.class);
		startActivityForResult(intent,100);
	}
	
	public void changePwd(View view){
		Intent intent = new Intent(this,ChangePwdAct.class);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100 && resultCode == RESULT_OK){
			mPhoneTv.setText(data.getStringExtra("phone"));
		}
	}
	//退出登录
	public void signOut(View view){
		// 删除本地账号密码
		SharedPreferences sp = getSharedPreferences("login_user", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Only the password is cleared; the stored login name stays in the preferences.
		editor.putString("login_pwd", "");
		editor.commit();
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
	}
}
