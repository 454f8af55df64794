package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.activity.ActSystemMsg;
import com.callevel.yantubao.fragment.FriendsCircleFragment;
import com.callevel.yantubao.fragment.HomeFragment;
import com.callevel.yantubao.fragment.PersonalCenterFragment;
import com.callevel.yantubao.info.GetVersionInfo;
import com.callevel.yantubao.model.GetCheckVersion;
import com.example.yantubao.R;

/** The main screen: the home, friends-circle and me tabs, the system messages, and one version check. */
public class MainActivity extends Activity {
	private final Fragment[] mFragments = { new HomeFragment(), new FriendsCircleFragment(), new PersonalCenterFragment() };
	private int mCurrentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		getFragmentManager().beginTransaction().add(R.id.content, mFragments[0]).commit();
		new GetCheckVersion(mVersionCallback).doNet();
	}

	public void onTabClicked(View view) {
		int index = view.getId() == R.id.tab_friends ? 1 : view.getId() == R.id.tab_me ? 2 : 0;
		if (index == mCurrentTab) {
			return;
		}
		FragmentTransaction trx = getFragmentManager().beginTransaction().hide(mFragments[mCurrentTab]);
		if (!mFragments[index].isAdded()) {
			trx.add(R.id.content, mFragments[index]);
		}
		trx.show(mFragments[index]).commit();
		mCurrentTab = index;
	}

	public void systemMsg(View view) {
		startActivity(new Intent(this, ActSystemMsg.class));
	}

	MyRequestCallback<GetVersionInfo> mVersionCallback = new MyRequestCallback<GetVersionInfo>(this) {
		public void onSuccess(final GetVersionInfo info) {
			String current;
			try {
				current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				current = "";
			}
			if (!current.equals(info.getInfo.sVersionNum)) {
				new AlertDialog.Builder(MainActivity.this).setTitle("发现新版本 " + info.getInfo.sVersionNum)
						.setMessage(info.getInfo.sDescription)
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getInfo.sDownloadurl)));
							}
						}).setNegativeButton("取消", null).show();
			}
			super.onSuccess(info);
		};
	};
}
