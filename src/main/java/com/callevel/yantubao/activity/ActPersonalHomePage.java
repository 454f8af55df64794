/*
 * Shows one user's profile page with three tabs backed by separate pull-to-refresh lists: that
 * user's posts (dynamics), their answers and their questions. initView reads the user from the
 * launching Intent, either as a full SeniorInfo, a bare "id" or a "loginName"; in the last two
 * cases it fetches the profile first and only then fills the header and loads the first page of
 * posts. Each list keeps its own pagination ID, which is sent with the next request and replaced
 * after each non-empty page is appended. Clicks on the header, on list items and on row buttons
 * start follow, like, delete, share, chat or post requests. Upward and downward swipes hide and
 * show the header, and EventBus events keep post rows in step with changes made on other screens.
 */
package com.callevel.yantubao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.adapter.AdaAnswerList;
import com.callevel.yantubao.adapter.AdaDongtaiList;
import com.callevel.yantubao.adapter.AdaMyAnswerList;
import com.callevel.yantubao.db.DBUtils;
import com.callevel.yantubao.event.AsyUpdateEvent;
import com.callevel.yantubao.info.AskInfo;
import com.callevel.yantubao.info.DynamicInfo;
import com.callevel.yantubao.info.GetAskListInfo;
import com.callevel.yantubao.info.GetAttentInfo;
import com.callevel.yantubao.info.GetDynamicListInfo;
import com.callevel.yantubao.info.GetMyAnswerListInfo;
import com.callevel.yantubao.info.GetSeniorIndexInfo;
import com.callevel.yantubao.info.GetZanInfo;
import com.callevel.yantubao.info.SeniorInfo;
import com.callevel.yantubao.info.UserInfo;
import com.callevel.yantubao.model.DeleteDynamicModel;
import com.callevel.yantubao.model.GetAttentModel;
import com.callevel.yantubao.model.GetDynamicListModel;
import com.callevel.yantubao.model.GetMyAnswerListModel;
import com.callevel.yantubao.model.GetMyAskListModel;
import com.callevel.yantubao.model.GetSeniorIndexModel;
import com.callevel.yantubao.model.ZanModel;
import com.callevel.yantubao.share.ShareDialog;
import com.callevel.yantubao.view.RoundImageView;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.example.yantubao.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.Random;

/**
 *  个人主页
 */
public class ActPersonalHomePage extends BaseActivity implements AbsListView.OnScrollListener{

	@ViewInject(R.id.name)
	private TextView mNameTv;
	@ViewInject(R.id.head)
	private RoundImageView mHeadIv;

	@ViewInject(R.id.my_dynamic)
	private TextView mMyDynamicTv;
	@ViewInject(R.id.my_a)
	private TextView mMyAnswersTv;
	@ViewInject(R.id.my_q)
	private TextView mMyQuestionsTv;

	@ViewInject(R.id.question)
	private TextView mQuestionTv;
	@ViewInject(R.id.answer)
	private TextView mAnswerTv;

	@ViewInject(R.id.xuexiao)
	private TextView mSchoolTv;

	@ViewInject(R.id.sex)
	private ImageView mSexIv;
	@ViewInject(R.id.vip)
	private ImageView mVipIv;
	@ViewInject(R.id.care_iv)
	private ImageView mCareIv;
	@ViewInject(R.id.buttom)
	private Button mBtn;
	@ViewInject(R.id.edit)
	private TextView mEditTv;

	@ViewInject(R.id.refresh_list)
	private PullToRefreshListView mRefreshList;
	@ViewInject(R.id.refresh_list1)
	private PullToRefreshListView mAnswerRefreshList;
	@ViewInject(R.id.refresh_list2)
	private PullToRefreshListView mQuestionRefreshList;

	@ViewInject(R.id.care_num)
	private TextView mCareCountTv;
	@ViewInject(R.id.album)
	private ImageView mAlbumIv;

	@ViewInject(R.id.care_layout)
	private LinearLayout mCareLayout;

	/**
	 * Profile being shown. It is null until the Intent supplies it or the profile request returns,
	 * so every list request has to wait for it because they all send its ID.
	 */
	private SeniorInfo mCurrentInfo;
	private AdaDongtaiList mDynamicAda;
	AdaAnswerList  mAdaQuestion;
	AdaMyAnswerList  mAdaMyAnswer;
	GetMyAskListModel mGetMyAskListModel;
	GetMyAnswerListModel mGetMyAnswerListModel;
	GetAttentModel mGetAttentModel;

	private GetDynamicListModel mGetDynamicListModel;
	private GetSeniorIndexModel mGetSeniorModel;
	private DeleteDynamicModel mDeleteModel;
	private ZanModel mZanModel;

	/**
	 * True when the shown profile belongs to the logged-in user. It turns the bottom button into a
	 * publish button, reveals the edit link and blocks following yourself.
	 */
	private boolean isMySelf = false;
	/**
	 * Pagination cursor for the posts list. An empty string requests the first page, and each
	 * non-empty response replaces it with the server's PaginationID for the next page.
	 */
	private String dPageID ="";
	private String mQuestionPageId = "";
	private String mAnswerPageId = "";

	/**
	 * Five header backgrounds, one of which is picked at random each time the page opens.
	 */
	int[] bgDrawableId = new int[]{R.drawable.bg_home_page1,R.drawable.bg_home_page2 ,R.drawable.bg_home_page3,
			R.drawable.bg_home_page4,R.drawable.bg_home_page5};

	/**
	 * Set by initData for the profile whose ID is "10001". For that profile the answers and
	 * questions tabs open web pages instead of lists.
	 */
	boolean isYantujun =false;
	@Override
	protected void initView() {
		setContentView(R.layout.act_personal_home_page);
		// Three ways to say whose page this is: a serialized SeniorInfo under "info", a user ID
		// under "id", or a login name under "loginName".
		mCurrentInfo = (SeniorInfo) getIntent().getSerializableExtra("info");
		String ID = getIntent().getStringExtra("id");
		String loginName = getIntent().getStringExtra("loginName");
		EventBus.getDefault().register(this);
		ViewUtils.inject(this);
		Random rand = new Random();
		// nextInt(5) returns 0 to 4, which matches the five indexes of bgDrawableId.
		int randNum = rand.nextInt(5);
		mAlbumIv.setImageResource(bgDrawableId[randNum]);
		mDynamicAda = new AdaDongtaiList(this, this);
		// The page counts as your own when the ID from either the info object or the "id" extra
		// equals the logged-in ID kept in DemoApplication.
		if ((mCurrentInfo != null && DemoApplication.getInstance().ID.equals(mCurrentInfo.ID))
				|| !TextUtils.isEmpty(ID) && DemoApplication.getInstance().ID.equals(ID)) {
			mBtn.setText("发布");
			mEditTv.setVisibility(View.VISIBLE);
			isMySelf = true;
			mDynamicAda.setMySelf(true);
		}

		//我的动态
		mRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// The posts tab uses the activity as its item listener, so clicks arrive in onItemClick at
		// the bottom of the class.
		mRefreshList.setOnItemClickListener(this);
		mRefreshList.setOnRefreshListener(dynamicRefreshListener);
		mRefreshList.setAdapter(mDynamicAda);
		mRefreshList.setOnScrollListener(this);

		mMyDynamicTv.setSelected(true);

		// All three lists only pull from the end, so a pull always loads the next page and never
		// reloads from the top.
		mAnswerRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mQuestionRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mAnswerRefreshList.setOnRefreshListener(answerRefreshListener);
		mQuestionRefreshList.setOnRefreshListener(questionRefreshListener);

		mAnswerRefreshList.setOnScrollListener(this);
		mQuestionRefreshList.setOnScrollListener(this);

		mAdaQuestion = new AdaAnswerList(this, this);
		mAdaMyAnswer = new AdaMyAnswerList(this, this);

		mAnswerRefreshList.setAdapter(mAdaMyAnswer);
		mQuestionRefreshList.setAdapter(mAdaQuestion);

		mAnswerRefreshList.setOnItemClickListener(mAnswerItemClickListener);
		mQuestionRefreshList.setOnItemClickListener(mQuestionItemClickListener);
		// Tab labels, the edit link, the bottom button and the follow area all go to the
		// activity's onClick switch.
		registerOnClickListener(mMyDynamicTv, mMyAnswersTv, mMyQuestionsTv, mEditTv, mBtn,mCareLayout);
		// With no info object, only an ID or a login name is known, so the header and posts wait
		// for mGetSeniorCallback. With neither extra, nothing is loaded at all.
		if (mCurrentInfo == null) {
			if (!TextUtils.isEmpty(ID)) {
				mCurrentInfo = new SeniorInfo();
				// A stub holding just the ID is stored for now, and the callback later swaps in
				// the full profile.
				mCurrentInfo.ID = ID;
				showProgressDialog();
				mGetSeniorModel = new GetSeniorIndexModel(mGetSeniorCallback);
				mGetSeniorModel.doNet(ID);
			}else if(!TextUtils.isEmpty(loginName)){
				showProgressDialog();
				mGetSeniorModel = new GetSeniorIndexModel(mGetSeniorCallback);
				mGetSeniorModel.doNet("", loginName);
			}
		} else {
			initData(mCurrentInfo);
			getDynamicList();
		}
	}
	/**
	 * Pulling from the end of the posts list asks for the page after dPageID.
	 */
	PullToRefreshBase.OnRefreshListener dynamicRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			getDynamicList();
		}
	};
	PullToRefreshBase.OnRefreshListener answerRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			getAnswerList();
		}
	};
	PullToRefreshBase.OnRefreshListener questionRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			getQuestionList();
		}
	};
	AdapterView.OnItemClickListener mAnswerItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The refreshable list reports positions shifted by one, so position - 1 turns the
			// clicked row into an adapter index. The question ID is also passed on its own as
			// "id".
			AskInfo  info = mAdaMyAnswer.get(position - 1);
			Intent intent = new Intent(ActPersonalHomePage.this,ActQuestionDetails.class);
			intent.putExtra("info", info);
			intent.putExtra("id", info.AskID);
			startActivity(intent);
		}
	};
	AdapterView.OnItemClickListener mQuestionItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same shift by one as in the answers list. Here only the AskInfo is passed.
			AskInfo  info = mAdaQuestion.get(position - 1);
			Intent intent = new Intent(ActPersonalHomePage.this,ActQuestionDetails.class);
			intent.putExtra("info", info);
			startActivity(intent);
		}
	};
	/**
	 * Creates the model on first use and reuses it afterwards. Its callback appends the result and
	 * then ends the refresh spinner.
	 */
	private void getDynamicList() {
		showProgressDialog();
		if(mGetDynamicListModel == null){
			mGetDynamicListModel = new GetDynamicListModel(mGetDynamicListCallback);
		}
		mGetDynamicListModel.doNet(mCurrentInfo.ID,dPageID);
	}
	/**
	 * Asks for the shown user's questions, starting after mQuestionPageId.
	 */
	private void getQuestionList() {
		showProgressDialog();
		if (mGetMyAskListModel == null) {
			mGetMyAskListModel = new GetMyAskListModel(getMyAskListCallback);
		}
		mGetMyAskListModel.doNet(mCurrentInfo.ID,mQuestionPageId);
	}
	/**
	 * Asks for the shown user's answers, starting after mAnswerPageId.
	 */
	private void getAnswerList() {
		showProgressDialog();
		if (mGetMyAnswerListModel == null) {
			mGetMyAnswerListModel = new GetMyAnswerListModel(getMyAnswerListCallback);
		}
		mGetMyAnswerListModel.doNet(mCurrentInfo.ID,mAnswerPageId);
	}
	MyRequestCallback<GetAskListInfo> getMyAskListCallback = new MyRequestCallback<GetAskListInfo>(this){
		@Override
		public void end() {
			mQuestionRefreshList.onRefreshComplete();
			disappearProgressDialog();

		}
		@Override
		public void onSuccess(GetAskListInfo info) {
			// An empty page leaves the cursor and the adapter unchanged, so the next pull sends
			// the same cursor again.
			if (info.getInfo.lists.size() > 0) {
				mQuestionPageId = info.getInfo.PaginationID;
				mAdaQuestion.addAll(info.getInfo.lists);
				mAdaQuestion.notifyDataSetChanged();
			}
			super.onSuccess(info);
		}
	};
	MyRequestCallback<GetMyAnswerListInfo> getMyAnswerListCallback = new MyRequestCallback<GetMyAnswerListInfo>(this){
		@Override
		public void end() {
			mAnswerRefreshList.onRefreshComplete();
			disappearProgressDialog();

		}
		@Override
		public void onSuccess(GetMyAnswerListInfo info) {
			if (info.info.lists.size() > 0) {
				mAnswerPageId = info.info.PaginationID;
				mAdaMyAnswer.addAll(info.info.lists);
				mAdaMyAnswer.notifyDataSetChanged();
				// The answer and adopted totals come from the answer list response. They are only
				// updated when that page has rows.
				mAnswerTv.setText("回答 "+info.info.lTotal);
				mQuestionTv.setText("采纳 "+info.info.lAdopt);
			}
			super.onSuccess(info);
		}
	};
	MyRequestCallback<GetSeniorIndexInfo> mGetSeniorCallback = new MyRequestCallback<GetSeniorIndexInfo>(this) {

		@Override
		public void end() {
			disappearProgressDialog();

		}
		@Override
		public void onSuccess(GetSeniorIndexInfo info) {
			super.onSuccess(info);
			// Replaces the ID-only stub with the full profile before filling the header and
			// loading the first page of posts.
			mCurrentInfo = info.indexInfo.seniorInfo;
			initData(mCurrentInfo);
			getDynamicList();
		}

	};

	/**
	 * Fills the header from a profile. It runs again after editing your own profile, and it leaves
	 * the follow heart alone unless bAttention is "1".
	 */
	private void initData(SeniorInfo info) {
		mNameTv.setText(info.sName);
		mCareCountTv.setText(info.lFans);
		DemoApplication.getInstance().bitmapUtils.display(mHeadIv, info.sAvatar);
		// Any SexID other than "female", including null, shows the male icon.
		mSexIv.setImageResource(("female".equals(info.SexID)) ? R.drawable.ico_nv : R.drawable.ico_nan);
		mVipIv.setImageResource(DemoApplication.getInstance().getVipView(info.lLevel,info.bSeniorAuthentication));
		if ("1".equals(info.bAttention)) {
			mCareIv.setImageResource(R.drawable.ico_xin_gz);
		}
		if ("senior".equals(info.StudentTypeID)) {
			getView(R.id.ico_yan).setVisibility(View.VISIBLE);
		}else{
			getView(R.id.ico_yan).setVisibility(View.GONE);
		}
		// Shows the current university if no university is set, otherwise the university followed
		// by the speciality.
		if(TextUtils.isEmpty(info.sUniversity)){
			mSchoolTv.setText(info.sNowUniversity);
		}else{
			mSchoolTv.setText(info.sUniversity+"  "+info.sSpeciality);
		}
		if(info.ID.equals("10001")){
			isYantujun = true;
			mMyAnswersTv.setText("常见问题");
			mMyQuestionsTv.setText("意见反馈");
		}
	}
	MyRequestCallback<GetDynamicListInfo> mGetDynamicListCallback = new MyRequestCallback<GetDynamicListInfo>(this) {

		@Override
		public void end() {
			mRefreshList.onRefreshComplete();
			disappearProgressDialog();
		}
		@Override
		public void onSuccess(GetDynamicListInfo info) {
			// An empty page only shows a toast and keeps dPageID as it was.
			if (info.getInfo.lists.size() <= 0) {
				showShortToast("当前动态列表无数据！");
			} else {
				dPageID = info.getInfo.PaginationID;
				mDynamicAda.addAll(info.getInfo.lists);
				mDynamicAda.notifyDataSetChanged();
			}
			super.onSuccess(info);
		}
	};

	@Override
	public void onClick(View v) {
		// Handles clicks from the header widgets and also from buttons inside adapter rows. Row
		// buttons carry their adapter index as the view tag.
		switch (v.getId()) {
		case R.id.name:
		case R.id.head:
			// Name and avatar clicks come from question or answer rows. The selected tab decides
			// which adapter the tagged index is read from, and a new copy of this page opens for
			// that member's ID.
			int pos1 = (Integer) v.getTag();
			String id = "";
			if(mMyQuestionsTv.isSelected()){
				id = mAdaQuestion.get(pos1).MemberID;
			}else{
				id = mAdaMyAnswer.get(pos1).MemberID;
			}
			Intent intent1 = new Intent(this, ActPersonalHomePage.class);
			intent1.putExtra("id", id);
			startActivity(intent1);
			break;
		case R.id.edit:
			Intent intent = new Intent(this, ActEditMyInfo.class);
			intent.putExtra("info", DemoApplication.getInstance().userInfo);
			startActivityForResult(intent, 101);
			break;
		// You cannot follow yourself. If bAttention is already "1", no request is sent.
		case R.id.care_layout:
			if(isMySelf){
				showShortToast("不能关注自己！");
			}else{
				if (!"1".equals(mCurrentInfo.bAttention)) {
					showProgressDialog("正在请求...");
					if (mGetAttentModel == null) {
						mGetAttentModel = new GetAttentModel(mGetAttentCallback);
					}
					mGetAttentModel.doNet(mCurrentInfo.ID);
				}else{
					showShortToast("已经关注了");
				}
			}
			break;
		// Only switches which list is visible. The posts list is loaded by initView, so nothing is
		// fetched here.
		case R.id.my_dynamic:
			mMyDynamicTv.setSelected(true);
			mMyQuestionsTv.setSelected(false);
			mMyAnswersTv.setSelected(false);

			mRefreshList.setVisibility(View.VISIBLE);
			getView(R.id.my_answer_layout).setVisibility(View.GONE);
			getView(R.id.question_layout).setVisibility(View.GONE);
			break;
			//常见问题
		case R.id.my_a:
			// The break inside the if leaves the switch early, so the tab selection and the list
			// visibility stay as they were.
			if(isYantujun){
				Intent guanyu = new Intent(ActPersonalHomePage.this, ActWebView.class);
				guanyu.putExtra("title","常见问题");
				guanyu.putExtra("url", "http://mobile.app.example/apph5/question");
				startActivity(guanyu);
				break;
			}

			mMyDynamicTv.setSelected(false);
			mMyQuestionsTv.setSelected(false);
			mMyAnswersTv.setSelected(true);

			mRefreshList.setVisibility(View.GONE);
			getView(R.id.my_answer_layout).setVisibility(View.VISIBLE);
			getView(R.id.question_layout).setVisibility(View.GONE);

			// Fetches answers only the first time the tab opens empty. After that, more rows come
			// only from pull-to-refresh.
			if (mAdaMyAnswer.size() <= 0) {
				getAnswerList();
			}

			break;
			//意见反馈
		case R.id.my_q:
			if(isYantujun){
				Intent guanyu = new Intent(ActPersonalHomePage.this, ActWebView.class);
				guanyu.putExtra("title","意见反馈");
				guanyu.putExtra("url", "http://mobile.app.example/apph5/feedback");
				startActivity(guanyu);
				break;
			}

			mMyDynamicTv.setSelected(false);
			mMyQuestionsTv.setSelected(true);
			mMyAnswersTv.setSelected(false);

			mRefreshList.setVisibility(View.GONE);
			getView(R.id.my_answer_layout).setVisibility(View.GONE);
			getView(R.id.question_layout).setVisibility(View.VISIBLE);

			// Same lazy first load as the answers tab.
			if (mAdaQuestion.size() <= 0) {
				getQuestionList();
			}
			break;
		// Your own page opens the publish screen with request code 100. Anyone else's page opens a
		// chat keyed by their login name.
		case R.id.buttom:
			if(isMySelf){
				Intent _intent = new Intent(this, ActReleaseDynamics.class);
				startActivityForResult(_intent, 100);
			}else{
				// Makes sure a local user record with name, avatar and nickname exists for this
				// login name before the chat screen opens. An existing record is left as it is.
				UserInfo user = DBUtils.findUserInfo(this, mCurrentInfo.sLoginName);
				if (user == null) {
					user = new UserInfo();
					user.name = mCurrentInfo.sLoginName;
					user.setHead(mCurrentInfo.sAvatar);
					user.setNick(mCurrentInfo.sName);
					DBUtils.save(this, user);
				}

				Intent _intent = new Intent(this, ChatActivity.class);
				_intent.putExtra("userId",  mCurrentInfo.sLoginName);
				_intent.putExtra("name", mCurrentInfo.sName);
				startActivity(_intent);
			}
			break;
		case R.id.delete:
			// The index is kept in deleteP because the delete callback has to know which row to
			// remove once the server replies.
			deleteP = (Integer) v.getTag();
			showDeleteDialog(deleteP);
			break;
		// Shares the post's share URL and text, plus the first image's original picture when the
		// post has any images, or an empty URL when it has none.
		case R.id.fenxiang:
			int pos = (Integer) v.getTag();
			DynamicInfo info = mDynamicAda.get(pos);
			String imageUrl = "";
			if(info.images.size()>0){
				imageUrl = info.images.get(0).sOrigPic;
			}
			ShareDialog share = new ShareDialog(this);
			share.show(info.sShareUrl, info.sContent, imageUrl);
			break;
		case R.id.zan:
			showProgressDialog("正在请求");
			// zanP remembers the liked row so mZanCallback can write the new like count and state
			// back into it.
			zanP = (Integer) v.getTag();
			if(mZanModel==null){
				mZanModel = new ZanModel(mZanCallback);
			}
			mZanModel.doNet(mDynamicAda.get(zanP).ID);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handled only when the child screen returned RESULT_OK.
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {

				mMyDynamicTv.setSelected(true);
				mMyQuestionsTv.setSelected(false);
				mMyAnswersTv.setSelected(false);
				mRefreshList.setVisibility(View.VISIBLE);
				getView(R.id.my_answer_layout).setVisibility(View.GONE);
				getView(R.id.question_layout).setVisibility(View.GONE);
				// After a new post, the cursor and the adapter are reset so the list reloads from
				// the first page and shows the new post at once.
				dPageID ="";
				mDynamicAda.clear();
				mDynamicAda.notifyDataSetChanged();
				getDynamicList();

			} else if (requestCode == 101) {
				// After editing your profile, the header reloads from the global userInfo, and the
				// adapter is invalidated so every row is rebuilt.
				mCurrentInfo = DemoApplication.getInstance().userInfo;
				initData(mCurrentInfo);
				mDynamicAda.notifyDataSetInvalidated();
			}
		}
	}
	MyRequestCallback<GetAttentInfo> mGetAttentCallback = new MyRequestCallback<GetAttentInfo>(this) {

		@Override
		public void end() {
			disappearProgressDialog();
		}
		@Override
		public void onSuccess(GetAttentInfo info) {
			//关注成功，更新关注状态和粉丝数
			showShortToast(info.status.message);
			mCareIv.setImageResource(R.drawable.ico_xin_gz);
			// Updates the local copy so a second tap reports "already followed" instead of sending
			// another request.
			mCurrentInfo.bAttention="1";
			mCareCountTv.setText(info.info.lFans);
			mCurrentInfo.lFans = info.info.lFans;
			// Tells other screens about the new follow state and fan count, tagged
			// "personal_home_senior".
			EventBus.getDefault().post(
					new AsyUpdateEvent(mCurrentInfo, "personal_home_senior"));
			super.onSuccess(info);
		}
	};
	/**
	 * Asks for confirmation first. On confirm it sends the delete request for the post at pos and
	 * closes the dialog without waiting for the reply.
	 */
	protected void showDeleteDialog(final int pos) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除 ？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgressDialog("正在删除");

				if(mDeleteModel == null){
					mDeleteModel  = new DeleteDynamicModel(mDeleteBaCallback);
				}
				mDeleteModel.doNet(mDynamicAda.get(pos).ID);

				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	/**
	 * Row index captured on the delete click and used by mDeleteBaCallback.
	 */
	int deleteP;
	MyRequestCallback<BaseInfo> mDeleteBaCallback = new MyRequestCallback<BaseInfo>(this) {

		@Override
		public void end() {
			disappearProgressDialog();

		}
		@Override
		public void onSuccess(BaseInfo info) {
			showShortToast("删除成功！");
			// Removes the row at the index saved when the delete button was clicked.
			mDynamicAda.remove(deleteP);
			mDynamicAda.notifyDataSetChanged();
			super.onSuccess(info);
		}

	};

	MyRequestCallback<GetZanInfo> mZanCallback = new MyRequestCallback<GetZanInfo>(this) {

		@Override
		public void end() {
			disappearProgressDialog();
		}
		@Override
		public void onSuccess(GetZanInfo info) {
			showShortToast("操作成功！");
			// Copies the server's like count and like state into the row at zanP, then redraws the
			// list.
			mDynamicAda.get(zanP).lZan = info.info.lZan;
			mDynamicAda.get(zanP).sZan = info.info.sZan;
			mDynamicAda.notifyDataSetChanged();
			super.onSuccess(info);
		}
	};

	/**
	 * Row index captured on the like click and used by mZanCallback.
	 */
	int zanP;

	/**
	 * Y position of the last ACTION_DOWN, used to measure how far the finger moved once it is
	 * lifted.
	 */
	private double oldY = 0;

	/**
	 * Looks at every touch before the views do, but always passes it on, so list scrolling and
	 * clicks still work.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			oldY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			double newY = ev.getY();
			// A move of more than 100 px hides the header: for example, down at y=500 and up at
			// y=350 gives 150 and hides it. Moving down by the same amount shows it again, but
			// only when scrollFlag says the list is at its top.
			if (oldY - newY > 100) {
				hideView();
			} else if (newY - oldY > 100 && scrollFlag) {
				showView();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@ViewInject(R.id.info_layout)
	public RelativeLayout mInfoLayout;

	/**
	 * Does nothing when the header is already gone.
	 */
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
	 * True when the first visible row of the last scrolled list starts at or below the list's top
	 * edge, which lets a downward swipe bring back the header.
	 */
	boolean scrollFlag = false;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With one or no child rows, the flag is left as it was.
		if (view.getChildCount() > 1) {
			if (view.getChildAt(0).getTop() >= 0) {
				scrollFlag = true;
			} else {
				scrollFlag = false;
			}
		}
	}

	/**
	 * Row clicks in the posts list open the post detail screen, telling it whether the post
	 * belongs to the viewer.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Registers for EventBus again if registration was lost, so updates sent from the detail
		// screen still arrive here.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		DynamicInfo info = mDynamicAda.get(position - 1);
		Intent intent = new Intent(this, ActDynamicDetails.class);
		intent.putExtra("isMySelf", isMySelf);
		intent.putExtra("info", info);
		startActivity(intent);
	}

	/**
	 * Unregisters so EventBus stops delivering events to a destroyed activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus delivers this on the main thread. Events of type "friends_dynamic_info" replace the
	 * first post row with a matching ID, and any other type is ignored.
	 */
	public void onEventMainThread(AsyUpdateEvent event) {
		if (event.getMsgType().equals("friends_dynamic_info")) {
			DynamicInfo info = (DynamicInfo) event.getObject();
			for (int i = 0; i < mDynamicAda.size(); i++) {
				if (info.ID.equals(mDynamicAda.get(i).ID)) {
					mDynamicAda.set(i, info);
					mDynamicAda.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
