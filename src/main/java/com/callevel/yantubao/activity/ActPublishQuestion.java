/*
 * Publishes a question in two steps. The user writes the text and taps next to hide the first
 * page, then picks a subject tag, optionally attaches a photo, and taps complete. Completing
 * uploads the photo as Base64 first, and only the upload's success callback sends the question
 * with the returned picture ID, the content and the chosen SpecialityID. A publish success sets
 * RESULT_OK and closes the screen. A picked image is decoded, shrunk and possibly rotated on a
 * background thread, stored in mPhoto, and shown through handler message 100, or reported as an
 * error through 101.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;
import cn.quatato.app.utils.Base64Coder;
import cn.quatato.app.utils.BitmapUtil;

import com.callevel.yantubao.info.GetPicInfo;
import com.callevel.yantubao.model.PublishAskModel;
import com.callevel.yantubao.model.UploadPicModel;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 发布提问
 * 
 */
public class ActPublishQuestion extends BaseActivity {

	@ViewInject(R.id.camera)
	ImageView mCameraIv;

	@ViewInject(R.id.textView2)
	TextView mShuXueTv;

	@ViewInject(R.id.textView3)
	TextView mYingyuTv;

	@ViewInject(R.id.textView4)
	TextView mZhengzhiTv;

	@ViewInject(R.id.textView5)
	TextView mChangshiTv;

	@ViewInject(R.id.textView6)
	TextView mZhuanyekeTv;

	@ViewInject(R.id.button1)
	Button mCompleteBtn;

	@ViewInject(R.id.editText1)
	EditText mContentEt;

	@ViewInject(R.id.first_page)
	private LinearLayout mFirstLayout;
	
	@ViewInject(R.id.next_page)
	private RelativeLayout mNextLayout;

	@ViewInject(R.id.next_btn)
	Button mNextBtn;

	private Bitmap mPhoto;
	private UploadPicModel mUploadPicModel;
	private PublishAskModel mPublishAskModel;

	/**
	 * The currently selected subject tag; it is null until a tag is tapped and serves as the check
	 * that a subject was chosen.
	 */
	TextView mTempTv;

	private String mContentStr;
	/**
	 * Subject code sent with the question; it is always assigned just before setSelectTV, so a
	 * non-null mTempTv means this is set too.
	 */
	private String SpecialityID;

	@Override
	protected void initView() {
		setContentView(R.layout.act_publish_question);
		ViewUtils.inject(this);

		registerOnClickListener(mCameraIv, mNextBtn, mShuXueTv, mYingyuTv, mZhengzhiTv, mChangshiTv, mZhuanyekeTv,
				mCompleteBtn);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView2:
			SpecialityID = "math";
			setSelectTV(mShuXueTv);
			break;

		case R.id.button1:

			if (mTempTv == null) {
				showShortToast("请选择标签!");
				return;
			}
			// The "zhuanyeke" tag is replaced by the user's own SpecialityID. If the profile has
			// none, the dialog offers to edit the profile and nothing is uploaded.
			if(SpecialityID.equals("zhuanyeke")){
				if(TextUtils.isEmpty(DemoApplication.getInstance().userInfo.SpecialityID)){
					CompleteDataDialog();
					return;
				}else{
					SpecialityID = DemoApplication.getInstance().userInfo.SpecialityID;
				}
				
			}
			
			showProgressDialog("正在上传...");
			if (mUploadPicModel == null) {
				mUploadPicModel = new UploadPicModel(mUploadPicCallback);
			}

			// The upload always comes before the publish, because the publish call needs
			// info.picInfo.ID from this response.
			mUploadPicModel.doNet("Ask", Base64Coder.bitmapToBase64(mPhoto));
			break;

		case R.id.textView3:
			SpecialityID = "english";
			setSelectTV(mYingyuTv);
			break;

		case R.id.camera:
			Intent intent = new Intent(this, AtyPhotoSelect.class);
			intent.putExtra("zoom", true);
			// Request code 100 is matched in onActivityResult.
			startActivityForResult(intent, 100);
			break;

		case R.id.next_btn:
			// The content is read and kept at this step, and the publish call later sends this
			// stored text.
			mContentStr = getStr4TextView(mContentEt);
			if (TextUtils.isEmpty(mContentStr)) {
				showShortToast("问题内容不能为空！");
				return;
			}

			// back checks whether this page is hidden, so it returns here instead of finishing.
			mFirstLayout.setVisibility(View.GONE);
			
			break;
		case R.id.textView4:
			SpecialityID = "politics";
			setSelectTV(mZhengzhiTv);
			break;

		case R.id.textView5:
			SpecialityID = "knowledge";
			setSelectTV(mChangshiTv);
			break;

		case R.id.textView6:
			SpecialityID = "zhuanyeke";
			setSelectTV(mZhuanyekeTv);
			break;

		default:
			break;
		}
	}

	/**
	 * 提示完善资料
	 */
	protected void CompleteDataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("当前您未填写研究生院校，是否去完成填写资料 ？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ActPublishQuestion.this, ActEditMyInfo.class);
				intent.putExtra("info", DemoApplication.getInstance().userInfo);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Keeps at most one tag selected: it clears the previous tag, selects the new one and
	 * remembers it.
	 */
	private void setSelectTV(TextView text) {
		if (mTempTv != null) {
			mTempTv.setSelected(false);
		}
		text.setSelected(true);
		mTempTv = text;
	}

	@Override
	public void back(View view) {
		if (mFirstLayout.getVisibility() == View.GONE) {
			mFirstLayout.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}

	MyRequestCallback<GetPicInfo> mUploadPicCallback = new MyRequestCallback<GetPicInfo>(this) {
		@Override
		public void end() {
			disappearProgressDialog();
		};

		@Override
		public void onSuccess(GetPicInfo info) {
			if (mPublishAskModel == null) {
				mPublishAskModel = new PublishAskModel(mPublishCallback);
			}

			// Sends the content, the user's name, the uploaded picture ID and the subject code.
			mPublishAskModel.doNet(mContentStr, DemoApplication.getInstance().sName, info.picInfo.ID, SpecialityID);
		}
	};

	MyRequestCallback<BaseInfo> mPublishCallback = new MyRequestCallback<BaseInfo>(this) {
		@Override
		public void end() {
			disappearProgressDialog();
		};

		@Override
		public void onSuccess(BaseInfo info) {
			showShortToast("发布成功！ ");
			setResult(RESULT_OK);
			finish();
			super.onSuccess(info);
		}
	};

	/**
	 * Created on the UI thread, so the image view update and the toasts run there and not in the
	 * decoding thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				disappearProgressDialog();
				mCameraIv.setImageBitmap(mPhoto);
				break;
			case 101:
				disappearProgressDialog();
				showShortToast("获取图片出错！");
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (data != null) {
					showProgressDialog();
					new Thread(new Runnable() {
						@SuppressLint("NewApi")
						@Override
						public void run() {
							// Uses the returned content URI when present; otherwise it falls back
							// to a bitmap in the "data" extra.
							Uri mImageCaptureUri = data.getData();
							if (mImageCaptureUri != null) {
								try {
									Bitmap image = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageCaptureUri);
									if (image != null) {
										// Shrinks the image with BitmapUtil.comp using 450, 450
										// and 220, then recycles the original once the small copy
										// exists.
										Bitmap small = BitmapUtil.comp(image, 450f, 450f, 220);
										image.recycle();
										// A portrait result is rotated by -90 degrees, which swaps
										// width and height, so 300 wide by 450 high becomes 450 by
										// 300.
										if (small.getWidth() < small.getHeight()) {
											mPhoto = BitmapUtil.rotateBitmap(small, -90);
											small.recycle();
										} else {
											mPhoto = small;
										}
										handler.sendEmptyMessage(100);
									} else {
										handler.sendEmptyMessage(101);
									}
								} catch (Exception e) {
									e.printStackTrace();
									// Any exception while reading or decoding sends 101, which
									// dismisses the dialog and shows the error toast.
									handler.sendEmptyMessage(101);
								}

							} else {

								Bundle extras = data.getExtras();
								if (extras != null) {
									Bitmap image = extras.getParcelable("data");
									if (image != null) {
										// Unlike the URI path, the bitmap from the extra is stored
										// without any rotation.
										Bitmap small = BitmapUtil.comp(image, 450f, 450f, 220);
										mPhoto = small;
										image.recycle();
										handler.sendEmptyMessage(100);
									} else {
										handler.sendEmptyMessage(101);
									}
								} else {
									handler.sendEmptyMessage(101);
								}
							}
						}
					}).start();
				}
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the pixels of the last decoded photo when the screen is destroyed.
		if (mPhoto != null) {
			mPhoto.recycle();
		}
	}

}
