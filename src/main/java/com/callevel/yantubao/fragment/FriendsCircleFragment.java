/*
 * Shows two pull-to-refresh feeds of posts, the Ben list and the Yan list, switched by two tabs,
 * with mType recording which one is showing. Each feed pages by keeping the PaginationID from its
 * last non-empty response and sending it with the next request. Delete and like taps store the
 * tapped row in deleteP or zanP. The shared callbacks then apply the server result to whichever
 * adapter mType names when the response arrives. An EventBus subscription replaces an updated post
 * in the current feed, and results from the post composer and the profile editor reload the feed.
 */
package com.callevel.yantubao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseFragment;

import com.callevel.yantubao.activity.ActDynamicDetails;
import com.callevel.yantubao.activity.ActEditMyInfo;
import com.callevel.yantubao.activity.ActReleaseDynamics;
import com.callevel.yantubao.adapter.AdaDongtaiList;
import com.callevel.yantubao.dialog.DiaGuideTwo;
import com.callevel.yantubao.event.AsyUpdateEvent;
import com.callevel.yantubao.info.DynamicInfo;
import com.callevel.yantubao.info.GetDynamicListInfo;
import com.callevel.yantubao.info.GetZanInfo;
import com.callevel.yantubao.model.DeleteDynamicModel;
import com.callevel.yantubao.model.GetBenSeniorModel;
import com.callevel.yantubao.model.GetYanSeniorModel;
import com.callevel.yantubao.model.ZanModel;
import com.callevel.yantubao.share.ShareDialog;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

/**
 * 友友圈
 *
 */
public class FriendsCircleFragment extends BaseFragment {

	
	TextView mBenxiaoTv,mYanyouTv;
	private ImageView mAddDynamicIv;
	
	private PullToRefreshListView mBenxiaoReList,mYanxiaoReList;
	/**
	 * These are the paging cursors for the two feeds. They are set to empty on pull-down and
	 * before reloads, and replaced from each non-empty response.
	 */
	private String mBenPageID="",mYanPageID="";
	
	DiaGuideTwo mGuideTwoDia;
	/**
	 * Decides which adapter the delete dialog, the delete and like callbacks, and the event
	 * handler act on.
	 */
	private int mType;//1表示本校 ，2表示大学
	private final int TYPE_BEN = 1,TYPE_YAN=2;
	private AdaDongtaiList mBenXiaoAda,mYanXiaoAda;
	
	private GetBenSeniorModel mGetBenModel;
	private GetYanSeniorModel mGetYanModel;
	private DeleteDynamicModel mDeleteModel;
	private ZanModel mZanModel;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.frag_friends_circle, container, false);
		return mContentView;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The check stops a second registration of the same instance; greenrobot EventBus throws
		// if a subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
	}
	
	private void initView(){
		mBenxiaoTv = getView(R.id.textView1);
		mYanyouTv = getView(R.id.textView2);
		mBenxiaoReList = getView(R.id.refresh_list);
		mYanxiaoReList = getView(R.id.refresh_list1);
		// BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh) on each
		// list.
		mBenxiaoReList.setMode(PullToRefreshBase.Mode.BOTH);
		mYanxiaoReList.setMode(PullToRefreshBase.Mode.BOTH);
		mAddDynamicIv = getView(R.id.add_dynamic);
		mYanyouTv.setSelected(true);
		registerViewClickListener(mBenxiaoTv,mYanyouTv,mAddDynamicIv);
		
		mBenXiaoAda= new AdaDongtaiList(getActivity(),benxiaoClick);
		mYanXiaoAda = new AdaDongtaiList(getActivity(), yanxiaoClick);
		mBenxiaoReList.setAdapter(mBenXiaoAda);
		mYanxiaoReList.setAdapter(mYanXiaoAda);
		mBenxiaoReList.setOnItemClickListener(onBenItemClick);
		mYanxiaoReList.setOnItemClickListener(onYanItemClick);
		mBenxiaoReList.setOnRefreshListener(benRefreshListener);
		mYanxiaoReList.setOnRefreshListener(yanRefreshListener);
		
		// Starts on the Yan tab, matching mYanyouTv being selected above. The Ben list stays
		// hidden until its tab is clicked.
		mType = TYPE_YAN;
		mBenxiaoReList.setVisibility(View.GONE);
		// With no current university or speciality, a guide dialog is shown instead of loading.
		// Its btn_guide_two click reaches onClick, which opens the profile editor with code 103;
		// an OK result then dismisses the dialog and loads the Yan list.
		if(TextUtils.isEmpty(DemoApplication.getInstance().userInfo.NowUniversityID) || TextUtils.isEmpty(DemoApplication.getInstance().userInfo.SpecialityID)){
			mGuideTwoDia = new DiaGuideTwo(getActivity());
			mGuideTwoDia.setOnClickListener(this);
			mGuideTwoDia.show();
		}else{
			getYanList();
			
		}
	}
	
	//获取本校列表N
	private void getBenList(){
		showProgressDialog();
		// The model is built once with its callback and reused. The current cursor is sent so that
		// a pull-up fetches the page after the rows already shown.
		if(mGetBenModel == null)
			mGetBenModel = new GetBenSeniorModel(getBenListCallback);
		mGetBenModel.doNet(mBenPageID);
	}
	
	//获取燕友列表
	private void getYanList(){
		showProgressDialog();
		if(mGetYanModel == null)
			mGetYanModel = new GetYanSeniorModel(getYanListCallback);
		mGetYanModel.doNet(mYanPageID);
	}
	
	/*
	 * 获取本校列表
	 */
	MyRequestCallback<GetDynamicListInfo> getBenListCallback = new MyRequestCallback<GetDynamicListInfo>(DemoApplication.getInstance().getBaseContext()) {
		public void end() {
			mBenxiaoReList.onRefreshComplete();
			dismissProgressDialog();
		};
		@Override
		public void onSuccess(GetDynamicListInfo info) {
			if(mYanxiaoReList.getVisibility() == View.VISIBLE){
				mYanxiaoReList.setVisibility(View.GONE);
			}
			
			// An empty page leaves both the adapter and mBenPageID unchanged, so a further pull-up
			// sends the same cursor again.
			if(info.getInfo.lists.size() >0){
				mBenXiaoAda.addAll(info.getInfo.lists);
				mBenXiaoAda.notifyDataSetChanged();
				mBenPageID = info.getInfo.PaginationID;
			}
			super.onSuccess(info);
		}
	};
	
	/*
	 * 获取燕友列表
	 */
	MyRequestCallback<GetDynamicListInfo> getYanListCallback = new MyRequestCallback<GetDynamicListInfo>(DemoApplication.getInstance().getBaseContext()) {
		@Override
		public void end() {
			mYanxiaoReList.onRefreshComplete();
			dismissProgressDialog();
		}
		@Override
		public void onSuccess(GetDynamicListInfo info) {
			// Same as the Ben callback: rows are appended and the cursor advances only when the
			// page has rows.
			if(info.getInfo.lists.size() >0){
				mYanXiaoAda.addAll(info.getInfo.lists);
				mYanXiaoAda.notifyDataSetChanged();
				mYanPageID = info.getInfo.PaginationID;
			}
			super.onSuccess(info);
		}
	};
	
	private void showShortToast(String message){
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	
	View.OnClickListener benxiaoClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete:
				// The view tag holds the row's adapter position. deleteP keeps it so
				// mDeleteBaCallback can remove that row after the server confirms.
				deleteP = (Integer) v.getTag();
				showDeleteDialog(deleteP);
				break;
			case R.id.zan://点赞
				showProgressDialog("正在请求");
				// zanP keeps the tapped row so mZanCallback can write the returned counts back
				// onto it. The request carries that post's ID.
				zanP = (Integer) v.getTag();
				if(mZanModel == null)
					mZanModel = new ZanModel(mZanCallback);
				mZanModel.doNet(mBenXiaoAda.get(zanP).ID);
				break;
			case R.id.fenxiang://分享
				int pos = (Integer) v.getTag();
				DynamicInfo info = mBenXiaoAda.get(pos);
				// Stays empty when the post has no images; otherwise the first image's original
				// picture is shared.
				String imageUrl = "";
				if(info.images.size() > 0)
					imageUrl = info.images.get(0).sOrigPic;
				ShareDialog share = new ShareDialog(getActivity());
				share.show(info.sShareUrl,info.sContent, imageUrl);
				break;
			default:
				
				break;
			}
		}
	};
	/**
	 * Same actions as benxiaoClick, but reading rows from mYanXiaoAda.
	 */
	View.OnClickListener yanxiaoClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete://删除
				deleteP = (Integer) v.getTag();
				showDeleteDialog(deleteP);
				break;
			case R.id.zan://点赞
				showProgressDialog("正在请求");
				zanP = (Integer) v.getTag();
				if(mZanModel == null)
					mZanModel = new ZanModel(mZanCallback);
				mZanModel.doNet(mYanXiaoAda.get(zanP).ID);
				break;
			case R.id.fenxiang://分享
				int pos = (Integer) v.getTag();
				DynamicInfo info = mYanXiaoAda.get(pos);
				String imageUrl = "";
				if(info.images.size() > 0)
					imageUrl = info.images.get(0).sOrigPic;
				
				ShareDialog share = new ShareDialog(getActivity());
				share.show(info.sShareUrl,info.sContent, imageUrl);
				break;
				
			default:
				break;
			}
		}
	};
	/**
	 * Shared by both click listeners and mDeleteBaCallback. A later delete tap overwrites it
	 * before an earlier response arrives.
	 */
	int deleteP;
	//删除
	protected void showDeleteDialog(final int pos) {

		// Only the positive button sends the delete. It takes the post ID from the adapter that
		// mType selects at the moment of confirmation.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("确认删除 ？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showProgressDialog("正在删除");
				if(mDeleteModel == null)
					mDeleteModel = new DeleteDynamicModel(mDeleteBaCallback);
				if(mType == TYPE_BEN)
					mDeleteModel.doNet(mBenXiaoAda.get(pos).ID);
				else
					mDeleteModel.doNet(mYanXiaoAda.get(pos).ID);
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
	 * Handles the two tabs, the add-post button and the guide dialog's button. A tab only loads
	 * when its adapter is empty, so switching back keeps the pages already loaded.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_dynamic://发布动态
			Intent intent = new Intent(getActivity(),ActReleaseDynamics.class);
			// Request code 102 makes onActivityResult reload the current feed after a post is
			// published.
			startActivityForResult(intent, 102);
			break;
		case R.id.textView1://本校
			mType = TYPE_BEN;
			mBenxiaoTv.setSelected(true);
			mYanyouTv.setSelected(false);
			mBenxiaoReList.setVisibility(View.VISIBLE);
			mYanxiaoReList.setVisibility(View.GONE);
			if(mBenXiaoAda.size() <= 0)
				getBenList();
			break;
		case R.id.textView2://燕有
			mType = TYPE_YAN;
			mBenxiaoTv.setSelected(false);
			mYanyouTv.setSelected(true);
			mBenxiaoReList.setVisibility(View.GONE);
			mYanxiaoReList.setVisibility(View.VISIBLE);
			if(mYanXiaoAda.size() <= 0)
				getYanList();
			break;
		case R.id.btn_guide_two:
			Intent intent1 = new Intent(getActivity(),ActEditMyInfo.class);
			// Request code 103 tells onActivityResult to dismiss the guide dialog and load the Yan
			// list.
			intent1.putExtra("info", DemoApplication.getInstance().userInfo);
			startActivityForResult(intent1,103);
			break;
		default:
			
			break;
		}
	
	}
	
	/*
	 * 删除动态
	 */
	MyRequestCallback<BaseInfo> mDeleteBaCallback = new MyRequestCallback<BaseInfo>(DemoApplication.getInstance().getBaseContext()) {
		public void end() {
			dismissProgressDialog();
		};
		@Override
		public void onSuccess(BaseInfo info) {
			// On success, the row at deleteP is removed from the adapter that mType selects now.
			showShortToast("删除成功！");
			if(mType == TYPE_BEN){
				mBenXiaoAda.remove(deleteP);
				mBenXiaoAda.notifyDataSetChanged();
			}else{
				mYanXiaoAda.remove(deleteP);
				mYanXiaoAda.notifyDataSetChanged();
			}
			super.onSuccess(info);
		}
	};
	int zanP;
	/*
	 * 赞
	 */
	MyRequestCallback<GetZanInfo> mZanCallback= new MyRequestCallback<GetZanInfo>(DemoApplication.getInstance().getBaseContext()) {
		public void end() {
			dismissProgressDialog();
		};
		@Override
		public void onSuccess(GetZanInfo info) {
			showShortToast("操作成功！");
			if(mType == TYPE_BEN){
				// Copies lZan and sZan from the response onto the cached row instead of reloading
				// the list, then redraws.
				mBenXiaoAda.get(zanP).lZan = info.info.lZan;
				mBenXiaoAda.get(zanP).sZan = info.info.sZan;
				mBenXiaoAda.notifyDataSetChanged();
			}else{
				mYanXiaoAda.get(zanP).lZan = info.info.lZan;
				mYanXiaoAda.get(zanP).sZan = info.info.sZan;
				mYanXiaoAda.notifyDataSetChanged();
			}
			
			super.onSuccess(info);
		}
	};
	
	/*
	 * 本校列表点击事件
	 */
	AdapterView.OnItemClickListener onBenItemClick = new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// PullToRefreshListView puts its loading header at position 0 of the wrapped list, so
			// item positions are one higher. A tap on the first post arrives as 1 and reads index
			// 0.
			DynamicInfo info = mBenXiaoAda.get(position-1);
			Intent intent = new Intent(getActivity(),ActDynamicDetails.class);
			intent.putExtra("info", info);
			startActivityForResult(intent,105);
		}
	};
	/*
	 * 燕友列表点击事件
	 */
	AdapterView.OnItemClickListener onYanItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			DynamicInfo info = mYanXiaoAda.get(position-1);
			Intent intent = new Intent(getActivity(),ActDynamicDetails.class);
			intent.putExtra("info", info);
			// Opens the post details with the whole DynamicInfo as the extra info.
			startActivityForResult(intent,104);
		}
	};
	
	PullToRefreshBase.OnRefreshListener2<ListView> benRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// A pull-down resets the cursor and clears the rows before fetching, so the response
			// becomes the new first page. A pull-up keeps both and appends.
			mBenPageID = "";
			mBenXiaoAda.clear();
			mBenXiaoAda.notifyDataSetChanged();
			getBenList();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getBenList();
		}
	};
	
	PullToRefreshBase.OnRefreshListener2<ListView> yanRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Same reset as the Ben pull-down, applied to the Yan feed.
			mYanPageID = "";
			mYanXiaoAda.clear();
			mYanXiaoAda.notifyDataSetChanged();
			getYanList();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			getYanList();
		}
	};
	 /* 获取回调，即onActivityResult() */
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {  
        // Only RESULT_OK is handled; a cancelled screen leaves the feed as it was.
        if(resultCode == Activity.RESULT_OK) {  
            switch (requestCode) {  
                case 102:// 发布动态 
                	// Only the feed being shown is reloaded from its first page; the other keeps
                	// its rows.
                	if(mType == TYPE_BEN){
                		mBenPageID = "";
                		mBenXiaoAda.clear();
                		mBenXiaoAda.notifyDataSetChanged();
                		getBenList();
                	}else{
                		mYanPageID = "";
                		mYanXiaoAda.clear();
                		mYanXiaoAda.notifyDataSetChanged();
                		getYanList();
                	}
                    break;  
                case 103://完善信息
                	// mGuideTwoDia is set only when initView showed the guide, and that guide's
                	// button is what starts the editor with code 103.
                	mGuideTwoDia.dismiss();
                	getYanList();
                	break;
                default:  
                    break;  
            }  
        } 
    }
    
	/**
	 * greenrobot EventBus calls onEventMainThread on the UI thread for each posted AsyUpdateEvent.
	 * Only friends_dynamic_info is handled, with its payload cast to DynamicInfo.
	 */
	public void onEventMainThread(AsyUpdateEvent event) {
		if (event.getMsgType().equals("friends_dynamic_info")) {
			DynamicInfo info = (DynamicInfo) event.getObject();
			//更新点赞评论数量
			if(mType == TYPE_BEN){
				// Searches only the current tab's adapter and replaces the first row with a
				// matching ID. If no row matches, nothing changes.
				for (int i = 0; i < mBenXiaoAda.size(); i++) {
					if(info.ID.equals(mBenXiaoAda.get(i).ID)){
						mBenXiaoAda.set(i, info);
						mBenXiaoAda.notifyDataSetChanged();
						break;
					}
				}
			}else{
				for (int i = 0; i < mYanXiaoAda.size(); i++) {
					if(info.ID.equals(mYanXiaoAda.get(i).ID)){
						mYanXiaoAda.set(i, info);
						mYanXiaoAda.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the registration made in onActivityCreated, so the bus stops delivering events to
		// this fragment.
		EventBus.getDefault().unregister(this);
	}

}
