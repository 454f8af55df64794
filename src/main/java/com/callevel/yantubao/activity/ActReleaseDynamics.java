/*
 * Lets the user write a text post with up to three attached photos and publish it. Each picked
 * image is decoded and compressed on a worker thread and stored as a Base64 string in one of the
 * three slots of mPhotoBitmaps. The handler then adds it as a thumbnail to mPhotoLayout. On save,
 * photos upload one at a time, and each success callback records the returned picture ID and calls
 * uploadPic again for the next slot. Once every slot is passed, the joined IDs and the text go to
 * the post upload model. tempPos, tempUploadNum and tempPicIDs carry state between these
 * asynchronous steps.
 */
package com.callevel.yantubao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;
import cn.quatato.app.utils.Base64Coder;
import cn.quatato.app.utils.BitmapUtil;

import com.callevel.yantubao.info.GetPicInfo;
import com.callevel.yantubao.model.UploadMyDynamicModel;
import com.callevel.yantubao.model.UploadPicModel;
import com.example.yantubao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActReleaseDynamics extends BaseActivity {
	@ViewInject(R.id.content)
	private EditText mContentEt;
	@ViewInject(R.id.imageView1)
	private ImageView mAddPhotoIv;
	@ViewInject(R.id.photo_layout)
	private LinearLayout mPhotoLayout;
	/**
	 * Three photo slots holding Base64 strings of compressed images; null marks an empty slot, and
	 * each slot index is stored as the tag of its thumbnail view so deletion can clear the right
	 * slot.
	 */
	private String[] mPhotoBitmaps = new String[3];

	private Bitmap mPhoto;// 图片
	// 相关数据
	private Intent mTempData;
	private UploadMyDynamicModel mUploadModel;
	private UploadPicModel mUploadPicModel;
	private String content;

	@Override
	protected void initView() {
		setContentView(R.layout.act_release_dynamics);
		ViewUtils.inject(this);
		registerOnClickListener(mAddPhotoIv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			Intent intent = new Intent(this, AtyPhotoSelect.class);
			startActivityForResult(intent, 100);
			break;
		}
	}

	public void save(View view) {
		// Reset on every attempt so IDs collected by an earlier, interrupted upload are not sent
		// again.
		tempPicIDs = new StringBuilder();
		
		// 获取内容
		content = getStr4TextView(mContentEt);
		if (!TextUtils.isEmpty(content)) {
			showProgressDialog("正在上传");
			// 检测是否有图片
			boolean hasPhoto = false;
			for (int i = 0; i < mPhotoBitmaps.length; i++) {
				if (mPhotoBitmaps[i] != null) {
					hasPhoto = true;
					break;
				}
			}
			// With photos, the post is sent only after uploadPic has walked all slots; without
			// photos it is sent at once with an empty ID string.
			if (hasPhoto) {
				tempUploadNum = 0;
				// 有 先上传图片
				uploadPic();
			} else {
				// 没有直接提交
				if (mUploadModel == null) {
					mUploadModel = new UploadMyDynamicModel(mUploadCallback);
				}
				mUploadModel.doNet("",content);
			}
		} else {
			showShortToast("动态不能为空！");
		}

	}

	/**
	 * Advances tempUploadNum to the next filled slot, starts one upload and returns; the success
	 * callback increments the counter and re-enters here. Example: slots 0 and 2 filled → upload
	 * slot 0, callback sets 1, the loop skips 1 and uploads 2, callback sets 3, the loop ends, and
	 * "a;b;" is trimmed to "a;b" and sent with the text.
	 */
	private void uploadPic() {
		if (mUploadPicModel == null) {
			mUploadPicModel = new UploadPicModel(mUploadPicCallback);
		}
		// 上传
		// 这里要注意 要在图片上传成功后 再次调用方法
		for (; tempUploadNum < mPhotoBitmaps.length; tempUploadNum++) {
			if (mPhotoBitmaps[tempUploadNum] != null) {
				Log.i("tan", "tempUploadNum:" + tempUploadNum
						+ "          mPhotoBitmaps:"
						+ mPhotoBitmaps[tempUploadNum]);
				//执行之后 因为会调用onSuccess方法  所以我在那里面判断
				mUploadPicModel.doNet(mPhotoBitmaps[tempUploadNum]);
				// Only one request at a time; the next slot waits for the success callback.
				break;
			}
		}
		if (tempUploadNum >= mPhotoBitmaps.length) {
			String string = tempPicIDs.toString();
			if (string.length() > 0) {
				string = string.substring(0, string.length() - 1);
			}
			if (mUploadModel == null) {
				mUploadModel = new UploadMyDynamicModel(mUploadCallback);
			}
			mUploadModel.doNet(string,content);
		}
	}

	/**
	 * Slot filled by the most recently picked photo, read by the handler to tag the new thumbnail.
	 */
	private int tempPos;
	/**
	 * Picture IDs returned by uploads, each followed by ';'.
	 */
	private StringBuilder tempPicIDs;
	/**
	 * Index of the slot being uploaded; it must survive between callbacks, so it is a field.
	 */
	private int tempUploadNum;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (data != null) {
					showProgressDialog();
					// 保存数据先出来
					mTempData = data;
					// Decoding and compression run off the UI thread; results come back through
					// handler messages 100 (show thumbnail) and 101 (failure).
					new Thread(new Runnable() {
						@Override
						public void run() {
							// A content URI is read through MediaStore and compressed with
							// BitmapUtil.comp(image, 500, 500, 180); without a URI the bitmap in
							// the "data" extra is used instead.
							Uri mImageCaptureUri = mTempData.getData();
							if (mImageCaptureUri != null) {
								try {
									Bitmap image = MediaStore.Images.Media
											.getBitmap(getContentResolver(),
													mImageCaptureUri);
									if (image != null) {
										Bitmap small = BitmapUtil.comp(image,500,500,180);
										// The first empty slot takes the image and tempPos records
										// which one it was.
										for (int i = 0; i < mPhotoBitmaps.length; i++) {
											if (mPhotoBitmaps[i] == null) {
												tempPos = i;
												mPhotoBitmaps[i] = Base64Coder
														.bitmapToBase64(small);
												break;
											}
										}
										mPhoto = small;
										// 释放原图
										image.recycle();
										handler.sendEmptyMessage(100);
									}
								} catch (Exception e) {
									e.printStackTrace();
									// 失败
									handler.sendEmptyMessage(101);
								}
								// Returning here keeps the extras path from running once a URI was
								// present, even when decoding failed.
								return;
							}
							Bundle extras = mTempData.getExtras();
							if (extras != null) {
								Bitmap image = extras.getParcelable("data");
								if (image != null) {
									Bitmap small = BitmapUtil.comp(image);
									for (int i = 0; i < mPhotoBitmaps.length; i++) {
										if (mPhotoBitmaps[i] == null) {
											tempPos = i;
											mPhotoBitmaps[i] = Base64Coder
													.bitmapToBase64(small);
											break;
										}
									}
									mPhoto = small;
									// 释放原图
									image.recycle();
									handler.sendEmptyMessage(100);
								}
							}
						}
					}).start();
				}
				break;
			}
		}
	}

	// 网络回调
	MyRequestCallback<GetPicInfo> mUploadPicCallback = new MyRequestCallback<GetPicInfo>(
			this) {
		// Reports failure and closes the dialog; a successful picture upload continues the chain
		// through onSuccess instead.
		@Override
		public void end() {
			// 失败
			showShortToast("发布动态失败!");
			disappearProgressDialog();
		}

		@Override
		public void onSuccess(GetPicInfo info) {
			// 成功
			tempPicIDs.append(info.picInfo.ID).append(";");
			// Moves past the slot just uploaded; without this uploadPic would pick the same slot
			// again.
			tempUploadNum++;
			uploadPic();
		}
	};
	// 提交数据callback
	MyRequestCallback<BaseInfo> mUploadCallback = new MyRequestCallback<BaseInfo>(
			this) {
		@Override
		public void end() {
			disappearProgressDialog();
		}

		@Override
		public void onSuccess(BaseInfo info) {
			// 成功
			showShortToast("发布动态成功！");
			// 返回
			setResult(RESULT_OK, getIntent());
			finish();
			super.onSuccess(info);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The thumbnail goes in at index 0 so the add button stays last, tagged with its slot
			// index for deletion.
			case 100:
				// 显示
				disappearProgressDialog();
				View view = View.inflate(ActReleaseDynamics.this,
						R.layout.photo_image, null);
				ImageView image = getView(view, R.id.image);
				image.setImageBitmap(mPhoto);
				view.setTag(tempPos);
				view.setOnLongClickListener(mOnLongClickListener);
				mPhotoLayout.addView(view, 0);
				// 刷新，
				if (mPhotoLayout.getChildCount() >= 4) {
					mPhotoLayout.removeView(mAddPhotoIv);
				}
				break;
			case 101:// 失败
				disappearProgressDialog();
				break;
			}
		}
	};
	OnLongClickListener mOnLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// 弹框删除
			dialog(v);
			return true;
		}
	};

	/**
	 * Asks before deleting a thumbnail; on confirm the slot named by the view's tag is cleared and
	 * the view removed.
	 */
	protected void dialog(final View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除 ？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int pos = (Integer) v.getTag();
						mPhotoBitmaps[pos] = null;
						mPhotoLayout.removeView(v);
						// Removing one of three thumbnails from a full layout leaves two children
						// without the button, so the button is put back at the end.
						if (mPhotoLayout.getChildCount() == 2
								&& mPhotoLayout.getChildAt(1) != mAddPhotoIv) {
							mPhotoLayout.addView(mAddPhotoIv, 2);
						}
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
