/*
 * Hosts three tab fragments in one container, showing one and hiding the others. On the home tab
 * it watches vertical swipes to fold or unfold the home fragment's top area. Each fragment is
 * tagged with its index, which is how a recreated activity finds them again, along with the saved
 * tab. Every create asks the server for its newest version. If that is higher than the installed
 * versionName, a dialog offers a download button that opens the link from the answer.
 */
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
import android.view.MotionEvent;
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
	/**
	 * Positions matter: 0 is home, 1 friends and 2 me. onTabClicked and dispatchTouchEvent rely on
	 * them, and each added fragment's tag is its index as a string.
	 */
	private final Fragment[] mFragments = { new HomeFragment(), new FriendsCircleFragment(), new PersonalCenterFragment() };
	private int mCurrentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		if (savedInstanceState == null) {
			// Only home is added at first; the other tabs are added on their first click.
			getFragmentManager().beginTransaction().add(R.id.content, mFragments[0], "0").commit();
		} else {
			// recreated: the fragment manager has put back the tabs that were added; use those, not new ones
			mCurrentTab = savedInstanceState.getInt("tab");
			for (int i = 0; i < mFragments.length; i++) {
				Fragment restored = getFragmentManager().findFragmentByTag(String.valueOf(i));
				if (restored != null) {
					mFragments[i] = restored;
				}
			}
		}
		new GetCheckVersion(mVersionCallback).doNet();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", mCurrentTab);
	}

	public void onTabClicked(View view) {
		// Any view other than the friends or me tab maps to 0, the home tab.
		int index = view.getId() == R.id.tab_friends ? 1 : view.getId() == R.id.tab_me ? 2 : 0;
		if (index == mCurrentTab) {
			return;
		}
		FragmentTransaction trx = getFragmentManager().beginTransaction().hide(mFragments[mCurrentTab]);
		// Later switches only hide and show, so each tab's fragment keeps its views.
		if (!mFragments[index].isAdded()) {
			trx.add(R.id.content, mFragments[index], String.valueOf(index));
		}
		trx.show(mFragments[index]).commit();
		mCurrentTab = index;
	}

	private float oldY;

	/** The home tab's swipes: up over 100 px hides its banner area, down with its list at the top shows it. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		HomeFragment home = (HomeFragment) mFragments[0];
		if (mCurrentTab == 0) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				oldY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				float newY = ev.getY();
				// Measured from the down point to the up point. Down at 400 and up at 250 is 150
				// upward, so the area hides. Moves of 100 px or less do nothing.
				if (oldY - newY > 100) {
					home.hideView();
				} else if (newY - oldY > 100 && home.getScrollFlag()) {
					home.showView();
				}
				break;
			}
		}
		// The event still goes on to normal dispatch, so the swipe also scrolls the content.
		return super.dispatchTouchEvent(ev);
	}

	public void systemMsg(View view) {
		startActivity(new Intent(this, ActSystemMsg.class));
	}

	/** Whether the dotted version a is higher than b, compared number by number. */
	private static boolean isHigher(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			// Non-digits are stripped and "0" is prefixed, so an empty piece and a missing piece
			// both count as 0. "1.10" vs "1.9" gives 10 > 9, so it is higher. "1.0" vs "1" ends
			// equal and returns false.
			int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0;
			int q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	MyRequestCallback<GetVersionInfo> mVersionCallback = new MyRequestCallback<GetVersionInfo>(this) {
		public void onSuccess(final GetVersionInfo info) {
			String current;
			try {
				current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// With no name, the installed version is "", which parses as 0, so any server
				// version with a nonzero part is offered.
				current = "";
			}
			if (isHigher(info.getInfo.sVersionNum, current)) {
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
