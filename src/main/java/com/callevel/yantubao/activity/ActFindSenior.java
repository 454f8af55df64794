/*
 * Runs the find-a-senior screen: a paged, pull-to-load list of seniors plus a filter panel that
 * drills down from province to university to college to speciality. Each tap in the filter list
 * fetches the next level through its model, and the callbacks refill the shared mFindInfoAda and
 * advance mCurrentType. Closing the panel starts a fresh search using the four mCurrent*Info IDs.
 * An empty first result offers a dialog whose confirm button uploads the same four IDs as a
 * request, and EventBus updates replace edited seniors in place.
 */
package com.callevel.yantubao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.quatato.app.base.onSureBtnClickListener;
import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;

import com.callevel.yantubao.adapter.AdaFindInfo;
import com.callevel.yantubao.adapter.AdaSeniorList;
import com.callevel.yantubao.event.AsyUpdateEvent;
import com.callevel.yantubao.info.FindInfo;
import com.callevel.yantubao.info.GetFindSeniorInfo;
import com.callevel.yantubao.info.GetHomeInfo;
import com.callevel.yantubao.info.SeniorInfo;
import com.callevel.yantubao.model.GetCollegeListModel;
import com.callevel.yantubao.model.GetFindSeniorListModel;
import com.callevel.yantubao.model.GetProvinceListModel;
import com.callevel.yantubao.model.GetSpecialityListModel;
import com.callevel.yantubao.model.GetUniversityListModel;
import com.callevel.yantubao.model.UploadMyNeedsModel;
import com.callevel.yantubao.view.DiaNoFindSenior;
import com.example.yantubao.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the tab views and the filter ListView, and as the confirm
 * listener for the no-result dialog.
 */
public class ActFindSenior extends BaseActivity implements onSureBtnClickListener {
	@ViewInject(R.id.refresh_list)
	private PullToRefreshListView mRefreshList;
	private AdaSeniorList mSeniorAda;
	@ViewInject(R.id.find_condition_layout)
	private LinearLayout mFindLayout;
	@ViewInject(R.id.list_view)
	private ListView mListView;
	AdaFindInfo mFindInfoAda;
	@ViewInject(R.id.textView1)
	private TextView mShengTv;
	@ViewInject(R.id.textView2)
	private TextView mXuexiaoTv;
	@ViewInject(R.id.textView3)
	private TextView mZhuanyeTv;
	@ViewInject(R.id.shaixuan)
	private TextView mShaixuan;

	/**
	 * Cached option lists per level; mXuexiaoInfos and mXueyuanInfos are replaced by each fetch,
	 * and mXueyuanInfos is emptied when a new province is chosen.
	 */
	private List<FindInfo> mShengInfos = new ArrayList<FindInfo>();
	private List<FindInfo> mXuexiaoInfos = new ArrayList<FindInfo>();
	private List<FindInfo> mXueyuanInfos = new ArrayList<FindInfo>();

	/**
	 * Filter levels; mCurrentType holds one of these and decides what a tap in mListView selects.
	 */
	private final int type_p = 1;
	private final int type_u = 2;
	private final int type_c = 3;
	private final int type_s = 4;

	private int mCurrentType;

	GetProvinceListModel mGetProModel;

	GetUniversityListModel mGetUniModel;

	GetCollegeListModel mGetColModel;
	/**
	 * Start as empty FindInfo objects rather than null, because findSenior in initView reads their
	 * ID fields before any choice is made.
	 */
	private FindInfo mCurrentShengInfo = new FindInfo();
	private FindInfo mCurrentXuexiaoInfo = new FindInfo();
	private FindInfo mCurrentXueyuanInfo = new FindInfo();
	private FindInfo mCurrentZhuanyeInfo = new FindInfo();
	/**
	 * Tab currently shown as selected, so checkTab can unselect it before selecting another.
	 */
	private TextView tempView;
	GetSpecialityListModel mGetSpeModel;
	UploadMyNeedsModel mUploadMyNeedsModel;
	private DiaNoFindSenior mNoFindDialog;

	@Override
	protected void initView() {
		setContentView(R.layout.act_find_senior);
		ViewUtils.inject(this);

		// Registration here is paired with unregister in onDestroy; without it, onEventMainThread
		// never receives updates.
		EventBus.getDefault().register(this);
		registerOnClickListener(mShengTv, mXuexiaoTv, mZhuanyeTv, mShaixuan);
		mFindInfoAda = new AdaFindInfo(this);
		mListView.setAdapter(mFindInfoAda);
		mGetProModel = new GetProvinceListModel(mGetProCallback);
		mListView.setOnItemClickListener(this);

		mRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mSeniorAda = new AdaSeniorList(ActFindSenior.this,
				new ArrayList<SeniorInfo>());
		mRefreshList.setAdapter(mSeniorAda);
		mRefreshList.setOnItemClickListener(seniorItemClick);

		mRefreshList.setOnRefreshListener(refreshListener);
		// An empty pagination ID requests the first page.
		PaginationID = "";
		findSenior(PaginationID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
			// The province list is fetched only while its cache is empty; the cached list is shown
			// right away and the callback refills the adapter when data arrives.
			if (mShengInfos.size() <= 0) {
				showProgressDialog();
				mGetProModel = new GetProvinceListModel(mGetProCallback);
				mGetProModel.doNet();
			}
			mCurrentType = type_p;
			checkTab(mCurrentType);
			initData(mShengInfos);
			break;
		case R.id.textView2:
			mCurrentType = type_u;
			checkTab(mCurrentType);
			initData(mXuexiaoInfos);
			break;
		case R.id.shaixuan:
			changeShaixuanLayout();
			break;
		case R.id.textView3:
			mCurrentType = type_c;
			checkTab(mCurrentType);
			initData(mXueyuanInfos);
			break;
		default:
			break;
		}
	}

	/**
	 * Pulling from the end asks for the page after the last PaginationID received, so results are
	 * appended.
	 */
	PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			findSenior(PaginationID);
		}
	};

	/**
	 * Toggles the filter panel. Hiding it counts as applying the filter: pagination and the senior
	 * list are reset and the first page is fetched again.
	 */
	private void changeShaixuanLayout() {
		if (mFindLayout.getVisibility() == View.VISIBLE) {
			mFindLayout.setVisibility(View.GONE);
			mShaixuan.setText("筛选");
			if (mCurrentShengInfo != null) {
				PaginationID = "";
				mSeniorAda.clear();
				mSeniorAda.notifyDataSetChanged();
				findSenior(PaginationID);
			}

		} else {
			mFindLayout.setVisibility(View.VISIBLE);
			mShaixuan.setText("完成");
		}
	}

	/**
	 * 有数据返回
	 */
	MyRequestCallback<GetHomeInfo> mGetSenCallback = new MyRequestCallback<GetHomeInfo>(
			ActFindSenior.this) {
		// Runs after every senior request, so both the progress dialog and the pull-to-refresh
		// spinner stop on success or failure.
		@Override
		public void end() {
			disappearProgressDialog();
			mRefreshList.onRefreshComplete();
		}

		@Override
		public void onSuccess(GetHomeInfo info) {
			// A non-empty page stores the server's next PaginationID and appends rows; an empty
			// page leaves PaginationID unchanged.
			if (info.homeInfo.seniorInfo.size() > 0) {
				PaginationID = info.homeInfo.PaginationID;
				mSeniorAda.addAll(info.homeInfo.seniorInfo);
				mSeniorAda.notifyDataSetChanged();
			} else {
				// The dialog appears only when nothing at all has loaded, not when a later page
				// comes back empty. It is created once and reused.
				if (mSeniorAda.size() <= 0) {
					if (mNoFindDialog == null) {
						mNoFindDialog = new DiaNoFindSenior(ActFindSenior.this);
						// Tag 1 is passed back to onSureBtnClick when the user confirms.
						mNoFindDialog.setSureBtnClickListener(
								ActFindSenior.this, 1);
					}
					mNoFindDialog.show();
				}
			}
			super.onSuccess(info);
		}

	};

	/** 有数据返回 */
	MyRequestCallback<GetFindSeniorInfo> mGetSpeCallback = new MyRequestCallback<GetFindSeniorInfo>(
			ActFindSenior.this) {
		@Override
		public void end() {
			disappearProgressDialog();
		}

		@Override
		public void onSuccess(GetFindSeniorInfo info) {
			// Specialities are the last level; no tab is highlighted for type_s because checkTab
			// handles only the first three types.
			mFindInfoAda.clear();
			mFindInfoAda.addAll(info.info.arrSpeciality);
			mFindInfoAda.notifyDataSetChanged();
			mCurrentType = type_s;
			mShaixuan.setText("完成");
			super.onSuccess(info);
		}

	};

	/** 有数据返回 */
	MyRequestCallback<GetFindSeniorInfo> mGetColCallback = new MyRequestCallback<GetFindSeniorInfo>(
			ActFindSenior.this) {
		@Override
		public void end() {
			disappearProgressDialog();
		}

		@Override
		public void onSuccess(GetFindSeniorInfo info) {
			mFindInfoAda.clear();
			// Stores the list so tapping the third tab later can show it again without refetching.
			mXueyuanInfos = info.info.arrCollege;
			mFindInfoAda.addAll(info.info.arrCollege);
			mFindInfoAda.notifyDataSetChanged();
			mCurrentType = type_c;
			checkTab(mCurrentType);
			mShaixuan.setText("完成");
			super.onSuccess(info);
		}

	};

	/** 有数据返回 */
	MyRequestCallback<GetFindSeniorInfo> mGetUniCallback = new MyRequestCallback<GetFindSeniorInfo>(
			ActFindSenior.this) {
		@Override
		public void end() {
			disappearProgressDialog();
		}

		@Override
		public void onSuccess(GetFindSeniorInfo info) {
			mFindInfoAda.clear();
			mXuexiaoInfos = info.info.arrUniversity;
			mFindInfoAda.addAll(info.info.arrUniversity);
			mFindInfoAda.notifyDataSetChanged();
			mCurrentType = type_u;
			checkTab(mCurrentType);
			mShaixuan.setText("完成");

			super.onSuccess(info);
		}

	};

	/** 有数据返回 */
	MyRequestCallback<GetFindSeniorInfo> mGetProCallback = new MyRequestCallback<GetFindSeniorInfo>(
			ActFindSenior.this) {
		@Override
		public void end() {
			disappearProgressDialog();
		}

		@Override
		public void onSuccess(GetFindSeniorInfo info) {
			// Province results are appended to the adapter as it stands, without clearing it
			// first.
			mShengInfos = info.info.arrProvince;
			mFindInfoAda.addAll(info.info.arrProvince);
			mFindInfoAda.notifyDataSetChanged();
			mCurrentType = type_p;
			mShaixuan.setText("完成");
			super.onSuccess(info);
		}
	};

	/**
	 * Cursor returned by the server for the next page; it is reset to empty whenever the filter is
	 * applied.
	 */
	private String PaginationID = "";

	private void checkTab(int type) {
		if (tempView != null) {
			tempView.setSelected(false);
		}
		if (type == type_p) {
			mShengTv.setSelected(true);
			tempView = mShengTv;
		} else if (type == type_u) {

			mXuexiaoTv.setSelected(true);
			tempView = mXuexiaoTv;
		} else if (type == type_c) {

			mZhuanyeTv.setSelected(true);
			tempView = mZhuanyeTv;
		}
	}

	/**
	 * Each level clears every selection below it, updates its tab label, and fetches the next
	 * level. For example, choosing a province resets university, college and speciality and loads
	 * that province's universities. Choosing a speciality applies the filter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mCurrentType == type_p) {
			showProgressDialog();
			mCurrentShengInfo = mFindInfoAda.get(position);

			mCurrentXuexiaoInfo = new FindInfo();
			mCurrentXueyuanInfo = new FindInfo();
			mCurrentZhuanyeInfo = new FindInfo();
			mXueyuanInfos = new ArrayList<FindInfo>();

			mXuexiaoTv.setText("学校");
			mZhuanyeTv.setText("专业");

			// Models are created lazily once and reused for later requests.
			if (mGetUniModel == null) {
				mGetUniModel = new GetUniversityListModel(mGetUniCallback);
			}

			mShengTv.setText(mCurrentShengInfo.sName);
			mGetUniModel.doNet(mCurrentShengInfo.ID);

		} else if (mCurrentType == type_u) {
			showProgressDialog();
			mCurrentXuexiaoInfo = mFindInfoAda.get(position);

			mCurrentXueyuanInfo = new FindInfo();
			mCurrentZhuanyeInfo = new FindInfo();
			mZhuanyeTv.setText("专业");
			if (mGetColModel == null) {
				mGetColModel = new GetCollegeListModel(mGetColCallback);
			}

			mXuexiaoTv.setText(mCurrentXuexiaoInfo.sName);
			mGetColModel.doNet(mCurrentXuexiaoInfo.ID);

		} else if (mCurrentType == type_c) {
			showProgressDialog();

			// Picking a college also updates the third tab's label, since that tab shows college
			// and speciality choices.
			mCurrentZhuanyeInfo = new FindInfo();
			mCurrentXueyuanInfo = mFindInfoAda.get(position);
			if (mGetSpeModel == null) {
				mGetSpeModel = new GetSpecialityListModel(mGetSpeCallback);
			}
			mZhuanyeTv.setText(mCurrentXueyuanInfo.sName);
			mGetSpeModel.doNet(mCurrentXueyuanInfo.ID);
		} else if (mCurrentType == type_s) {
			mCurrentZhuanyeInfo = mFindInfoAda.get(position);
			changeShaixuanLayout();
		}
	}

	/**
	 * Sends the page cursor with whatever four IDs are selected; unselected levels send the ID of
	 * an empty FindInfo.
	 */
	private void findSenior(String page) {
		showProgressDialog();
		if (mGetSenModel == null) {
			mGetSenModel = new GetFindSeniorListModel(mGetSenCallback);
		}

		mGetSenModel
				.doNet(page, mCurrentShengInfo.ID, mCurrentXuexiaoInfo.ID,
						mCurrentXueyuanInfo.ID, mCurrentZhuanyeInfo.ID);
	}

	/**
	 * Replaces the filter list contents with a cached level without any network request.
	 */
	private void initData(List<FindInfo> infos) {
		mFindInfoAda.clear();
		mFindInfoAda.addAll(infos);
		mFindInfoAda.notifyDataSetChanged();
	}

	GetFindSeniorListModel mGetSenModel;

	MyRequestCallback<BaseInfo> mUploadMyCallback = new MyRequestCallback<BaseInfo>(
			ActFindSenior.this) {
		@Override
		public void end() {
			disappearProgressDialog();
		}

		@Override
		public void onSuccess(BaseInfo info) {
			showShortToast("童鞋，研途君将以火箭的速度处理您的需求！谢谢您对研途宝的支持。");

			super.onSuccess(info);
		}
	};

	/**
	 * Submits the current filter selection as a request after an empty search; the callback shows
	 * a thank-you toast on success.
	 */
	@Override
	public void onSureBtnClick(Object object, int tag, String seleted) {
		showProgressDialog("正在提交！");
		if (mUploadMyNeedsModel == null) {
			mUploadMyNeedsModel = new UploadMyNeedsModel(mUploadMyCallback);
		}
		mUploadMyNeedsModel.doNet(mCurrentShengInfo.ID,
				mCurrentXuexiaoInfo.ID, mCurrentXueyuanInfo.ID,
				mCurrentZhuanyeInfo.ID);

	}

	AdapterView.OnItemClickListener seniorItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The tapped position is one ahead of the adapter index; tapping position 1 opens
			// adapter item 0.
			SeniorInfo info = mSeniorAda.get(position - 1);
			Intent intent = new Intent(ActFindSenior.this,
					ActPersonalHomePage.class);
			intent.putExtra("info", info);
			startActivity(intent);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity window.
		if (mNoFindDialog != null) {
			mNoFindDialog.dismiss();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Replaces only the first senior whose ID matches the edited one received from the event, so
	 * the list shows the change without reloading.
	 */
	public void onEventMainThread(AsyUpdateEvent event) {
		if (event.getMsgType().equals("personal_home_senior")) {
			SeniorInfo info = (SeniorInfo) event.getObject();
			for (int i = 0; i < mSeniorAda.size(); i++) {
				if (info.ID.equals(mSeniorAda.get(i).ID)) {
					mSeniorAda.set(i, info);
					mSeniorAda.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
