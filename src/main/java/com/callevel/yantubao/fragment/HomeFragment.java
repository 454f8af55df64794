/*
 * Shows the home tab: a banner pager sized from its placeholder image, three shortcut entries and
 * a pull-to-refresh list of seniors. On activity creation, and again on each pull, it shows a
 * progress dialog and asks GetHomeInfoModel for data. mGetInfoCallback then rebuilds the banner
 * pages, appends the seniors to the adapter and closes the refresh indicator and dialog. Tapping a
 * senior opens their page and registers for EventBus updates, so an edited senior can be swapped
 * back into the list. The host reads getScrollFlag and calls hideView or showView, which collapse
 * the info block and re-measure the list.
 */
package com.callevel.yantubao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseFragment;
import cn.quatato.app.utils.CommonUtil;

import com.callevel.yantubao.activity.ActAnswer;
import com.callevel.yantubao.activity.ActFindSenior;
import com.callevel.yantubao.activity.ActPersonalHomePage;
import com.callevel.yantubao.activity.ActWebView;
import com.callevel.yantubao.adapter.AdaSeniorList;
import com.callevel.yantubao.event.AsyUpdateEvent;
import com.callevel.yantubao.info.BannerInfo;
import com.callevel.yantubao.info.GetHomeInfo;
import com.callevel.yantubao.info.SeniorInfo;
import com.callevel.yantubao.model.GetHomeInfoModel;
import com.callevel.yantubao.view.ViewPagerWithPoint;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * Pages handed to the banner pager. It starts with one placeholder image from initData and is
	 * replaced as a whole when banner data arrives.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * Banner height in pixels, scaled from the placeholder bitmap so that the pager keeps the
	 * image's aspect ratio at full screen width.
	 */
	private int height = 0;
	private BitmapUtils bitmapUtils;
	private ViewPagerWithPoint mViewPager;
	private TextView mLineTv;
	private LinearLayout mInfoLayout;
	private PullToRefreshListView mRefreshListView;
	private AdaSeniorList mSeniorAda;
	private TextView mFindSeniorTv;
	private TextView mQiujiedaTv;
	private TextView mQucepingTv;

	/**
	 * Backing list shared with mSeniorAda.
	 */
	private List<SeniorInfo> mInfos = new ArrayList<SeniorInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = View.inflate(getActivity(), R.layout.frag_home, null);
		return mContentView;
	}

	/**
	 * initData must run before initView, because initView sizes the pager from height, shows views
	 * and binds mSeniorAda. The model is created once and reused by pull-to-refresh.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initView();
		showProgressDialog();
		if (getHomeInfoModel == null) {
			getHomeInfoModel = new GetHomeInfoModel(mGetInfoCallback);
		}
		getHomeInfoModel.doNet();
	}

	private void initData() {
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.banner_default);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.banner_default);
		height = bitmap.getHeight();
		int width = bitmap.getWidth();
		// Scales the height by screen width over image width. For example, a 720×300 placeholder
		// on a 1080-pixel-wide screen gives 300 × 1.5 = 450.
		height = (int) (height * ((double) dm.widthPixels / width));
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageBitmap(bitmap);
		views.add(imageView);
		mSeniorAda = new AdaSeniorList(getActivity(), mInfos);
	}

	/**
	 * Builds one ImageView per banner entry, each loaded asynchronously with a fade-in, then gives
	 * the whole list to the pager. The clear drops the placeholder page.
	 */
	private void initBannerInfo(List<BannerInfo> infos) {
		views.clear();
		for (int i = 0; i < infos.size(); i++) {
			ImageView view = new ImageView(getActivity());
			bitmapUtils.display(view, infos.get(i).sImage,
					new CustomBitmapLoadCallBack());
			views.add(view);
		}
		mViewPager.setView(views);
	}


	private void initView() {
		mViewPager = getView(mContentView, R.id.viewpager_layout);

		ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
		params.height = height;
		mViewPager.setLayoutParams(params);
		mViewPager.setView(views);

		mLineTv = getView(R.id.line);
		mInfoLayout = getView(R.id.hide_layout);

		mRefreshListView = getView(R.id.refresh_list);
        mRefreshListView.setOnScrollListener(this);

		mRefreshListView.setOnItemClickListener(this);
		// After the first layout pass, the list is sized to fill the space from below the line
		// view to the screen bottom, less 52dp. For example, a 1920-pixel screen, the line at
		// y=800 with height 2, and 52dp = 156px give 962. The listener removes itself, so this
		// runs once.
		ViewTreeObserver vto = mLineTv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int hei = mLineTv.getMeasuredHeight();
				int[] wh = new int[2];
				mLineTv.getLocationOnScreen(wh);
				int rlHeight = dm.heightPixels - wh[1] - hei
						- CommonUtil.dip2px(getActivity(), 52);
				ViewGroup.LayoutParams params = mRefreshListView.getLayoutParams();
				params.height = rlHeight;
				mRefreshListView.setLayoutParams(params);
				mLineTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		// Pulling only works from the top, which triggers refreshListener.
		mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mRefreshListView.setOnRefreshListener(refreshListener);
		mRefreshListView.setAdapter(mSeniorAda);

		mFindSeniorTv = getView(R.id.find_senior_tv);
		mQiujiedaTv = getView(R.id.qiujieda);
		mQucepingTv = getView(R.id.quceping);

		registerViewClickListener(mFindSeniorTv, mQiujiedaTv, mQucepingTv);

	}

	/**
	 * Only completion is handled, and it fades the image in. Loading progress and failure are
	 * ignored.
	 */
	public class CustomBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {
		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {

		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}

		@Override
		public void onLoadFailed(ImageView container, String uri,
				Drawable drawable) {

		}
	}

	/**
	 * Cross-fades from a shared transparent drawable to the loaded bitmap over 500 ms.
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Sets scrollFlag to true while the first visible child's top is at or below the list's top
     * edge. With one child or fewer, the flag keeps its last value.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view.getChildCount() > 1) {
            if (view.getChildAt(0).getTop() >= 0) {
                scrollFlag = true;
            } else {
                scrollFlag = false;
            }
        }
	}

    /**
     * Registration happens lazily on the first tap and lasts until onDestroy, so edits made on the
     * opened page come back through onEventMainThread. The list reports positions with its refresh
     * header counted as 0, so the adapter index is position - 1.
     */
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		SeniorInfo info = mSeniorAda.get(position - 1);
		Log.i("tan", "info:" + info.sName + "     id" + info.ID);
		Intent intent = new Intent(getActivity(), ActPersonalHomePage.class);
		intent.putExtra("info", info);
		startActivity(intent);
	}

	/**
	 * Handles the three shortcut entries. The test page gets the app's current SID appended to its
	 * query string.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quceping:
			Intent intent2 = new Intent(getActivity(), ActWebView.class);
			intent2.putExtra("title", "趣测评");
			intent2.putExtra("url",
					"https://mobile.app.example/funnytestingh5/index?SID="
							+ DemoApplication.getInstance().SID);
			startActivity(intent2);
			break;
		case R.id.find_senior_tv:
			Intent intent = new Intent(getActivity(), ActFindSenior.class);
			startActivity(intent);
			break;
		case R.id.qiujieda:
			Intent intent1 = new Intent(getActivity(), ActAnswer.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			Color.TRANSPARENT);
	private GetHomeInfoModel getHomeInfoModel;

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 回调，接收事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(AsyUpdateEvent event) {
		// Handles only "personal_home_senior" events. The first adapter entry with the same ID is
		// replaced and the list redrawn. If nothing matches, the list is left unchanged.
		if (event.getMsgType().equals("personal_home_senior")) {
			SeniorInfo info = (SeniorInfo) event.getObject();
			for (int i = 0; i < mSeniorAda.size(); i++) {
				if (info.ID.equals(mSeniorAda.get(i).ID)) {
					mSeniorAda.set(i, info);
					mSeniorAda.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * Clearing the adapter before reloading makes onSuccess's addAll replace the list rather than
	 * append duplicates.
	 */
	PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

		@Override
		public void onRefresh(PullToRefreshBase<View> refreshView) {
			mSeniorAda.clear();
			mSeniorAda.notifyDataSetChanged();
			showProgressDialog();
			if (getHomeInfoModel == null) {
				getHomeInfoModel = new GetHomeInfoModel(mGetInfoCallback);
			}
			getHomeInfoModel.doNet();
		}
	};

	/**
	 * Shared by the first load and every refresh. end stops the pull indicator and hides the
	 * dialog opened before doNet.
	 */
	MyRequestCallback<GetHomeInfo> mGetInfoCallback = new MyRequestCallback<GetHomeInfo>(
			DemoApplication.getInstance().getBaseContext()) {

		@Override
		public void onSuccess(GetHomeInfo object) {
			// a tab left behind by a recreated screen has no activity to make the banner's views with
			if (isAdded() && object.homeInfo.bannerInfo.size() > 0) {
				initBannerInfo(object.homeInfo.bannerInfo);
			}
			// Appends to whatever the adapter holds. On both the first load and a refresh, it is
			// empty at this point.
			mSeniorAda.addAll(object.homeInfo.seniorInfo);
			mSeniorAda.notifyDataSetChanged();
			super.onSuccess(object);
		}

		@Override
		public void end() {
			mRefreshListView.onRefreshComplete();
			dismissProgressDialog();
		}
	};

	/**
	 * Only acts while the info block is visible. The layout listener is added before hiding, so
	 * the next layout pass re-measures the list from the line view's new on-screen position and
	 * lets it grow into the freed space.
	 */
	public void hideView() {
		if (mInfoLayout.getVisibility() == View.VISIBLE) {
			ViewTreeObserver vto = mLineTv.getViewTreeObserver();

			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int hei = mLineTv.getMeasuredHeight();
					int[] wh = new int[2];
					mLineTv.getLocationOnScreen(wh);
					int rlHeight = dm.heightPixels - wh[1] - hei
							- CommonUtil.dip2px(getActivity(), 52);
					ViewGroup.LayoutParams params = mRefreshListView.getLayoutParams();
					params.height = rlHeight;
					mRefreshListView.setLayoutParams(params);
					mLineTv.getViewTreeObserver().removeGlobalOnLayoutListener(
							this);
				}
			});
			mInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only restores visibility. The list height is not recomputed here.
	 */
	public void showView() {
		if (mInfoLayout.getVisibility() == View.GONE) {
			mInfoLayout.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Updated in onScroll and exposed through getScrollFlag.
     */
    boolean scrollFlag = false;// 标记列表是否在顶部
    public boolean getScrollFlag(){
        return scrollFlag;
    }
}
