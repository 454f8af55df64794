/*
 * Four-level picker of province, university, college and speciality, each level fetched from the
 * network with the ID chosen one level up. Every request shares mCallback, which picks where to
 * store the result from mCurrentLevel, so the level must be set before a request goes out and must
 * not change until it returns. Provinces are requested on the first show and reused afterwards,
 * while deeper levels are fetched on every visit. The sure button hands the chosen FindInfo
 * objects to the listener and then closes.
 */
package com.callevel.yantubao.dialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.adapter.SchoolListAdapter;
import com.callevel.yantubao.info.FindInfo;
import com.callevel.yantubao.info.GetFindSeniorInfo;
import com.callevel.yantubao.model.GetCollegeListModel;
import com.callevel.yantubao.model.GetProvinceListModel;
import com.callevel.yantubao.model.GetSpecialityListModel;
import com.callevel.yantubao.model.GetUniversityListModel;
import com.example.yantubao.R;

import java.util.ArrayList;
import java.util.List;

public class SchoolListDialog extends MultilevelListDialog<FindInfo> {

	/**
	 * Shadows the base class field of the same name; setAdapter in initProvinceData points both at
	 * one SchoolListAdapter.
	 */
	SchoolListAdapter mAdapter;

	private List<FindInfo> mProvincesInfos = new ArrayList<FindInfo>();
	private List<FindInfo> mUniversityInfos = new ArrayList<FindInfo>();
	private List<FindInfo> mCollegeInfos = new ArrayList<FindInfo>();
	private List<FindInfo> mSpecialityInfos = new ArrayList<FindInfo>();

	// 省份 0级
	private FindInfo mProvincesInfo;
	// 学校 1级
	private FindInfo mUniversityInfo;

	// 学院 2级
	private FindInfo mCollegeInfo;

	// 专业 3级
	private FindInfo mSpecialityInfo;

	protected ProgressDialog mProgressDialog;

	public SchoolListDialog(Context context) {
		super(context);
		setLevelCount(3);
		// mTitleLayout already exists here because the base constructor ran initView before this
		// body.
		mTitleLayout.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void show() {
		super.show();
		initProvinceData();
	}

	@Override
	public void initData() {
		addTitleView(0);
	}

	public void initProvinceData() {
		// An empty list means provinces are not loaded yet, so an empty server reply is retried on
		// the next show.
		if (mProvincesInfos.size() <= 0) {
			mAdapter = new SchoolListAdapter(mContext, mProvincesInfos);
			setAdapter(mAdapter);
			reRequestData(0);
		}
	}

	private void initDatas(String pid) {

	}

	GetUniversityListModel mGetUniModel;
	GetCollegeListModel mGetColModel;
	GetSpecialityListModel mGetSpeModel;

	private void reRequestData(int level) {
		if (level == 0 && mProvincesInfos.size() > 0){
			return;
		}
		
		showProgressDialog("请稍等", "正在加载...");
		if (level == 0) {
			// The province model is built at field initialization; the other models are built
			// lazily on first use.
			mGetProModel.doNet();
		} else if (level == 1) {
			if (mGetUniModel == null) {
				mGetUniModel = new GetUniversityListModel(mCallback);
			}
			// Needs the parent pick: onItemClick stores mProvincesInfo before the base class
			// advances to level 1.
			mGetUniModel.doNet(mProvincesInfo.ID);
		} else if (level == 2) {
			if (mGetColModel == null) {
				mGetColModel = new GetCollegeListModel(mCallback);
			}
			mGetColModel.doNet(mUniversityInfo.ID);
		} else if (level == 3) {
			if (mGetSpeModel == null) {
				mGetSpeModel = new GetSpecialityListModel(mCallback);
			}
			mGetSpeModel.doNet(mCollegeInfo.ID);
		}
	}

	/**
	 * Built during field initialization, after the CustomDialog constructor has already set
	 * mContext.
	 */
	MyRequestCallback<GetFindSeniorInfo> mCallback = new MyRequestCallback<GetFindSeniorInfo>(
			mContext) {
		public void onSuccess(GetFindSeniorInfo info) {

			// A reply is routed by the level current when it arrives; for example, a college list
			// arriving while mCurrentLevel is 2 replaces mCollegeInfos.
			if (mCurrentLevel == 0) {
				mProvincesInfos = info.info.arrProvince;
				mAdapter.setData(mProvincesInfos);
			} else if (mCurrentLevel == 1) {
				mUniversityInfos = info.info.arrUniversity;
				mAdapter.setData(mUniversityInfos);
			} else if (mCurrentLevel == 2) {
				mCollegeInfos = info.info.arrCollege;
				mAdapter.setData(mCollegeInfos);
			} else if (mCurrentLevel == 3) {
				mSpecialityInfos = info.info.arrSpeciality;
				mAdapter.setData(mSpecialityInfos);
			}
			mAdapter.notifyDataSetChanged();
			mListView.smoothScrollToPosition(0);
			super.onSuccess(info);
		};

		// Hides the spinner that reRequestData showed.
		public void end() {
			dismissProgressDialog();
		};
	};

	GetProvinceListModel mGetProModel= new GetProvinceListModel(mCallback);

	@SuppressLint("NewApi")
	@Override
	public void setData(int level) {

		mCurrentLevel = level;
		// Level 0 redisplays the cached provinces without a request; other levels always refetch.
		if (level == 0) {
			Log.i("tan", "mCurrentLevel:" + mCurrentLevel + "     省份列表:" + mProvincesInfos.size());
			mAdapter.setData(mProvincesInfos);
			mAdapter.notifyDataSetChanged();
			mListView.smoothScrollToPosition(0);
		}else{
			
			reRequestData(mCurrentLevel);
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (mCurrentLevel == 0) {
			mProvincesInfo = mAdapter.get(position);
			// Clearing the deeper picks makes the sure button fail until a new speciality is
			// chosen.
			mUniversityInfo = null;
			mCollegeInfo = null;
			mSpecialityInfo = null;
		} else if (mCurrentLevel == 1) {
			mUniversityInfo = mAdapter.get(position);
			mCollegeInfo = null;
			mSpecialityInfo = null;
		} else if (mCurrentLevel == 2) {
			mCollegeInfo = mAdapter.get(position);
			mSpecialityInfo = null;
		} else if (mCurrentLevel == 3) {
			mSpecialityInfo = mAdapter.get(position);
		}
		// Called last so that the base class, when it advances to the next level, sees the new
		// parent pick.
		super.onItemClick(parent, view, position, id);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sure:
		
			// With mLastLevel 3, as set in the constructor, a speciality must be chosen.
			if (getmLastLevel() == 1) {
				if (mUniversityInfo == null) {
					Toast.makeText(mContext, "请选择完整的学校！", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				if (mSpecialityInfo == null) {
					Toast.makeText(mContext, "请选择完整的院校！", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			if (listener != null) {
				List<FindInfo> schoolListInfos = new ArrayList<FindInfo>();
				schoolListInfos.add(mProvincesInfo);
				schoolListInfos.add(mUniversityInfo);
				// With mLastLevel 3 the list holds four items in the order province, university,
				// college, speciality; otherwise it holds only the first two.
				if (getmLastLevel() == 3) {
					schoolListInfos.add(mCollegeInfo);
					schoolListInfos.add(mSpecialityInfo);
				}
				listener.onSureBtnClick(schoolListInfos, listenerTag, "");
			}
			dismiss();
			break;

		default:
			break;
		}

	}

	public void showProgressDialog(String title, String msg) {
		// Closing any previous spinner first keeps at most one open.
		dismissProgressDialog();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		// 点击空白部分是否关闭。
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
