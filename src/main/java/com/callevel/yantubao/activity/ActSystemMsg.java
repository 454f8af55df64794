/*
 * Lists system messages in a pull-to-refresh list that only loads more from the bottom. Each
 * request sends the pagination ID from the last non-empty response, and results are appended to
 * the adapter, so the first call with an empty ID fetches the first page. Tapping an answer,
 * adopt, thanks or zask message opens the question details for its ObjectID.
 */
package com.callevel.yantubao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.adapter.AdaSystemMsg;
import com.callevel.yantubao.info.GetSystemMsgListInfo;
import com.callevel.yantubao.info.GetSystemMsgListInfo.SystemMsgInfo;
import com.callevel.yantubao.model.GetSystemMsgModel;
import com.example.yantubao.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

@SuppressLint("InflateParams")
public class ActSystemMsg extends BaseActivity {
	@ViewInject(R.id.refresh_list)
	PullToRefreshListView mRefreshList;
	AdaSystemMsg mAdaSystemMsg;
	// 数据相关
	GetSystemMsgModel mGetMsgListModel;
	/**
	 * Empty until a page arrives; an empty page leaves it unchanged, so pulling again repeats the
	 * same request.
	 */
	String PaginationID = "";

	@Override
	protected void initView() {
		setContentView(R.layout.act_system_msg);
		ViewUtils.inject(this);
		mRefreshList.setOnRefreshListener(refreshListener);
		// Pulling from the end loads the next page; there is no refresh from the top.
		mRefreshList.setMode(Mode.PULL_FROM_END);

		mAdaSystemMsg = new AdaSystemMsg(this);
		mRefreshList.setAdapter(mAdaSystemMsg);
		mRefreshList.setOnItemClickListener(this);
		
		getList();
		
	}

	private void getList() {
		showProgressDialog();
		// 网络
		if (mGetMsgListModel == null) {
			mGetMsgListModel = new GetSystemMsgModel(mGetMsgListCallback);
		}
		mGetMsgListModel.doNet(PaginationID);

	}

	MyRequestCallback<GetSystemMsgListInfo> mGetMsgListCallback = new MyRequestCallback<GetSystemMsgListInfo>(
			this) {
		@Override
		public void end() {
			disappearProgressDialog();
			// Clears both the progress dialog and the pull indicator, so a new pull can start.
			mRefreshList.onRefreshComplete();
		}

		@Override
		public void onSuccess(GetSystemMsgListInfo info) {
			if (info.info.lists.size() > 0) {
				// 分页id
				PaginationID = info.info.PaginationID;
				mAdaSystemMsg.addAll(info.info.lists);
				mAdaSystemMsg.notifyDataSetChanged();
			}
			
			super.onSuccess(info);
		}
	};

	PullToRefreshBase.OnRefreshListener refreshListener = new OnRefreshListener<View>() {
		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			getList();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's positions run one ahead of the adapter's indexes, so position 1 is adapter
		// item 0.
		SystemMsgInfo info = mAdaSystemMsg.get(position-1);
		// 系统消息点击事件
		// 回答了问题、采纳了答案、感谢了你的回答、向你提了问题
		if("answer".equals(info.sMessageType)||"adopt".equals(info.sMessageType)||"thanks".equals(info.sMessageType)||"zask".equals(info.sMessageType)){
			Intent intent = new Intent(this, ActQuestionDetails.class);
			intent.putExtra("id", info.ObjectID);
			startActivity(intent);
		}
	}
}
