/*
 * Runs a two-step form that applies for senior membership. The first step pre-fills name, sex and
 * university from the app-wide user info and collects a birth date and an admission date through
 * date pickers. The same button then switches to a photo step. Photos chosen through
 * AtyPhotoSelect return in onActivityResult, are shrunk on a worker thread and handed to the UI
 * through the handler. Submitting chains three network calls in strict order (ID photo upload,
 * student card upload, then the application), each started from the previous call's success
 * callback.
 */
package com.callevel.yantubao.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;
import cn.quatato.app.utils.Base64Coder;
import cn.quatato.app.utils.BitmapUtil;

import com.callevel.yantubao.info.GetPicInfo;
import com.callevel.yantubao.info.SeniorInfo;
import com.callevel.yantubao.model.ApplySeniorModel;
import com.callevel.yantubao.model.UploadPicModel;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.Calendar;

/** 
 * <p>
 * 申请高级会员页面
 * 
 */
public class ActApplyForSenior extends BaseActivity{
	@ViewInject(R.id.kssj)	TextView mKSSJTv;
	@ViewInject(R.id.name)	EditText mNameTv;
	@ViewInject(R.id.sex)	EditText mSexTv;
	@ViewInject(R.id.csny)	TextView mCSNYTv;
	@ViewInject(R.id.yan_jiu_sheng)	EditText mYJSXXTv;
	
	@ViewInject(R.id.base_info_layout)	LinearLayout mBaseInfolayout;
	@ViewInject(R.id.scrollView1)	ScrollView mPhotolayout;
	@ViewInject(R.id.imageView1)	ImageView mSFZIv;
	@ViewInject(R.id.imageView2)	ImageView mXSZIv;
	@ViewInject(R.id.btn)	Button mBtn;
	/**
	 * Hold the shrunk photos. A non-null value means that slot is filled; submit checks both
	 * before uploading, and onDestroy recycles them.
	 */
	Bitmap mSFZPhoto;
	Bitmap mXSZPhoto;
	
	@Override
	protected void initView() {
		setContentView(R.layout.act_apply_for_senior);
		ViewUtils.inject(this);
		initData();
		
		registerOnClickListener(mCSNYTv,mKSSJTv);
	}
	
	void initData(){
		SeniorInfo info = DemoApplication.getInstance().userInfo;
		mNameTv.setText(info.sName);
		// Only the exact value "female" shows 女; any other value, null included, shows 男.
		mSexTv.setText("female".equals(info.SexID) ? "女"  :  "男");
		// University and speciality share one field, on two lines.
		mYJSXXTv.setText(info.sUniversity + "\n" + info.sSpeciality);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.csny://出生年月
				showCSNYDialog();
				break;
			case R.id.kssj://考上时间
				showKSSJDialog();
				break;
		}
	}
	
	DatePickerDialog mCSNYDialog;
	String mCSNYStr;
	DatePickerDialog.OnDateSetListener mCSNYListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// DatePicker months are zero-based, so one is added; 5 March 1995 arrives as (1995, 2,
			// 5) and becomes "1995-3-5", with no zero padding.
			mCSNYStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			mCSNYTv.setText(mCSNYStr);
		}
	};
	void showCSNYDialog(){
		// The dialog is built once, starting on today's date, and the same instance is reused on
		// later taps.
		if( mCSNYDialog == null ){
			Calendar c = Calendar.getInstance();
			mCSNYDialog = new DatePickerDialog(this, 
					mCSNYListener,c.get(Calendar.YEAR),
					c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
		}
		mCSNYDialog.show();
	}
	
	DatePickerDialog mKSSJDialog;
	String mKSSJStr;
	DatePickerDialog.OnDateSetListener mKSSJListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mKSSJStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			mKSSJTv.setText(mKSSJStr);
		}
	};
	void showKSSJDialog(){
		if( mKSSJDialog == null ){
			Calendar c = Calendar.getInstance();
			mKSSJDialog = new DatePickerDialog(this, 
					mKSSJListener,c.get(Calendar.YEAR),
						c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
		}
		mKSSJDialog.show();
	}
	
	
	/**
	 * Records which slot the next chosen photo fills. The worker thread and the handler both read
	 * it, so photoSFZ or photoXSZ must set it before takePhoto starts the picker.
	 */
	String mphotoType = "";
	String SFZType = "sfz";
	String XSZType = "xsz";
	public void photoSFZ(View view) {
		mphotoType = SFZType;
		takePhoto();
	}
	public void photoXSZ(View view) {
		mphotoType = XSZType;
		takePhoto();
	}
	private void takePhoto() {
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/yantubao");
		Intent intent = new Intent(this, AtyPhotoSelect.class);
		Log.i("tan", "照片路径：" + dir.getPath());
		// Only the directory path is passed to the picker; nothing here creates the directory.
		intent.putExtra("path", dir.getPath());
		// Request code 100 is the only code onActivityResult handles.
		startActivityForResult(intent, 100);
	}
	
	public void submit(View view) {
		if( mBaseInfolayout.getVisibility() == View.VISIBLE ){//填写基本信息
			// The dates are re-read from the displayed text, so the check uses what the fields
			// show rather than only what the listeners stored.
			mCSNYStr = getStr4TextView(mCSNYTv);
			mKSSJStr = getStr4TextView(mKSSJTv);
			if( TextUtils.isEmpty(mCSNYStr) ){
				showShortToast("请填写出生年月");
			}else if(TextUtils.isEmpty(mKSSJStr)){
				showShortToast("请填写考上时间");
			}else{
				// The visibility of mBaseInfolayout is the only state that decides which step
				// submit and back act on.
				mBaseInfolayout.setVisibility(View.GONE);
				mPhotolayout.setVisibility(View.VISIBLE);
				mBtn.setText("确定提交");
			}
		}else{//上传照片
			if( mSFZPhoto == null ){
				showShortToast("请上传身份证照片！");
			}else if( mXSZPhoto == null ){
				showShortToast("请上传学生证照片！");
			}else{
				showProgressDialog("正在上传...");
				// The upload models are created lazily and reused when submit is pressed again.
				if( mUploadSFZModel == null ){
					mUploadSFZModel = new UploadPicModel(uploadSFZCallback);
				}
				mUploadSFZModel.doNet("Member",Base64Coder.bitmapToBase64(mSFZPhoto));
			}
		}
	}
	
	UploadPicModel mUploadSFZModel,mUploadXSZModel;
	
	MyRequestCallback<GetPicInfo> uploadSFZCallback = new MyRequestCallback<GetPicInfo>(this) {
		@Override
		public void end() {
			// Only onSuccess starts the next upload, so once this callback ends without success
			// the chain goes no further.
			disappearProgressDialog();
			showShortToast("上传失败");
		}
		@Override
		public void onSuccess(GetPicInfo info) {
			// The returned picture ID is kept for the final application request.
			sIDPic = info.picInfo.ID;
			if( mUploadXSZModel == null ){
				mUploadXSZModel = new UploadPicModel(uploadXSZCallback);
			}
			mUploadXSZModel.doNet("Member",Base64Coder.bitmapToBase64(mXSZPhoto));
		}
	};

	
	MyRequestCallback<GetPicInfo> uploadXSZCallback = new MyRequestCallback<GetPicInfo>(this) {
		@Override
		public void end() {
			disappearProgressDialog();
			showShortToast("上传失败");
		}
		@Override
		public void onSuccess(GetPicInfo getInfo) {
			sCertPic = getInfo.picInfo.ID;
			// The application sends both picture IDs, the name, sex, university and speciality IDs
			// from the user info, and the two date strings.
			if( mApplyModel == null )	mApplyModel = new ApplySeniorModel(mCallback);
			SeniorInfo info = DemoApplication.getInstance().userInfo;
			mApplyModel.doNet(sIDPic, sCertPic,
					info.sName,info.SexID,
					info.UniversityID,info.SpecialityID,
					mKSSJStr,mCSNYStr);
		}
	};
	
	ApplySeniorModel mApplyModel;
	String sIDPic = "";
	String sCertPic = "";
	MyRequestCallback<BaseInfo> mCallback = new MyRequestCallback<BaseInfo>(this){
		@Override
		public void end() {
			disappearProgressDialog();
		}
		@Override
		public void onSuccess(BaseInfo info) {
			showShortToast( "申请成功！" );
			// Updates the cached user info so the request status is visible elsewhere, then
			// returns RESULT_OK to the caller.
			DemoApplication.getInstance().userInfo.SeniorRequestStatusID = "member_senior_request";
			setResult(RESULT_OK);
			finish();
			super.onSuccess(info);
		}
	};
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
		// Only an OK result for request 100 is handled. Null data is ignored, and no progress
		// dialog is shown.
		if( resultCode == RESULT_OK ){
			switch (requestCode) {
				case 100:
					if( data == null ){
						
					}else{
						showProgressDialog();
						// Decoding runs off the main thread. The result goes back through the
						// handler as message 100 on success or 101 on any failure.
						new Thread(new Runnable() {
							@SuppressLint("NewApi")
							@Override
							public void run() {
								Bitmap image = null;
								Uri mImageCaptureUri = data.getData();
								if (mImageCaptureUri != null) {
									try {
										image = MediaStore.Images.Media.getBitmap(getContentResolver(),mImageCaptureUri);
										if (image != null) {
											// The full-size bitmap is compressed to fit 400 by 400
											// and then recycled, so only the small copy is kept.
											Bitmap small = BitmapUtil.comp(image, 400 , 400);
											Log.i("tan","压缩后多大："+small.getByteCount() );
											image.recycle();
											// Portrait images are turned -90 degrees so stored
											// photos lie landscape; a 300×400 result becomes
											// 400×300.
											if( small.getWidth() < small.getHeight() ){
												small = BitmapUtil.rotateBitmap(small, -90);
											}
											
											if( mphotoType.equals(SFZType) ){
												mSFZPhoto = small;
											}else{
												mXSZPhoto = small;
											}
											handler.sendEmptyMessage(100);
											
										} else {
											handler.sendEmptyMessage(101);
										}
									} catch (Exception e) {
										e.printStackTrace();		
										handler.sendEmptyMessage(101);
									}
								} else {
									// Used when the result carries no URI but has a bitmap in the
									// "data" extra. This path compresses the image but never
									// rotates it.
									Bundle extras = data.getExtras();
									if (extras != null) {
										Bitmap image1 = extras.getParcelable("data");
										if (image1 != null) {
											Bitmap small = BitmapUtil.comp(image1, 400 , 400);
											
											if( mphotoType.equals(SFZType) ){
												mSFZPhoto = small;
											}else{
												mXSZPhoto = small;
											}
											image1.recycle();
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
	
	/**
	 * Runs on the main thread. Message 100 shows the new bitmap in the slot named by mphotoType,
	 * which the user can change by picking again before this runs.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					disappearProgressDialog();
					if( mphotoType.equals(SFZType) ){
						mSFZIv.setImageBitmap(mSFZPhoto);
					}else{
						mXSZIv.setImageBitmap(mXSZPhoto);
					}
					break;
				case 101:
					disappearProgressDialog();
					showShortToast("获取图片出错！");
					break;
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if( mSFZPhoto != null ){
			mSFZPhoto.recycle();
		}
		if( mXSZPhoto != null ){
			mXSZPhoto.recycle();
		}
	}
	
	@Override
	public void back(View view) {
		// On the photo step, back returns to the info step and restores the button text instead of
		// closing.
		if( mBaseInfolayout.getVisibility() != View.VISIBLE ){
			mBaseInfolayout.setVisibility(View.VISIBLE);
			mPhotolayout.setVisibility(View.GONE);
			mBtn.setText("下一步");
		}else{
			finish();
		}
	}
}
