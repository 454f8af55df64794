/*
 * Shows one question with its list of answers and the actions around it: replying with text or a
 * photo, thanking or adopting an answer, opening a chat with an answerer, adding to the prize and
 * reporting. initView either fetches the question by id or uses the AskInfo passed in the intent,
 * and initData then fills the header, builds the adapter to match whether the current user asked
 * the question, and loads the first page of answers. Each network action goes through a model
 * created on first use and a MyRequestCallback whose end() dismisses the progress dialog. A chosen
 * photo is decoded on a worker thread into mPhoto, uploaded when the handler gets message 100, and
 * the upload's picture ID is then posted as an answer. PaginationID is the paging cursor shared by
 * every list reload.
 */
package com.callevel.yantubao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;
import cn.quatato.app.utils.Base64Coder;
import cn.quatato.app.utils.BitmapUtil;
import cn.quatato.app.utils.CommonUtil;

import com.callevel.yantubao.adapter.AdaAnswerDetails;
import com.callevel.yantubao.db.DBUtils;
import com.callevel.yantubao.db.TempQuestionInfo;
import com.callevel.yantubao.info.AskInfo;
import com.callevel.yantubao.info.GetAskInfo;
import com.callevel.yantubao.info.GetMyAnswerListInfo;
import com.callevel.yantubao.info.GetPicInfo;
import com.callevel.yantubao.info.UserInfo;
import com.callevel.yantubao.model.AdoptModel;
import com.callevel.yantubao.model.AnswerModel;
import com.callevel.yantubao.model.GetAskInfoModel;
import com.callevel.yantubao.model.GetReplyListModel;
import com.callevel.yantubao.model.ReportModel;
import com.callevel.yantubao.model.SetPrizeModel;
import com.callevel.yantubao.model.ThanksModel;
import com.callevel.yantubao.model.UploadPicModel;
import com.callevel.yantubao.view.RoundImageView;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.example.yantubao.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * 这是一个回答页面，可以进行回答，采纳答案，追问，增加悬赏等操作
 * 
 *
 */

public class ActQuestionDetails extends BaseActivity implements OnScrollListener{

	@ViewInject(R.id.other)			ImageView mOtherIv;
	@ViewInject(R.id.head)			RoundImageView mHeadIv;
	@ViewInject(R.id.qian)			TextView mQianTv;
	@ViewInject(R.id.zhuanye)		TextView mZhuanyeTv;
	@ViewInject(R.id.time)			TextView mTimeTv;
	@ViewInject(R.id.name)			TextView mNameTv;
	@ViewInject(R.id.content)		TextView mContentTv;
	@ViewInject(R.id.imageView1)	ImageView mImageView;
	@ViewInject(R.id.image_layout)	LinearLayout mImageLayout;
	@ViewInject(R.id.zhuida)		Button mZhuiDaBtn;
	@ViewInject(R.id.editText1)		EditText mReplyEt;
	@ViewInject(R.id.button1)		Button mSendReplyBtn;
	@ViewInject(R.id.add_photo)		ImageView mAddPhoto;
	@ViewInject(R.id.refresh_list)	PullToRefreshListView mRefreshList;
	@ViewInject(R.id.info_layout)	LinearLayout mInfoLayout;
	/**
	 * Paging cursor sent with each list request. An empty value asks for the first page. It
	 * changes only when a page brings items, and thanks and adopt reset it to empty to reload from
	 * the start.
	 */
	private String PaginationID = "";
	
	AdaAnswerDetails mReplyAda;
	GetReplyListModel mGetReplyListModel;
	AnswerModel mAnswerModel;
	GetAskInfoModel mGetAskInfoModel;
	ReportModel mReportModel;
	SetPrizeModel mSetPrizeModel;
	UploadPicModel mUploadPicModel;
	ThanksModel mThanksModel;
	AdoptModel mAdoptModel;
	
	/**
	 * Filled in initView before any image load, because bitmapCallback reads widthPixels to size
	 * the question image.
	 */
	public DisplayMetrics dm;
	/**
	 * Local copy of the prize, parsed in initData and raised by 5 on each successful add so the
	 * label can update without a refetch.
	 */
	int lPrize = 0 ;
	
	/**
	 * Sizes the question image to the screen width less 24dp and keeps the bitmap's aspect ratio.
	 */
	BitmapLoadCallBack<ImageView> bitmapCallback = new BitmapLoadCallBack<ImageView>() {

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
			
			int bitmapW = bitmap.getWidth();
			int bitmapH = bitmap.getHeight();
			
			int width = dm.widthPixels - CommonUtil.dip2px(ActQuestionDetails.this, 24);
			// The product and division run in int before the result becomes a float, so any
			// fraction is dropped. For example, width 696 and a 1000x750 bitmap give 696*750/1000
			// = 522.
			float height = width * bitmapH / bitmapW;
			// The cast requires the image's parent to be a LinearLayout.
			LayoutParams params = (LayoutParams) container.getLayoutParams();
			params.height = (int) height;
			params.width = width;
			
			container.setLayoutParams(params);
			container.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri, Drawable drawable) {
			
		}
	};
	
	/**
	 * The list only pulls from the end, so a pull asks for the page after the current cursor.
	 */
	OnRefreshListener refreshListener = new OnRefreshListener<View>() {

		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			getList(PaginationID);
		}
	};
	
	/**
	 * Used when the screen is opened with an id. The fetched question is stored in mCurrentInfo
	 * before initData runs, because initData compares mCurrentInfo.MemberID with the logged-in
	 * user.
	 */
	MyRequestCallback<GetAskInfo> mGetAskInfoCallback = new MyRequestCallback<GetAskInfo>(this) {
		
		@Override
		public void end() {
			disappearProgressDialog();
		}
		
		@Override
		public void onSuccess(GetAskInfo info) {
			super.onSuccess(info);
			mCurrentInfo = info.getInfo;
			initData(info.getInfo);
		};
	};
	
	/**
	 * Appends one page of answers. An empty page leaves both the cursor and the list unchanged, so
	 * the next pull sends the same cursor again.
	 */
	MyRequestCallback<GetMyAnswerListInfo> getListCallback = new MyRequestCallback<GetMyAnswerListInfo>(this) {
		
		@Override
		public void end() {
			// Stops the pull indicator as well as the dialog, so the list can be pulled again.
			mRefreshList.onRefreshComplete();
			disappearProgressDialog();
		}
		
		@Override
		public void onSuccess(GetMyAnswerListInfo info) {
			if (info.info.lists.size() > 0) {
				PaginationID = info.info.PaginationID;
				mReplyAda.addAll(info.info.lists);
				mReplyAda.notifyDataSetChanged();
			}
			
			super.onSuccess(info);
		}
	};
	
	/**
	 * After an answer is posted, the input is cleared, RESULT_OK tells the caller something
	 * changed, and the list is asked for the page after the current cursor rather than reloaded
	 * from the start.
	 */
	MyRequestCallback<BaseInfo> mAnswerCallback = new MyRequestCallback<BaseInfo>(this) {
		public void end() {
			disappearProgressDialog();
		};
		
		@Override
		public void onSuccess(BaseInfo info) {
			super.onSuccess(info);
			showShortToast("回答成功！");
			mReplyEt.setText("");
			setResult(RESULT_OK, getIntent());
			getList(PaginationID);
		}
	};
	
	
	/**
	 * Handed to the adapter for row views. Each row view carries its list position as a tag, and
	 * that tag is used to look up the AskInfo of the answer.
	 */
	OnClickListener listItemOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.name:
			case R.id.head:
				int pos = (Integer) v.getTag();
				String id = mReplyAda.get(pos).MemberID;
				Intent intent = new Intent(ActQuestionDetails.this, ActPersonalHomePage.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;
			// Saves a local UserInfo for the answerer if none exists under that login name. It
			// then opens the chat with a TempQuestionInfo that holds the question text, the answer
			// text and the first picture of each, if any.
			case R.id.zhuiwen:
				
				int p = (Integer) v.getTag();
				AskInfo info = mReplyAda.get(p);
				
				UserInfo userInfo = DBUtils.findUserInfo(ActQuestionDetails.this, info.sLoginName);
				if (userInfo == null) {
					UserInfo userinfo1 = new UserInfo();
					userinfo1.name = info.sLoginName;
					userinfo1.setHead(info.sAvatar);
					userinfo1.setNick(info.sName);
					DBUtils.save(ActQuestionDetails.this, userinfo1);
				}
				
								
				Intent chatintent = new Intent(ActQuestionDetails.this, ChatActivity.class);
				chatintent.putExtra("name", info.sName);
				chatintent.putExtra("userId", info.sLoginName);
				
				TempQuestionInfo ti = new TempQuestionInfo();
				ti.question = mCurrentInfo.sDescription;
				if (mCurrentInfo.arrPic.size() > 0) {
					ti.questionImage = mCurrentInfo.arrPic.get(0).sOrigPic;
				}
				ti.answer = info.sDescription;
				if (info.arrPic.size() > 0)
					ti.answerImage = info.arrPic.get(0).sOrigPic;
				
				chatintent.putExtra("question_info", ti);
				startActivity(chatintent);
				
				break;
				
			// Sends the question ID and the tapped answer's ID. mThanksCallback reloads the list
			// when the request succeeds.
			case R.id.ganxie:
				int position = (Integer) v.getTag();
				
				showProgressDialog("正在操作");
				// 点击去感谢
				if (mThanksModel == null) {
					mThanksModel = new ThanksModel(mThanksCallback);
				}
				mThanksModel.doNet(mCurrentInfo.ID, mReplyAda.get(position).ID);
				break;
				
			case R.id.caina:
				TextView caina = (TextView) v;
				
				// The button's label serves as the adopted state, so an answer that already shows
				// this text sends no request.
				if (caina.getText().equals("已采纳")) {
					break;
				}
				
				int p1 = (Integer) v.getTag();
				
				showProgressDialog("正在操作");
				// 点击采纳
				if (mAdoptModel == null) {
					mAdoptModel = new AdoptModel(mAdoptCallback);
				}
				mAdoptModel.doNet(mCurrentInfo.ID, mReplyAda.get(p1).ID);
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * On success the adapter is emptied and the cursor reset, so the reload starts from the first
	 * page and shows the updated answers.
	 */
	MyRequestCallback<BaseInfo> mThanksCallback = new MyRequestCallback<BaseInfo>(this) {
		
		@Override
		public void end() {
			disappearProgressDialog();
		}
		
		@Override
		public void onSuccess(BaseInfo info) {
			super.onSuccess(info);
			showShortToast("感谢成功！");
			mReplyAda.clear();
			PaginationID="";
			getList(PaginationID);
		}
	};
	
	
	/**
	 * Sets bAnswered to "1" locally so that other() refuses further prize additions, passes the
	 * updated question to the adapter, then reloads the answers from the first page.
	 */
	MyRequestCallback<BaseInfo> mAdoptCallback = new MyRequestCallback<BaseInfo>(this) {
		
		@Override
		public void end() {
			disappearProgressDialog();
		}
		
		@Override
		public void onSuccess(BaseInfo info) {
			super.onSuccess(info);
			showShortToast("采纳成功！");
			mCurrentInfo.bAnswered = "1";
			mReplyAda.setCurrentInfo(mCurrentInfo);
			mReplyAda.clear();
			PaginationID="";
			setResult(RESULT_OK);
			getList(PaginationID);
		}
	};
	
	/**
	 * Adds the same fixed 5 that the confirm dialog names. For example, a prize of 10 shows 15 and
	 * makes the label visible even if it was hidden.
	 */
	MyRequestCallback<BaseInfo> mPrizeCallback = new MyRequestCallback<BaseInfo>(this) {
		
		@Override
		public void end() {
			disappearProgressDialog();
		}
		
		@Override
		public void onSuccess(BaseInfo info) {
			showShortToast("添加成功！");
			lPrize += 5;
			mQianTv.setText(lPrize + "");
			mQianTv.setVisibility(View.VISIBLE);
			setResult(RESULT_OK, getIntent());
			super.onSuccess(info);
		}
	};
	
	
	MyRequestCallback<BaseInfo> mReportCallback = new MyRequestCallback<BaseInfo>(this) {
		@Override
		public void end() {
			disappearProgressDialog();
		}
		
		@Override
		public void onSuccess(BaseInfo info) {
			showShortToast("举报成功！");
			super.onSuccess(info);
		}
	};
	
	
	/**
	 * Created on the main thread during field initialisation, so messages sent from the photo
	 * worker thread are handled there. Message 100 means mPhoto is ready and 101 means the image
	 * could not be read.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case 100:
				disappearProgressDialog();
				showProgressDialog("正在上传...");
				if (mUploadPicModel == null) {
					mUploadPicModel = new UploadPicModel(mUploadPicCallback);
				}
				// The worker assigns mPhoto before it sends message 100, so the bitmap is in place
				// here and is sent as Base64.
				mUploadPicModel.doNet(Base64Coder.bitmapToBase64(mPhoto));
				break;
			case 101:
				disappearProgressDialog();
				showShortToast("获取图片出错！");
				break;
			}
		
		};
	};
	
	/**
	 * The question on screen. It comes from the intent or from mGetAskInfoCallback and supplies
	 * the IDs for every action.
	 */
	AskInfo mCurrentInfo;
	
	/**
	 * After an upload the answer is posted with the picture ID and empty text, and mAnswerCallback
	 * then handles it like a text answer.
	 */
	MyRequestCallback<GetPicInfo> mUploadPicCallback = new MyRequestCallback<GetPicInfo>(this) {
			
		@Override
		public void end() {
			disappearProgressDialog();
		}
		
		@Override
		public void onSuccess(GetPicInfo info) {
			if (mAnswerModel == null) {
				mAnswerModel = new AnswerModel(mAnswerCallback);
			}
			mAnswerModel.doNet(mCurrentInfo.ID, info.picInfo.ID, "");
		}
	};
	
	private Bitmap mPhoto;
	
	@Override
	protected void initView() {
		setContentView(R.layout.act_question_details);
		ViewUtils.inject(this);
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// The intent can carry a full AskInfo under "info" or just a question id under "id".
		mCurrentInfo = (AskInfo) getIntent().getSerializableExtra("info");
		String id = getIntent().getStringExtra("id");
		
		mRefreshList.setOnScrollListener(this);
		mRefreshList.setMode(Mode.PULL_FROM_END);
		mRefreshList.setOnRefreshListener(refreshListener);
		mRefreshList.setAdapter(mReplyAda);
		
		// A non-empty id takes precedence, and the header waits for the fetch. Otherwise the
		// passed AskInfo is shown at once.
		if (!TextUtils.isEmpty(id)) {
			showProgressDialog();
			mGetAskInfoModel  = new GetAskInfoModel(mGetAskInfoCallback);
			mGetAskInfoModel.doNet(id);
		}else{
			initData(mCurrentInfo);
		}
		
		registerOnClickListener(mSendReplyBtn, mAddPhoto, mImageView, mHeadIv);
	}
	
	/**
	 * Shows the dialog and requests the page after the given cursor. mCurrentInfo must already be
	 * set.
	 */
	private void getList(String page) {
		showProgressDialog();
		if (mGetReplyListModel == null) {
			mGetReplyListModel = new GetReplyListModel(getListCallback);
		}
		
		mGetReplyListModel.doNet(page, mCurrentInfo.ID);
	}
	
	/**
	 * Fills the header from the given question and builds a fresh adapter. The adapter must be set
	 * on the list here, because this is the point where it is created.
	 */
	private void initData(AskInfo info) {
		
		DemoApplication.getInstance().bitmapUtils.display(mHeadIv, info.sAvatar);
		
		if (TextUtils.isEmpty(info.sUniversity)) {
			mZhuanyeTv.setText(info.sSpeciality);
		}else {
			mZhuanyeTv.setText(info.sUniversity + "  " + info.sSpeciality);
		}
		
		mTimeTv.setText(info.dNewDate);
		
		// The prize is optional. A non-empty value must be numeric, or parseInt throws
		// NumberFormatException.
		if (!TextUtils.isEmpty(info.lPrize)) {
			
			lPrize = Integer.parseInt(info.lPrize);
			mQianTv.setText(info.lPrize);
			mQianTv.setVisibility(View.VISIBLE);
		}
		
		mNameTv.setText(info.sName);
		mContentTv.setText(info.sDescription);
		if (info.arrPic.size() > 0) {
			DemoApplication.getInstance().bitmapUtils.display(mImageView, info.arrPic.get(0).sOrigPic, bitmapCallback);
		}
				
		// The question's owner gets adapter mode 1, and the other icon becomes the add-money
		// image. Everyone else gets mode 0 and the reply bar.
		if (DemoApplication.getInstance().ID.equals(mCurrentInfo.MemberID)) {
			mReplyAda = new AdaAnswerDetails(this, 1, listItemOnClickListener);
			mOtherIv.setImageResource(R.drawable.ico_add_money);
		} else {
			mReplyAda = new AdaAnswerDetails(this, 0, listItemOnClickListener);
			getView(R.id.huida_layout).setVisibility(View.VISIBLE);
		}
		
		mReplyAda.setCurrentInfo(info);
		
		mRefreshList.setAdapter(mReplyAda);
		
		getList(PaginationID);
		
	}
	
	/***
	 * 
	 * 其他按钮，可以显示举报或者加钱
	 * @param view
	 *         
	 */
	public void other(View view) {
		// 如果是提问的人的问题
		
		if (DemoApplication.getInstance().ID.equals(mCurrentInfo.MemberID)) {

			// "1" marks a question whose answer has been adopted.
			if ("1".equals(mCurrentInfo.bAnswered)) {
				showShortToast("当前问题已被采纳，不能添加悬赏值！");
			}else {
				showPrizeDialog();
			}
		}else {
			showComplaintDialog();
		}
	}
	
	/***
	 * 
	 * 添加悬赏值的点击事件 
	 * 
	 */
	protected void showPrizeDialog() {
		// The amount is fixed at five, and no amount is sent with the request, which passes only
		// the question ID and an empty string.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认增加五个小途币 ？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgressDialog();
				if (mSetPrizeModel == null) {
					mSetPrizeModel = new SetPrizeModel(mPrizeCallback);
				}
				mSetPrizeModel.doNet(mCurrentInfo.ID, "");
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
	
	
	/***
	 * 
	 * 举报的点击事件 
	 * 
	 */
	protected void showComplaintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认投诉此人吗 ？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends only the question ID. The tapped icon opens this dialog only for users who
				// did not ask the question.
				showProgressDialog();
				if (mReportModel == null) {
					mReportModel = new ReportModel(mReportCallback);
				}
				mReportModel.doNet(mCurrentInfo.ID);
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
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView1:
			Intent intent = new Intent(this, ActShowSingleImage.class);
			// Opens the question's first picture. This image view is shown only when the question
			// has a picture loaded into it.
			intent.putExtra("uri", mCurrentInfo.arrPic.get(0).sOrigPic);
			startActivity(intent);
			break;

		case R.id.button1:
			
			String content = getStr4TextView(mReplyEt);
			if(TextUtils.isEmpty(content)){
				showShortToast("回答内容不能为空！");
				return;
			}
			
			// Hides the keyboard through the focused view's window token before the request
			// starts.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			showProgressDialog("正在提交");
			if (mAnswerModel == null) {
				mAnswerModel = new AnswerModel(mAnswerCallback);
			}
			// A text answer is sent with an empty picture ID, and a photo answer sends the
			// reverse.
			mAnswerModel.doNet(mCurrentInfo.ID, "", content);
			
			break;
			
		case R.id.head:
			Intent intent3 = new Intent(this, ActPersonalHomePage.class);
			intent3.putExtra("id", mCurrentInfo.MemberID);
			startActivity(intent3);
			break;
			
		case R.id.add_photo:
			
			// The picker is given a folder under external storage. Request code 100 is matched in
			// onActivityResult.
			File dir = new File(Environment.getExternalStorageDirectory() + "/yantubao");
			
			Intent intent2 = new Intent(this, AtyPhotoSelect.class);
			intent2.putExtra("path", dir.getPath());
			startActivityForResult(intent2, 100);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case 100:
			if (data != null) {
				showProgressDialog();
				new Thread(new Runnable() {
					@SuppressLint("NewApi")
					public void run() {
						Bitmap image;
						// The result can arrive as a content URI or as a bitmap in the "data"
						// extra, and each form is handled separately.
						Uri mImageCaptureUri = data.getData();
						if (mImageCaptureUri != null) {
							try {
								image = Media.getBitmap(getContentResolver(), mImageCaptureUri);
								if (image != null) {

									// The original is recycled once BitmapUtil.comp has returned
									// its smaller copy.
									Bitmap small = BitmapUtil.comp(image, 300f, 300f);
									Log.i("tan", "压缩后多大：" + small.getByteCount());
									image.recycle();

									// A bitmap taller than it is wide is rotated by -90 degrees
									// before upload. For example, 225x300 becomes 300x225. The
									// bitmap from the extras path is not rotated.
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
								handler.sendEmptyMessage(101);
							}
						} else {
							Bundle extras = data.getExtras();
							if (extras != null) {
								image = extras.getParcelable("data");
								if (image != null) {
									Bitmap small = BitmapUtil.comp(image, 300f, 300f);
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
	
	
	/**
	 * Y position of the last ACTION_DOWN. ACTION_UP compares against it to detect a vertical
	 * swipe.
	 */
	private double oldY = 0;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			oldY = ev.getY();
			break;

		case MotionEvent.ACTION_UP:
			double newY = ev.getY();
			// A swipe up of more than 100 pixels hides the header, and a swipe down of the same
			// size shows it only when the list is at its top. For example, down at 600 and up at
			// 450 is 150, so the header hides.
			if (oldY - newY > 100) {
				hideView();
			} else if (newY - oldY > 100){
				if (scrollFlag) {
					showView();
				}
			}
			
			break;
		default:
			break;
		}

		// The event is always passed on, so the list still scrolls and pulls as usual.
		return super.dispatchTouchEvent(ev);
	}
	
	private void hideView() {
		if (mInfoLayout.getVisibility() == View.VISIBLE) {
			mInfoLayout.setVisibility(View.GONE);
		}
	}
	
	private void showView() {
		if (mInfoLayout.getVisibility() == View.GONE) {
			mInfoLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * True when the first visible row's top is at or below the list's top edge, meaning the list
	 * is scrolled to its start. It is updated only while more than one child is laid out.
	 */
	boolean scrollFlag = false;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view.getChildCount() > 1) {
			if (view.getChildAt(0).getTop() >= 0) {
				scrollFlag = true;
			}else {
				scrollFlag = false;
			}
		}
	}
}
