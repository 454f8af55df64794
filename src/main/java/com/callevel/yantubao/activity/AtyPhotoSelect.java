package com.callevel.yantubao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.quatato.app.ui.base.BaseActivity;

import java.io.File;

/**
 * Picks a picture with the host's gallery, or with extra "path" also with its camera into a file under that folder,
 * crops it with the host's crop when extra "zoom" is set (1:1 for type "Square"), and returns its answer (a Uri, or a
 * "data" Bitmap) as RESULT_OK.
 */
public class AtyPhotoSelect extends BaseActivity {
	/**
	 * Request codes for the three steps.
	 */
	private static final int PICK = 1, CAMERA = 2, CROP = 3;
	private Uri mCameraUri;
	/** Whether the camera or the gallery was started: when the screen is recreated, its answer comes back here. */
	private boolean mStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored before super.onCreate, because that call runs initView, which reads mStarted.
		if (savedInstanceState != null) {
			mCameraUri = savedInstanceState.getParcelable("camera");
			mStarted = savedInstanceState.getBoolean("started");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera's answer does not carry the file, so its Uri must survive a recreate.
		outState.putParcelable("camera", mCameraUri);
		outState.putBoolean("started", mStarted);
	}

	@Override
	protected void initView() {
		// Already waiting on the camera or the gallery. Starting again would open a second pick.
		if (mStarted) {
			return;
		}
		final String path = getIntent().getStringExtra("path");
		if (path == null) {
			pick();
			return;
		}
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					File dir = new File(path);
					dir.mkdirs();
					// The file is named by the current time in milliseconds, so each photo gets a
					// new file.
					mCameraUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
					// Set before starting, so a recreate while the camera is open does not ask
					// again.
					mStarted = true;
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri), CAMERA);
				} else {
					pick();
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			// Backing out of the choice finishes without a result, so the caller gets
			// RESULT_CANCELED.
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		}).show();
	}

	private void pick() {
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setType("image/*");
		mStarted = true;
		startActivityForResult(pick, PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CAMERA && resultCode == RESULT_OK) {
			// The camera wrote to mCameraUri. Its answer is replaced by that Uri, so camera and
			// gallery answers look alike from here on.
			data = new Intent().setData(mCameraUri);
		}
		// Only a first answer is cropped. The crop's own answer, with requestCode CROP, falls
		// through and is returned.
		if (resultCode == RESULT_OK && data != null && data.getData() != null && requestCode != CROP
				&& getIntent().getBooleanExtra("zoom", false)) {
			Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(data.getData(), "image/*");
			crop.putExtra("crop", "true");
			if ("Square".equals(getIntent().getStringExtra("type"))) {
				crop.putExtra("aspectX", 1);
				crop.putExtra("aspectY", 1);
			}
			// return-data asks for the cropped image as a "data" bitmap instead of a Uri.
			crop.putExtra("return-data", true);
			startActivityForResult(crop, CROP);
			return;
		}
		// A failed or cancelled step finishes without setting a result, so the caller gets
		// RESULT_CANCELED.
		if (resultCode == RESULT_OK && data != null) {
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
