/*
 * Lists questions in two tabs, each with its own pull-to-refresh list, adapter and paging cursor,
 * under one shared specialty filter. getList sends a single request through one GetAskListModel,
 * built from the current tab type, the filter and that tab's cursor. getListCallback reads mType
 * when the reply arrives and appends the rows to that tab, so results go to whichever tab is
 * selected at that moment. Pulling down, changing the filter, or an OK result from the detail or
 * publish screens empties a tab and its cursor before requesting again; pulling up asks for the
 * next page with the stored cursor.
 */
package com.callevel.yantubao.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.adapter.AdaAnswerList;
import com.callevel.yantubao.dialog.DiaAnswerSpecialty;
import com.callevel.yantubao.info.AskInfo;
import com.callevel.yantubao.info.GetAskListInfo;
import com.callevel.yantubao.model.GetAskListModel;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActAnswer extends BaseActivity {

	/**
	 * Sent to the server as text through mType, and also picks which tab, adapter and cursor
	 * getList and the callback use.
	 */
	private final int TYPE_DAI = 1;
	private final int TYPE_XUAN = 2;
	@ViewInject(R.id.title)
	TextView mTitleTv;
	/**
	 * Paging cursors per tab: empty asks for the first page, and after a non-empty reply each
	 * holds the PaginationID returned, which the next pull-up sends.
	 */
	private String mToBeAnsweredPageId = "";
	private String mOfferRewardPageId = "";
	/**
	 * Empty when 全部 is chosen; otherwise the id picked in the specialty dialog, sent with every
	 * request.
	 */
	private String mSpecialityID = "";
	@ViewInject(R.id.textView1)
	TextView mToBeAnsweredTv;
	@ViewInject(R.id.textView2)
	TextView mOfferRewardTv;
	@ViewInject(R.id.refresh_list)
	PullToRefreshListView mToBeAnsweredList;
	@ViewInject(R.id.refresh_list1)
	PullToRefreshListView mOfferRewardList;
	
	AdaAnswerList mAdaToBeAnswered;
	
	AdaAnswerList mAdaOfferReward;

	private GetAskListModel mGetAskListModel;
	/**
	 * Pull-down resets this tab's cursor and rows so getList fetches page one again; pull-up keeps
	 * both and fetches the page after the stored cursor.
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> toBeAnsweredRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mToBeAnsweredPageId = "";
			mAdaToBeAnswered.clear();
			mAdaToBeAnswered.notifyDataSetChanged();
			getList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getList();
		}

	};

	PullToRefreshBase.OnRefreshListener2<ListView> offerRewardRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mOfferRewardPageId = "";
			mAdaOfferReward.clear();
			mAdaOfferReward.notifyDataSetChanged();
			getList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getList();
		}

	};

	AdapterView.OnItemClickListener ToBeAnswerItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Subtracts one for the header row the pull-to-refresh list places before the items,
			// so a tap on position 1 reads adapter item 0.
			AskInfo info = mAdaToBeAnswered.get(position-1);
			Intent intent = new Intent(ActAnswer.this, ActQuestionDetails.class);
			intent.putExtra("info", info);
			// The request code tells onActivityResult which tab to reload when the detail screen
			// returns OK.
			startActivityForResult(intent, 102);
		}
	};

	AdapterView.OnItemClickListener OfferRewardItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AskInfo info = mAdaOfferReward.get(position-1);
			Intent intent = new Intent(ActAnswer.this, ActQuestionDetails.class);
			intent.putExtra("info", info);
			startActivityForResult(intent, 103);
		}
	};
	private int mType;
	View.OnClickListener listItemOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head:
			case R.id.name:
				// The tag holds the row index, and mType decides which tab's adapter that index is
				// read from.
				int pos = (Integer) v.getTag();
				String id;
				if (mType == TYPE_DAI) {
					id = mAdaToBeAnswered.get(pos).MemberID;
				} else {
					id = mAdaOfferReward.get(pos).MemberID;
				}
				Intent intent = new Intent(ActAnswer.this, ActPersonalHomePage.class);
				intent.putExtra("id", id);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.act_answer);
		ViewUtils.inject(this);
		mToBeAnsweredList.setMode(PullToRefreshBase.Mode.BOTH);
		mOfferRewardList.setMode(PullToRefreshBase.Mode.BOTH);
		mToBeAnsweredTv.setSelected(true);
		mAdaToBeAnswered = new AdaAnswerList(this, listItemOnClickListener);
		mAdaOfferReward = new AdaAnswerList(this, listItemOnClickListener);
		mToBeAnsweredList.setAdapter(mAdaToBeAnswered);
		mOfferRewardList.setAdapter(mAdaOfferReward);
		mToBeAnsweredList.setOnRefreshListener(toBeAnsweredRefreshListener);
		mOfferRewardList.setOnRefreshListener(offerRewardRefreshListener);
		mToBeAnsweredList.setOnItemClickListener(ToBeAnswerItemClick);
		mOfferRewardList.setOnItemClickListener(OfferRewardItemClick);
		registerOnClickListener(mToBeAnsweredTv, mOfferRewardTv, mTitleTv);
		mType = TYPE_DAI;
		getList();
	}

	/**
	 * The model is created once with getListCallback and reused; the progress dialog shown here is
	 * hidden in that callback's end.
	 */
	private void getList() {
		showProgressDialog();
		if (mGetAskListModel == null) {
			mGetAskListModel = new GetAskListModel(getListCallback);
		}
		String pageId;
		if (mType == TYPE_DAI) {
			pageId = mToBeAnsweredPageId;
		} else {
			pageId = mOfferRewardPageId;
		}
		mGetAskListModel.doNet(mSpecialityID, pageId, mType + "");
	}

	View.OnClickListener onSpecialtyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any id not listed leaves the filter empty, the same as 全部.
			String SpecialityID = "";
			switch (v.getId()) {
			case R.id.quanbu:
				SpecialityID = "";
				mTitleTv.setText("全部");
				break;
			case R.id.shuxue:
				SpecialityID = "math";
				mTitleTv.setText("数学");
				break;
			case R.id.zhengzhi:
				SpecialityID = "politics";
				mTitleTv.setText("政治");
				break;
			case R.id.yingyu:
				SpecialityID = "english";
				mTitleTv.setText("英语");
				break;
			case R.id.zhuanyeke:
				SpecialityID = "zhuanyeke";
				mTitleTv.setText("专业课");
				break;
			case R.id.changshi:
				SpecialityID = "knowledge";
				mTitleTv.setText("常识");
				break;

			default:
				break;
			}
			mAnswerSpeDialog.dismiss();
			mTitleTv.setSelected(false);
			// 专业课 is replaced by the user's own SpecialityID; when the user has none, a prompt
			// offers the profile editor and the literal zhuanyeke stays as the filter.
			if (SpecialityID.equals("zhuanyeke")) {
				if (TextUtils.isEmpty(DemoApplication.getInstance().userInfo.SpecialityID)) {
					CompleteDataDialog();
				} else {
					SpecialityID = DemoApplication.getInstance().userInfo.SpecialityID;
				}
			}
			// both tabs start again under the new filter: this one now, the other when it is chosen
			mToBeAnsweredPageId = "";
			mAdaToBeAnswered.clear();
			mAdaToBeAnswered.notifyDataSetChanged();
			mOfferRewardPageId = "";
			mAdaOfferReward.clear();
			mAdaOfferReward.notifyDataSetChanged();
			
			// Stored before getList, which reads it for the request.
			mSpecialityID = SpecialityID;
			getList();
		}
	};

	private DiaAnswerSpecialty mAnswerSpeDialog;

	public void goToHistory(View view) {
		Intent intent = new Intent(this, ActMyHistoryRecords.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			mTitleTv.setSelected(true);
			// The dialog is built once and reused, keeping this listener for every later opening.
			if (mAnswerSpeDialog == null) {
				mAnswerSpeDialog = new DiaAnswerSpecialty(this);
				mAnswerSpeDialog.setCanceledOnTouchOutside(true);
				mAnswerSpeDialog.setOnClickListener(onSpecialtyClickListener);
			}
			mAnswerSpeDialog.show();
			break;
		case R.id.textView1:
			mType = TYPE_DAI;
			mToBeAnsweredTv.setSelected(true);
			mOfferRewardTv.setSelected(false);
			mToBeAnsweredList.setVisibility(View.VISIBLE);
			mOfferRewardList.setVisibility(View.GONE);
			// Switching tabs only fetches when the tab is empty; otherwise its rows and cursor are
			// kept as they were.
			if (mAdaToBeAnswered.size() <= 0) {
				getList();
			}
			break;
		case R.id.textView2:
			mType = TYPE_XUAN;
			mToBeAnsweredTv.setSelected(false);
			mOfferRewardTv.setSelected(true);
			mToBeAnsweredList.setVisibility(View.GONE);
			mOfferRewardList.setVisibility(View.VISIBLE);
			if (mAdaOfferReward.size() <= 0) {
				getList();
			}
			break;
		default:
			break;
		}
	}

	public void askQuestion(View view) {
		Intent intent = new Intent(this, ActPublishQuestion.class);
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results reload. 101 returns from publishing, switches to the first tab and
		// refetches it from page one; 102 refetches the first tab; 103 the second.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 101) {
				mToBeAnsweredPageId = "";
				mType = TYPE_DAI;
				mToBeAnsweredTv.setSelected(true);
				mOfferRewardTv.setSelected(false);
				mToBeAnsweredList.setVisibility(View.VISIBLE);
				mOfferRewardList.setVisibility(View.GONE);
				mAdaToBeAnswered.clear();
				mAdaToBeAnswered.notifyDataSetChanged();
				getList();
			}else if (requestCode == 102) {
				mToBeAnsweredPageId = "";
				mAdaToBeAnswered.clear();
				mAdaToBeAnswered.notifyDataSetChanged();
				getList();
			} else if (requestCode == 103) {
				mOfferRewardPageId = "";
				mAdaOfferReward.clear();
				mAdaOfferReward.notifyDataSetChanged();
				getList();
			}
		}
	}

	MyRequestCallback<GetAskListInfo> getListCallback = new MyRequestCallback<GetAskListInfo>(this) {
		@Override
		public void end() {
			if (mType == TYPE_DAI) {
				mToBeAnsweredList.onRefreshComplete();
			} else {
				mOfferRewardList.onRefreshComplete();
			}
			disappearProgressDialog();
		};

		@Override
		public void onSuccess(GetAskListInfo info) {
			if (mType == TYPE_DAI) {
				// A first-tab reply also hides the second list.
				if(mOfferRewardList.getVisibility() == View.VISIBLE)
				mOfferRewardList.setVisibility(View.GONE);
				// An empty page changes neither rows nor cursor, so pulling up at the end sends
				// the same request again.
				if (info.getInfo.lists.size() > 0) {
					mToBeAnsweredPageId = info.getInfo.PaginationID;
					mAdaToBeAnswered.addAll(info.getInfo.lists);
					mAdaToBeAnswered.notifyDataSetChanged();
				}
			} else {
				if (info.getInfo.lists.size() > 0) {
					mOfferRewardPageId = info.getInfo.PaginationID;
					mAdaOfferReward.addAll(info.getInfo.lists);
					mAdaOfferReward.notifyDataSetChanged();
				}
			}
			super.onSuccess(info);
		}

	};

	/**
	 * Asks whether to complete the profile: confirm opens the editor with the current user info,
	 * cancel only closes the prompt, and either way the list request still goes ahead.
	 */
	protected void CompleteDataDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("当前您未填写研究生院校，是否去完成填写资料 ？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(ActAnswer.this, ActEditMyInfo.class);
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
}
