/*
 * Sets its layout in initView and hands the image view and the "uri" extra to the application-wide
 * BitmapUtils for display.
 */
package com.callevel.yantubao.activity;

import cn.quatato.app.ui.base.BaseActivity;

import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;

/** Shows the picture at the extra "uri". */
public class ActShowSingleImage extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.act_show_single_image);
		DemoApplication.getInstance().bitmapUtils.display(getView(R.id.image), getIntent().getStringExtra("uri"));
	}
}
