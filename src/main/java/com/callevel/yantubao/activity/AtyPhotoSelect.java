package com.callevel.yantubao.activity;

import android.content.Intent;

import cn.quatato.app.ui.base.BaseActivity;

/** Picks a picture with the host's gallery and returns its answer (a Uri, or a "data" Bitmap) as RESULT_OK. */
public class AtyPhotoSelect extends BaseActivity {

	@Override
	protected void initView() {
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setType("image/*");
		startActivityForResult(pick, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
