/*
 * Shows a three-page swipeable guide whose confirm button appears only on the last page.
 * Confirming opens the login screen, records in the "login_user" preferences that the user is no
 * longer new, and closes the guide. The back key is swallowed, so the confirm button is the only
 * way out.
 */
package com.callevel.yantubao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.adapter.ViewPagerAdapter;
import com.easemob.chatuidemo.activity.LoginActivity;
import com.example.yantubao.R;

import java.util.ArrayList;

/**@Description 指导页*/
public class ActGuide extends BaseActivity {
	Button mOkBtn;
	private ArrayList<View> views = new ArrayList<View>();
	private LayoutInflater layoutInflater;
	// 引导图片资源
	private int[] resID = { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3 };

	@Override
	protected void initView() {
		setContentView(R.layout.aty_guide);
		mOkBtn = getView(R.id.ok);
		registerOnClickListener(mOkBtn);

		// 获取布局加载器
		layoutInflater = getLayoutInflater();

		// The count 3 must match the length of resID, or resID[i] throws an index error.
		for (int i = 0; i < 3; i++) {
			View view = layoutInflater.inflate(R.layout.item_guide_pager, null);
			ImageView img = view.findViewById(R.id.img_guide);
			img.setBackgroundResource(resID[i]);
			views.add(view);
		}

		// 设置ViewPager对象
		ViewPager pager = findViewById(R.id.viewpager1);

		// 设置ViewPager适配器
		pager.setAdapter(new ViewPagerAdapter(views));
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Index 2 is the last of the three pages; the button is hidden again if the user
				// swipes back.
				if (position == 2) {
					mOkBtn.setVisibility(View.VISIBLE);
				} else {
					mOkBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			startActivity(new Intent(this, LoginActivity.class));
			// The user_new flag set to false is committed synchronously before finish.
			SharedPreferences sp = getSharedPreferences("login_user", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("user_new", false);
			editor.commit();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes back presses, so the guide cannot be closed without pressing the
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
