package com.callevel.yantubao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.adapter.AdaCommentList;
import com.callevel.yantubao.event.AsyUpdateEvent;
import com.callevel.yantubao.info.CommentInfo;
import com.callevel.yantubao.info.DynamicInfo;
import com.callevel.yantubao.info.GetCommentListInfo;
import com.callevel.yantubao.info.GetDelreplyInfo;
import com.callevel.yantubao.info.GetZanInfo;
import com.callevel.yantubao.info.ReplyCommentInfo;
import com.callevel.yantubao.model.DeleteDynamicModel;
import com.callevel.yantubao.model.DelreplyModel;
import com.callevel.yantubao.model.GetCommentListModel;
import com.callevel.yantubao.model.ReplyCommentModel;
import com.callevel.yantubao.model.ZanModel;
import com.callevel.yantubao.share.ShareDialog;
import com.callevel.yantubao.view.RoundImageView;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Screen for a single dynamic post and its paged comment list. The header shows the post, and the
 * list loads comments a page at a time. Replying, liking and deleting a comment each go through a
 * lazily built model whose callback refreshes the header counts and posts an AsyUpdateEvent.
 * Deleting the whole post closes the screen with RESULT_OK.
 */
public class ActDynamicDetails extends BaseActivity implements AbsListView.OnScrollListener {

	@ViewInject(R.id.refresh_list)
	private PullToRefreshListView mRefreshList;

	@ViewInject(R.id.head)
	RoundImageView head;
	@ViewInject(R.id.delete)
	ImageButton delete;
	@ViewInject(R.id.name)
	TextView name;
	@ViewInject(R.id.vip)
	ImageView vip;
	@ViewInject(R.id.xuexiao)
	TextView xuexiao;
	@ViewInject(R.id.textView1)
	TextView content;
	@ViewInject(R.id.textView2)
	TextView pinglun;
	@ViewInject(R.id.time)
	TextView time;
	@ViewInject(R.id.imageView1)
	ImageView photo1;
	@ViewInject(R.id.imageView2)
	ImageView photo2;
	@ViewInject(R.id.imageView3)
	ImageView photo3;

	@ViewInject(R.id.editText1)
	EditText mReplyEt;
	@ViewInject(R.id.button1)
	Button mSendReplyBtn;
	@ViewInject(R.id.zan)
	TextView zan;

	@ViewInject(R.id.fenxiang)
	ImageButton fenxiang;

	@ViewInject(R.id.zan_people)
	TextView mZanPeopleTv;

	@ViewInject(R.id.tour)
	TextView mTourTv;

	@ViewInject(R.id.zoom_layout)
	private LinearLayout mZoomLayout;

	private DynamicInfo mInfo;

	private AdaCommentList mCommentAda;

	/**
	 * Paging cursor sent with every comment request. It starts empty, advances only when a page
	 * returns comments, and is reset to empty before the list is rebuilt after a comment deletion.
	 */
	private String mPaginationID = "";

	/**
	 * Member the next reply is addressed to. It defaults to the post author, is switched to a
	 * commenter by tapping a comment row, and is switched back by tapping the reply-count view.
	 */
	private String mReplyMemberID;

	private GetCommentListModel mGetCommentModel;

	private ReplyCommentModel mReplyModel;

	private ZanModel mZanModel;

	private DeleteDynamicModel mDeleteModel;

	private DelreplyModel mDelreplyModel;

	@Override
	protected void initView() {
		setContentView(R.layout.act_dynamic_details);
		ViewUtils.inject(this);

		// The post arrives as the serializable "info" extra, and every later step reads it. A
		// missing extra would fail at the ownership check just below.
		mInfo = (DynamicInfo) getIntent().getSerializableExtra("info");

		// The delete button is shown only when the logged-in user's ID equals the post's MemberID,
		// so only the author can open the delete-post dialog.
		if (DemoApplication.getInstance().userInfo.ID
				.equals(mInfo.MemberID)) {
			delete.setVisibility(View.VISIBLE);
		}
		mReplyMemberID = mInfo.MemberID;

		// Pulling from the bottom end, not the top, is what requests the next comment page through
		// refreshListener.
		mRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mRefreshList.setOnItemClickListener(this);

		// The adapter must exist before initData runs, because initData gives it an empty list.
		// commentPeopleClick receives taps on name and delete views inside each comment row.
		mCommentAda = new AdaCommentList(this, commentPeopleClick);

		initData(mInfo);
		registerOnClickListener(zan, pinglun, delete, mSendReplyBtn, fenxiang,
				head);
		mRefreshList.setOnScrollListener(this);
		mRefreshList.setOnRefreshListener(refreshListener);
		// The model is built with the list callback before the first getListData call, which needs
		// it.
		mGetCommentModel = new GetCommentListModel(mGetListCallback);
		getListData();
	}

	private void initData(DynamicInfo info) {
		DemoApplication.getInstance().bitmapUtils
				.display(head, info.sAvatar);
		content.setText(info.sContent);
		name.setText(info.sName);
		vip.setImageResource(DemoApplication.getInstance()
				.getVipView(info.lLevel,
						info.bSeniorAuthentication));

		// With no sUniversity, sNowUniversity is shown alone. Otherwise a speciality longer than
		// six characters goes on a second line; for example, a seven-character speciality gives
		// "University\nSpeciality" instead of "University | Speciality".
		if (TextUtils.isEmpty(info.sUniversity))
			xuexiao.setText(info.sNowUniversity);
		else {
			if (info.sSpeciality.length() > 6) {
				xuexiao.setText(info.sUniversity + "\n"
						+ info.sSpeciality);
			} else {
				xuexiao.setText(info.sUniversity + " | "
						+ info.sSpeciality);
			}
		}

		pinglun.setText(info.lReply);
		zan.setText(info.lZan);
		time.setText(info.dNewDate);
		mTourTv.setText("浏览" + info.lView + "次");
		// The liker line is hidden when sZan is empty; the like callback makes it visible again.
		if (TextUtils.isEmpty(info.sZan)) {
			mZanPeopleTv.setVisibility(View.GONE);
		}
		mZanPeopleTv.setText(info.sZan);

		// All three thumbnails are cleared first, so a post with one image leaves photo2 and
		// photo3 blank. The loop fills at most the first three slots, and further images get no
		// thumbnail.
		photo1.setImageDrawable(null);
		photo2.setImageDrawable(null);
		photo3.setImageDrawable(null);

		photo1.setOnClickListener(photoListener);
		photo2.setOnClickListener(photoListener);
		photo3.setOnClickListener(photoListener);

		for (int i = 0; i < info.images.size(); i++) {
			if (i == 0)
				DemoApplication.getInstance().bitmapUtils
						.display(photo1, info.images.get(i).sThumb);
			if (i == 1)
				DemoApplication.getInstance().bitmapUtils
						.display(photo2, info.images.get(i).sThumb);
			if (i == 2)
				DemoApplication.getInstance().bitmapUtils
						.display(photo3, info.images.get(i).sThumb);
		}

		// Each call resets the adapter to an empty list and reattaches it, discarding any comments
		// already shown.
		mCommentAda.setData(new ArrayList<CommentInfo>());
		mRefreshList.setAdapter(mCommentAda);
	}

	/**
	 * Shared between photoListener and showBigImage: a tap on imageView2 sets it to 1, and the
	 * viewer then opens at the second URI.
	 */
	int index = 0;
	View.OnClickListener photoListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				index = 0;
				showBigImage();
				break;

			case R.id.imageView2:
				index = 1;
				showBigImage();
				break;

			case R.id.imageView3:
				index = 2;
				showBigImage();
				break;
			}
		}
	};

	private void showBigImage() {
		// The viewer gets the original-size URL of every image, including any beyond the three
		// thumbnails.
		ArrayList<String> uris = new ArrayList<String>();
		for (int i = 0; i < mInfo.images.size(); i++) {
			uris.add(mInfo.images.get(i).sOrigPic);
		}
		Intent intent = new Intent(this, ActShowMultipleImage.class);
		intent.putExtra("index", index);
		intent.putStringArrayListExtra("uris", uris);
		startActivity(intent);
	}

	/**
	 * The progress dialog opened here is closed in mGetListCallback.end(), which also ends the
	 * pull-to-refresh animation.
	 */
	private void getListData() {
		showProgressDialog();
		mGetCommentModel.doNet(mInfo.ID, mPaginationID);
	}

	PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			getListData();
		}
	};

	MyRequestCallback<GetCommentListInfo> mGetListCallback = new MyRequestCallback<GetCommentListInfo>(
			this) {
		@Override
		public void end() {
			mRefreshList.onRefreshComplete();
			disappearProgressDialog();
		};

		@Override
		public void onSuccess(GetCommentListInfo info) {
			// New comments are appended, not replacing the list. An empty page leaves the cursor
			// unchanged, so the next pull repeats the same request.
			if (info.info.commentInfos.size() > 0) {
				mCommentAda.addAll(info.info.commentInfos);
				mCommentAda.notifyDataSetChanged();

				mPaginationID = info.info.PaginationID;
			}

			super.onSuccess(info);
		}
	};

	@Override
	public void onClick(View v) {
		Log.i("tan", "onClick");
		switch (v.getId()) {
		// Tapping the reply count readdresses the reply to the post author.
		case R.id.textView2:

			mReplyMemberID = mInfo.MemberID;
			mReplyEt.setHint("回复 " + mInfo.sName);
			mReplyEt.requestFocus();
			break;
		case R.id.button1:

			// Blank input stops here with a toast, before any progress dialog or request.
			String content = getStr4TextView(mReplyEt);
			if (TextUtils.isEmpty(content)) {
				showShortToast("回复内容不能为空！");
				return;
			}

			showProgressDialog("正在提交");
			// Each model is created on first use and reused afterwards, always bound to the same
			// callback.
			if (null == mReplyModel)
				mReplyModel = new ReplyCommentModel(mReplyCallback);
			mReplyModel.doNet(mInfo.ID, mReplyMemberID, content);

			break;

		case R.id.head:
			Intent i = new Intent(this, ActPersonalHomePage.class);
			i.putExtra("id", mInfo.MemberID);
			startActivity(i);
			break;
		case R.id.delete:
			showDeleteDialog();
			break;
		case R.id.fenxiang:
			// The share image is the first original picture, or an empty string when the post has
			// no images.
			String url = "";
			if(mInfo.images.size()>0)
				url = mInfo.images.get(0).sOrigPic;
			ShareDialog share = new ShareDialog(this);
			share.show(mInfo.sShareUrl, mInfo.sContent,
					url);
			break;
		case R.id.zan:

			showProgressDialog("正在请求");
			if (null == mZanModel)
				mZanModel = new ZanModel(mZanCallback);
			mZanModel.doNet(mInfo.ID);
			break;
		}
	}

	MyRequestCallback<ReplyCommentInfo> mReplyCallback = new MyRequestCallback<ReplyCommentInfo>(
			this) {
		@Override
		public void end() {
			disappearProgressDialog();
		}

		@Override
		public void onSuccess(ReplyCommentInfo info) {
			// The server's reply count overwrites the local copy. The event carries the updated
			// mInfo so other screens listening for "friends_dynamic_info" can refresh their copy
			// of the post.
			mInfo.lReply = info.info.lReply;
			pinglun.setText(mInfo.lReply);
			showShortToast("评论成功！");
			mReplyEt.setText("");

			EventBus.getDefault()
					.post(new AsyUpdateEvent(mInfo, "friends_dynamic_info"));

			super.onSuccess(info);
			// The reload keeps the current cursor, so it appends the page after the last one
			// loaded. The comment-delete callback instead clears both before reloading.
			getListData();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is reduced by one before indexing the adapter, so position 1 maps to
		// the first comment.
		mReplyMemberID = mCommentAda.get(position - 1).MemberID;
		mReplyEt.setHint("回复 " + mCommentAda.get(position - 1).from);
		mReplyEt.requestFocus();
	}

	View.OnClickListener commentPeopleClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.from:
				// Row views carry different tags: the commenter's member ID on "from", the Integer
				// row index on "delete", and the target member ID on any other view routed here.
				String fromId = (String) v.getTag();
				Intent intent1 = new Intent(ActDynamicDetails.this,
						ActPersonalHomePage.class);
				intent1.putExtra("id", fromId);
				startActivity(intent1);
				break;
			case R.id.delete:
				Log.i("tan", "删除");
				final int pos= (Integer) v.getTag();
				showDeleteReplyDialog(pos);
				break;
			default:
				Log.i("tan", "点击到我了");
				String toId = (String) v.getTag();
				Intent intent = new Intent(ActDynamicDetails.this,
						ActPersonalHomePage.class);
				intent.putExtra("id", toId);
				startActivity(intent);
				break;
			}
		}
	};

	MyRequestCallback<GetZanInfo> mZanCallback = new MyRequestCallback<GetZanInfo>(
			this) {
		@Override
		public void end() {
			disappearProgressDialog();
		}

		@Override
		public void onSuccess(GetZanInfo info) {
			showShortToast("操作成功！");
			zan.setText(info.info.lZan);
			mZanPeopleTv.setVisibility(View.VISIBLE);
			mZanPeopleTv.setText(info.info.sZan);
			mInfo.lZan = info.info.lZan;
			mInfo.sZan = info.info.sZan;

			EventBus.getDefault()
					.post(new AsyUpdateEvent(mInfo, "friends_dynamic_info"));

			super.onSuccess(info);
		}
	};

	protected void showDeleteReplyDialog(final int pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除 ？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showProgressDialog("正在删除");

				if (null == mDelreplyModel)
					mDelreplyModel = new DelreplyModel(mDeleteReplyBaCallback);
				// pos is used directly as the adapter index, with no offset, because it comes from
				// the row's delete tag rather than from a list position.
				mDelreplyModel.doNet(mCommentAda.get(pos).ID);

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

	MyRequestCallback<GetDelreplyInfo> mDeleteReplyBaCallback = new MyRequestCallback<GetDelreplyInfo>(
			this) {

		@Override
		public void end() {
			disappearProgressDialog();
		}

		@Override
		public void onSuccess(GetDelreplyInfo info) {
			showShortToast("删除成功！");
			// The list is emptied and the cursor reset, so getListData below rebuilds the comments
			// from the first page.
			mCommentAda.clear();
			mPaginationID = "";
			mInfo.lReply = info.info.lReply;
			pinglun.setText(mInfo.lReply);

			EventBus.getDefault()
			.post(new AsyUpdateEvent(mInfo, "friends_dynamic_info"));
			
			super.onSuccess(info);
			getListData();
		}
	};

	protected void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除 ？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showProgressDialog("正在删除");

				if (null == mDeleteModel)
					mDeleteModel = new DeleteDynamicModel(mDeleteBaCallback);
				mDeleteModel.doNet(mInfo.ID);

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

	MyRequestCallback<BaseInfo> mDeleteBaCallback = new MyRequestCallback<BaseInfo>(
			this) {

		@Override
		public void end() {
			disappearProgressDialog();
		}

		@Override
		public void onSuccess(BaseInfo info) {
			showShortToast("删除成功！");
			// Returns the launching intent with RESULT_OK so the caller can react to the deletion,
			// then closes the screen.
			setResult(RESULT_OK, getIntent());
			finish();
			super.onSuccess(info);
		}
	};

	/**
	 * Y coordinate of the last ACTION_DOWN, compared on ACTION_UP to measure the swipe.
	 */
	private double oldY = 0;

	// Swiping up hides the header; swiping down while the list is at its top shows it again
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			oldY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			double newY = ev.getY();
			// Up and down swipes must each exceed 100 pixels. For example, down at 500 and up at
			// 350 gives 150 and hides the header. Down at 350 and up at 500 shows it, but only
			// when scrollFlag is true.
			if (oldY - newY > 100) {
				hideView();
			} else if (newY - oldY > 100 && scrollFlag) {
				showView();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void hideView() {
		if (mZoomLayout.getVisibility() == View.VISIBLE) {
			mZoomLayout.setVisibility(View.GONE);
			// The refresh indicator is also ended when the header collapses.
			mRefreshList.onRefreshComplete();
		}
	}

	private void showView() {
		if (mZoomLayout.getVisibility() == View.GONE) {
			mZoomLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Becomes true when the first visible child's top is at or below the list's top edge. It is
	 * updated only while the list has more than one child, so otherwise it keeps its last value.
	 */
	boolean scrollFlag = false;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With one child or none, the flag is left unchanged.
		if (view.getChildCount() > 1) {
			View v = view.getChildAt(0);
			if (v.getTop() >= 0) {
				scrollFlag = true;
			} else {
				scrollFlag = false;
			}
		}
	}

}
