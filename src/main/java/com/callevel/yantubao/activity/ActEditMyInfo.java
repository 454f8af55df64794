/*
 * Lets the user edit their profile: the activity is filled from a SeniorInfo passed in the
 * launching intent, offers dialogs for sex, identity, undergraduate school, graduate school with
 * specialty, and good-at subjects, and uploads the result through UpdataEditProfileModel. Picker
 * dialogs report back through onSureBtnClick, keyed by the tag each was registered with, and their
 * choices are kept in FindInfo fields and ID strings that save() sends. A new avatar comes back
 * from AtyPhotoSelect in onActivityResult, is compressed and shown through the handler. After a
 * successful upload the application's cached user info is overwritten with the edited values and,
 * after a short delay, the activity finishes with RESULT_OK.
 */
package com.callevel.yantubao.activity;

import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.TextView;

import cn.quatato.app.base.onSureBtnClickListener;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;
import cn.quatato.app.utils.Base64Coder;
import cn.quatato.app.utils.BitmapUtil;

import com.callevel.yantubao.dialog.DiaBeGoodAt;
import com.callevel.yantubao.dialog.SchoolListDialog;
import com.callevel.yantubao.info.FindInfo;
import com.callevel.yantubao.info.SeniorInfo;
import com.callevel.yantubao.info.UpdataEditProfileInfo;
import com.callevel.yantubao.model.UpdataEditProfileModel;
import com.callevel.yantubao.view.RoundImageView;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ActEditMyInfo extends BaseActivity implements
		onSureBtnClickListener {

	/**
	 * Profile read from the "info" extra; initData dereferences it, so the launching intent must
	 * carry it.
	 */
	private SeniorInfo mCurrentInfo;

	private Dialog mShenfenDialog;
	private UpdataEditProfileModel mUpdataModel;
	@ViewInject(R.id.name)
	private EditText mNameEt;
	@ViewInject(R.id.sex)
	private TextView mSexTv;
	@ViewInject(R.id.ben_ke)
	private TextView mBenkeTv;
	@ViewInject(R.id.yan_jiu_sheng)
	private TextView mYJSTv;
	@ViewInject(R.id.phone)
	private EditText mPhoneEt;
	@ViewInject(R.id.shenfen)
	private TextView mSFTv;
	@ViewInject(R.id.sf_kaosheng)
	private TextView mSFKSTv;
	@ViewInject(R.id.sf_yanjiusheng)
	private TextView mSFYJSTv;
	@ViewInject(R.id.xue_ke)
	private TextView mXKTv;
	@ViewInject(R.id.yjs_xx)
	private TextView mYJSXXTv;

	@ViewInject(R.id.head)
	private RoundImageView mHeadIv;

	private Bitmap mPhoto;
	private Dialog mSeleSexDialog;
	private TextView mSexNanTv;
	private TextView mSexNvTv;

	private SchoolListDialog mSchoolListDialog;
	private SchoolListDialog mYJSDialog;
	/**
	 * Created non-null so save() and onClick can read ID before any picker has returned; initData
	 * fills the IDs from the incoming profile.
	 */
	private FindInfo mBenkeInfo = new FindInfo();
	private FindInfo mYJSInfo = new FindInfo();
	private FindInfo mYJSXuexiaoInfo = new FindInfo();
	DiaBeGoodAt mDiaBeGoodAt;
	private String mXuekeIdStr = ""; // 专业课列表ID
	private String mSexStr = ""; // 性别ID
	/**
	 * Holds "senior" or "examinee" as set in onClick, starting from the incoming profile's value,
	 * and is sent unchanged by save().
	 */
	private String StudentTypeID;// 身份ID

	@Override
	protected void initView() {
		// Must be read before initData runs below.
		mCurrentInfo = (SeniorInfo) getIntent().getSerializableExtra(
				"info");
		setContentView(R.layout.act_edit_my_info);
		// Fills the @ViewInject fields; it has to follow setContentView, otherwise the fields stay
		// null.
		ViewUtils.inject(this);

		registerOnClickListener(mSexTv, mBenkeTv, mYJSTv, mXKTv, mSFTv);

		initData(mCurrentInfo);

	}

	/**
	 * A "senior" identity selects the graduate-student label pair; any other value, null included,
	 * selects the examinee pair. Only non-empty fields overwrite the layout text, so an empty sex
	 * or good-at value leaves mSexStr and mXuekeIdStr as "".
	 */
	private void initData(SeniorInfo info) {

		if ("senior".equals(info.StudentTypeID)) {
			mYJSXXTv.setText("就读研校");
			mSFTv.setText("研究生");
		} else {
			mYJSXXTv.setText("目标研校");
			mSFTv.setText("考生");
		}

		StudentTypeID = info.StudentTypeID;

		mNameEt.setText(info.sName);
		mPhoneEt.setText(info.sPhone);

		if (!TextUtils.isEmpty(info.SexID)) {
			mSexTv.setText("female".equals(info.SexID) ? "女" : "男");
			mSexStr = info.SexID;
		}
		if (!TextUtils.isEmpty(info.sNowUniversity)) {
			mBenkeTv.setText(info.sNowUniversity);
		}
		if (!TextUtils.isEmpty(info.sUniversity)) {
			// School and specialty on two lines, the same format onSureBtnClick writes for tag 2.
			mYJSTv.setText(info.sUniversity + "\n" + info.sSpeciality);
		}
		if (!TextUtils.isEmpty(info.sBeGoodAt)) {
			mXKTv.setText(info.sBeGoodAt);
			mXuekeIdStr = info.BeGoodAtID;
		}

		// IDs are copied even when empty; save() rejects an empty undergraduate or graduate school
		// ID.
		mBenkeInfo.ID = info.NowUniversityID;// 本科院校
		mYJSXuexiaoInfo.ID = info.UniversityID;// 就读研校
		mYJSInfo.ID = info.SpecialityID;// 专业
		mYJSInfo.sName = info.sSpeciality;// 专业

		DemoApplication.getInstance().bitmapUtils.display(mHeadIv,
				info.sAvatar);

	}

	/**
	 * Opens AtyPhotoSelect with zoom and square extras; its result arrives in onActivityResult
	 * under request code 100.
	 */
	public void changHead(View view) {
		Intent intent = new Intent(this, AtyPhotoSelect.class);
		intent.putExtra("zoom", true);
		intent.putExtra("type", "Square");
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Accepts either a content Uri from getData or, if there is none, a Bitmap under the
		// "data" extra. Both paths compress with BitmapUtil.comp, recycle the original and post
		// message 100; each failure shows a toast and closes the progress dialog opened here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (data != null) {

					showProgressDialog();
					Uri mImageCaptureUri = data.getData();
					if (mImageCaptureUri != null) {
						try {
							Bitmap image = MediaStore.Images.Media.getBitmap(
									this.getContentResolver(),
									mImageCaptureUri);
							if (image != null) {
								Bitmap small = BitmapUtil.comp(image); // 压缩图片
								mPhoto = small;
								// Only the compressed copy is kept in mPhoto, which save() later
								// encodes to Base64.
								image.recycle();
								handler.sendEmptyMessage(100);
							} else {
								showShortToast("获取图片出错！");
								disappearProgressDialog();
							}
						} catch (Exception e) {
							e.printStackTrace();
							showShortToast("获取图片出错！");
							disappearProgressDialog();
						}
					} else {
						Bundle extras = data.getExtras();
						if (extras != null) {
							Bitmap image = extras.getParcelable("data");
							if (image != null) {
								Bitmap small = BitmapUtil.comp(image); // 压缩图片
								mPhoto = small;
								image.recycle();
								handler.sendEmptyMessage(100);
							} else {
								showShortToast("获取图片出错！");
								disappearProgressDialog();
							}
						} else {
							showShortToast("获取图片出错！");
							disappearProgressDialog();
						}
					}
				}
				break;
			}
		}

	}

	/**
	 * Message 100 shows the new avatar; message 101 follows a successful save, closing the
	 * progress dialog, returning RESULT_OK with the launching intent and finishing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				disappearProgressDialog();
				mHeadIv.setImageBitmap(mPhoto);
				break;

			case 101:
				showShortToast("修改成功！");
				disappearProgressDialog();

				// 返回并刷新信息
				setResult(RESULT_OK, getIntent());
				ActEditMyInfo.this.finish();
				break;

			}
		};
	};

	/**
	 * Built once and reused; its two options are registered so their clicks reach onClick under
	 * sex_nan and sex_nv.
	 */
	private void showSexDialog() {

		if (mSeleSexDialog == null) {
			mSeleSexDialog = new Dialog(this, R.style.MyDialogStyle);
			View view = View.inflate(this, R.layout.dialog_sex, null);

			mSexNanTv = getView(view, R.id.sex_nan);
			mSexNvTv = getView(view, R.id.sex_nv);

			mSeleSexDialog.setCanceledOnTouchOutside(true); // 设置点击外部消失
			mSeleSexDialog.setContentView(view); // 将view设置到Dialog
			registerOnClickListener(mSexNanTv, mSexNvTv);
		}

		mSeleSexDialog.show();
	}

	private void showShenfenDialog() {

		if (mShenfenDialog == null) {
			mShenfenDialog = new Dialog(this, R.style.MyDialogStyle);
			View view = View.inflate(this, R.layout.dialog_shenfen, null);

			// Points these fields at the views inside the dialog so the identity choices reach
			// onClick.
			mSFKSTv = getView(view, R.id.sf_kaosheng);
			mSFYJSTv = getView(view, R.id.sf_yanjiusheng);

			mShenfenDialog.setCanceledOnTouchOutside(true); // 设置点击外部消失
			mShenfenDialog.setContentView(view); // 将view设置到Dialog
			registerOnClickListener(mSFKSTv, mSFYJSTv);
		}

		mShenfenDialog.show();
	}

	/**
	 * Only the undergraduate and graduate school IDs are required; name, phone, sex, specialty and
	 * good-at values are sent as they stand, possibly empty. The model is created once and reused
	 * with the same callback.
	 */
	public void save(View view) {
		if (TextUtils.isEmpty(mBenkeInfo.ID)) {
			showShortToast("本科院校不能为空!");
		} else if (TextUtils.isEmpty(mYJSXuexiaoInfo.ID)) {
			showShortToast("就读研校或目标研校不能为空!");
		} else {
			showProgressDialog("正在修改...");

			if (mUpdataModel == null) {
				mUpdataModel = new UpdataEditProfileModel(mUpdataCallback);
			}
			Log.i("tan", "修改的名字：" + getStr4TextView(mNameEt));
			mUpdataModel.doNet(Base64Coder.bitmapToBase64(mPhoto),
					getStr4TextView(mNameEt), mSexStr,
					getStr4TextView(mPhoneEt), mBenkeInfo.ID,
					mYJSXuexiaoInfo.ID, mYJSInfo.ID, mXuekeIdStr, StudentTypeID);
		}
	}

	/**
	 * end() closes the progress dialog; onSuccess copies the edited values into the shared
	 * userInfo so other screens see them.
	 */
	MyRequestCallback<UpdataEditProfileInfo> mUpdataCallback = new MyRequestCallback<UpdataEditProfileInfo>(
			this) {
		public void end() {
			disappearProgressDialog();
		};

		public void onSuccess(final UpdataEditProfileInfo info) {

			// 修改缓存的用户信息
			DemoApplication.getInstance().bitmapUtils
					.clearCache(DemoApplication.getInstance().userInfo.sAvatar);

			DemoApplication.getInstance().userInfo.NowUniversityID = mBenkeInfo.ID;
			DemoApplication.getInstance().userInfo.SpecialityID = mYJSInfo.ID;
			DemoApplication.getInstance().userInfo.UniversityID = mYJSXuexiaoInfo.ID;
			// Taken from the label text, so it carries whatever the view shows, default text
			// included.
			DemoApplication.getInstance().userInfo.sBeGoodAt = getStr4TextView(mXKTv);
			if (!TextUtils.isEmpty(mYJSXuexiaoInfo.sName)) {
				DemoApplication.getInstance().userInfo.sUniversity = mYJSXuexiaoInfo.sName;
			}
			if (!TextUtils.isEmpty(mYJSInfo.sName)) {
				DemoApplication.getInstance().userInfo.sSpeciality = mYJSInfo.sName;
			}
			DemoApplication.getInstance().userInfo.sNowUniversity = getStr4TextView(mBenkeTv);
			// Derived from the label: the male label maps to "male", any other non-empty text to
			// "female".
			String sex = getStr4TextView(mSexTv);
			if (!TextUtils.isEmpty(sex)) {
				DemoApplication.getInstance().userInfo.SexID = sex.equals("男") ? "male"
						: "female";
			}
			DemoApplication.getInstance().userInfo.sName = getStr4TextView(mNameEt);
			DemoApplication.getInstance().userInfo.sPhone = getStr4TextView(mPhoneEt);
			// The new phone is also stored as login_name in the private "login_user" preferences.
			getSharedPreferences("login_user", MODE_PRIVATE).edit().putString("login_name", getStr4TextView(mPhoneEt)).commit();
			DemoApplication.getInstance().userInfo.StudentTypeID = StudentTypeID;
			DemoApplication.getInstance().userInfo.sAvatar = info.info.sAvatar;

			// Waits 1500 ms off the main thread, then posts 101 so finishing runs on the handler's
			// thread after the delay.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(101);
				}
			}).start();

		}
	};;

	/**
	 * Picker dialogs are created lazily once: undergraduate with one level and tag 1, graduate
	 * with three levels and tag 2, good-at with tag 3.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sex:
			showSexDialog();
			break;
		case R.id.yan_jiu_sheng:
			if (mYJSDialog == null) {
				mYJSDialog = new SchoolListDialog(this);
				mYJSDialog.setLevelCount(3);
				mYJSDialog.setSureBtnClickListener(this, 2);
				mYJSDialog.initData();
			}
			mYJSDialog.show();
			break;
		case R.id.shenfen:
			showShenfenDialog();
			break;
		case R.id.ben_ke:
			if (mSchoolListDialog == null) {
				mSchoolListDialog = new SchoolListDialog(this);
				mSchoolListDialog.setLevelCount(1);
				mSchoolListDialog.setSureBtnClickListener(this, 1);
				mSchoolListDialog.initData();
			}
			mSchoolListDialog.show();
			break;
		case R.id.xue_ke:
			// The good-at picker needs a graduate school first, since its result (tag 3) is
			// combined with the specialty ID and name.
			if (TextUtils.isEmpty(mYJSXuexiaoInfo.ID)) {
				showShortToast("就读研校或目标研校不能为空!");
			} else {
				if (mDiaBeGoodAt == null) {
					mDiaBeGoodAt = new DiaBeGoodAt(this);
					mDiaBeGoodAt.setSureBtnClickListener(this, 3);
				}
				mDiaBeGoodAt.show();
			}
			break;
		case R.id.sex_nan:
			mSexTv.setText("男");
			mSexStr = "male";
			mSeleSexDialog.dismiss();
			break;
		case R.id.sex_nv:
			mSexTv.setText("女");
			mSexStr = "female";
			mSeleSexDialog.dismiss();
			break;

		case R.id.sf_kaosheng:
			mSFTv.setText("考生");
			mYJSXXTv.setText("目标研校");
			StudentTypeID = "examinee";
			mShenfenDialog.dismiss();
			break;
		case R.id.sf_yanjiusheng:
			mSFTv.setText("研究生");
			mYJSXXTv.setText("就读研校");
			StudentTypeID = "senior";
			mShenfenDialog.dismiss();
			break;

		}
	}

	/**
	 * For tags 1 and 2 the object is a List of FindInfo; element 1 is taken as the school and, for
	 * tag 2, element 3 as the specialty. For tag 3 the placeholder "zhuanyeke" in seleted is
	 * replaced by the specialty ID, e.g. "zhuanyeke,12" with ID "305" becomes "305,12", and the
	 * default-course label in the display text is replaced by the specialty name.
	 */
	@Override
	public void onSureBtnClick(Object object, int tag, String seleted) {
		if (tag == 1) {
			@SuppressWarnings("unchecked")
			final List<FindInfo> infos = (List<FindInfo>) object;
			mBenkeInfo = infos.get(1);
			mBenkeTv.setText(mBenkeInfo.sName);
		} else  if (tag == 2) {
			@SuppressWarnings("unchecked")
			final List<FindInfo> infos = (List<FindInfo>) object;
			mYJSXuexiaoInfo = infos.get(1);
			mYJSInfo = infos.get(3);
			mYJSTv.setText(mYJSXuexiaoInfo.sName + "\n" + mYJSInfo.sName);
		} else if (tag == 3) {
			mXuekeIdStr = seleted.replace("zhuanyeke", mYJSInfo.ID);
			String str = (String) object;
			str = str.replace("专业课（默认）", mYJSInfo.sName);
			mXKTv.setText(str);
		}
	}

}
