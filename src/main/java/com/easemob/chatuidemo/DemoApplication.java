package com.easemob.chatuidemo;

import android.app.Application;
import android.text.TextUtils;

import cn.quatato.app.help.BitmapHelp;

import com.callevel.yantubao.info.SeniorInfo;
import com.example.yantubao.R;
import com.lidroid.xutils.BitmapUtils;

public class DemoApplication extends Application {
	private static DemoApplication instance;

	/** The session and the member signed in; LoginActivity fills them. */
	public String SID = "";
	public String ID = "";
	public String sName = "";
	public SeniorInfo userInfo = new SeniorInfo();
	public BitmapUtils bitmapUtils;

	private static final int[] LEVEL_ICONS = { R.drawable.ico_lv1, R.drawable.ico_lv2, R.drawable.ico_lv3 };

	public static DemoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this line has run.
		instance = this;
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
	}

	/** The badge of a member: the senior mark once verified, else the icon of the level (1 up to the highest). */
	public int getVipView(String lLevel, String bSeniorAuthentication) {
		// Senior verification outranks any level.
		if ("1".equals(bSeniorAuthentication)) {
			return R.drawable.ico_v;
		}
		// An empty level counts as 1, and a non-number throws. Levels are clamped: "0" gives the
		// first icon, and "7" gives the last.
		int level = TextUtils.isEmpty(lLevel) ? 1 : Integer.parseInt(lLevel);
		return LEVEL_ICONS[Math.max(1, Math.min(level, LEVEL_ICONS.length)) - 1];
	}
}
