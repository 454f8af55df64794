/*
 * Shows the signed-in user's own questions and answers as two paged pull-to-refresh lists,
 * switched by two tab text views. Each list keeps its own pagination id, which starts empty. A
 * pull from the bottom passes the stored id to that list's model, and the success callback appends
 * the returned items and stores the next id. mType records the visible tab and decides which
 * adapter the item clicks and the avatar/name clicks read from. Only the question list is loaded
 * at start; the answer list is first fetched when its tab is opened.
 */
package com.callevel.yantubao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.adapter.AdaAnswerList;
import com.callevel.yantubao.adapter.AdaMyAnswerList;
import com.callevel.yantubao.info.AskInfo;
import com.callevel.yantubao.info.GetAskListInfo;
import com.callevel.yantubao.info.GetMyAnswerListInfo;
import com.callevel.yantubao.model.GetMyAnswerListModel;
import com.callevel.yantubao.model.GetMyAskListModel;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的提问和回答记录
 * 
 */
public class ActMyHistoryRecords extends BaseActivity {

	@ViewInject(R.id.textView1)
	TextView mQuestionTv;

	@ViewInject(R.id.textView2)
	TextView mAnswerTv;

	@ViewInject(R.id.refresh_list)
	PullToRefreshListView mQuestionList;

	@ViewInject(R.id.refresh_list1)
	PullToRefreshListView mAnswerList;

	GetMyAskListModel mGetMyAskListModel;

	GetMyAnswerListModel mGetMyAnswerListModel;

	AdaAnswerList mAdaQuestion;
	
	AdaMyAnswerList mAdaMyAnswer;
	
	/**
	 * Which tab is showing, TYPE_Q or TYPE_A; both click handlers read it to pick an adapter.
	 */
	private int mType = 1;
	private final int TYPE_Q = 1;
	private final int TYPE_A = 2;

	/**
	 * Pagination ids sent with the next request. An empty id means the first page, and each id is
	 * replaced only when a response brings at least one item.
	 */
	private String mQuestionPageId = "";
	private String mAnswerPageId = "";

	@Override
	protected void initView() {
		setContentView(R.layout.act_my_history_records);
		ViewUtils.inject(this);

		// Pulling only from the end means a pull loads the next page instead of reloading from the
		// top.
		mQuestionList.setMode(Mode.PULL_FROM_END);
		mAnswerList.setMode(Mode.PULL_FROM_END);
		
		// Both adapters share one listener for head and name taps inside items, and that listener
		// reads the item index from the view tag.
		mAdaQuestion = new AdaAnswerList(this, listItemOnClickListener);
		mAdaMyAnswer = new AdaMyAnswerList(this, listItemOnClickListener);
		
		mQuestionList.setAdapter(mAdaQuestion);
		mAnswerList.setAdapter(mAdaMyAnswer);
		
		mQuestionList.setOnRefreshListener(questionRefreshListener);
		mQuestionList.setOnItemClickListener(this);
		
		mAnswerList.setOnRefreshListener(answerRefreshListener);
		mAnswerList.setOnItemClickListener(this);
		
		registerOnClickListener(mQuestionTv,mAnswerTv);

		mQuestionTv.setSelected(true);

		// The screen opens on the question tab, so only questions are requested here.
		getQuestionList(mQuestionPageId);
	}

	OnRefreshListener questionRefreshListener = new OnRefreshListener<View>() {
		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			getQuestionList(mQuestionPageId);
		}
	};

	OnRefreshListener answerRefreshListener = new OnRefreshListener<View>() {
		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			getAnswerList(mAnswerPageId);
		}
	};

	/**
	 * Shows the progress dialog, creates the model on the first call and reuses it for every later
	 * page; the callback's end clears the dialog and the refresh spinner.
	 */
	private void getQuestionList(String page) {
		showProgressDialog();
		if (mGetMyAskListModel == null) {
			mGetMyAskListModel = new GetMyAskListModel(getMyAskListCallback);
		}
		mGetMyAskListModel.doNet(page);
	}

	private void getAnswerList(String page) {

		showProgressDialog();
		if (mGetMyAnswerListModel == null) {
			mGetMyAnswerListModel = new GetMyAnswerListModel(getMyAnswerListCallback);
		}
		mGetMyAnswerListModel.doNet(page);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
			mType = TYPE_Q;
			
			mQuestionTv.setSelected(true);
			mAnswerTv.setSelected(false);
			
			mQuestionList.setVisibility(View.VISIBLE);
			mAnswerList.setVisibility(View.GONE);
			
			// Fetches only while the adapter is still empty, so switching tabs back and forth does
			// not append the same first page again.
			if(mAdaQuestion.size()<=0){
				getQuestionList(mQuestionPageId);
			}
			break;
		case R.id.textView2:
			mType = TYPE_A;
			
			mQuestionTv.setSelected(false);
			mAnswerTv.setSelected(true);
			
			mQuestionList.setVisibility(View.GONE);
			mAnswerList.setVisibility(View.VISIBLE);
			
			if(mAdaMyAnswer.size()<=0){
				getAnswerList(mAnswerPageId);
			}
			break;


		default:
			break;
		}
	}

	MyRequestCallback<GetAskListInfo> getMyAskListCallback = new MyRequestCallback<GetAskListInfo>(this) {
		@Override
		public void end() {
			mQuestionList.onRefreshComplete();
			disappearProgressDialog();
		};

		@Override
		public void onSuccess(GetAskListInfo info) {
			// An empty page leaves the page id unchanged, so the next pull sends the same request
			// again.
			if (info.getInfo.lists.size() > 0) {
				// Keeps the answer list hidden when this response arrives while the question tab
				// is current.
				if(mType == TYPE_Q && mAnswerList.getVisibility()==View.VISIBLE){
					mAnswerList.setVisibility(View.GONE);
				}
				// Example: the first request sent "" and the reply carries PaginationID X with ten
				// items; the ten are appended and the next pull sends X.
				mQuestionPageId = info.getInfo.PaginationID;
				mAdaQuestion.addAll(info.getInfo.lists);
				mAdaQuestion.notifyDataSetChanged();
			}
			
			super.onSuccess(info);
		}
	};

	MyRequestCallback<GetMyAnswerListInfo> getMyAnswerListCallback= new MyRequestCallback<GetMyAnswerListInfo>(this) {
		@Override
		public void end() {
			mAnswerList.onRefreshComplete();
			disappearProgressDialog();
		};

		@Override
		public void onSuccess(GetMyAnswerListInfo info) {
			if (info.info.lists.size() > 0) {
				mAnswerPageId = info.info.PaginationID;
				mAdaMyAnswer.addAll(info.info.lists);
				mAdaMyAnswer.notifyDataSetChanged();
			}
			
			super.onSuccess(info);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(mType == TYPE_Q){
			// The position is reduced by one before indexing the adapter, while
			// listItemOnClickListener uses its tag index unchanged. The item's MemberID is
			// overwritten with the current user's ID before the item is passed on.
			AskInfo info = mAdaQuestion.get(position-1);
			info.MemberID = DemoApplication.getInstance().ID;
			
			Intent intent = new Intent(this,ActQuestionDetails.class);
			intent.putExtra("info", info);
			startActivity(intent);
		}else{
			AskInfo info = mAdaMyAnswer.get(position-1);
			info.MemberID = DemoApplication.getInstance().ID;
			
			Intent intent = new Intent(this,ActQuestionDetails.class);
			intent.putExtra("info", info);
			// Only the answer branch also passes the question's AskID as "id".
			intent.putExtra("id", info.AskID);
			startActivity(intent);
		}
		
	}

	View.OnClickListener listItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head:
                case R.id.name:
                    String id;
                    // The tag must hold the Integer index of the item within the current tab's
                    // adapter.
                    int pos = (Integer) v.getTag();
                    if(mType == TYPE_Q){
                    	id = mAdaQuestion.get(pos).MemberID;
                    }else{
                    	id = mAdaMyAnswer.get(pos).MemberID;
                    }

                    Intent intent = new Intent(ActMyHistoryRecords.this, ActPersonalHomePage.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                    break;
            }
        }
    };
}
