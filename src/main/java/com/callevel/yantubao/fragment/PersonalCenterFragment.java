/*
 * Shows the personal center tab. It fills a profile header from the application-wide userInfo and
 * routes taps to settings, the senior application, profile editing, the user's own page, web pages
 * and a share dialog. The settings, application and editing screens are started for a result, and
 * onActivityResult reacts to each by its request code: finishing the host, marking the application
 * pending, or re-reading the profile.
 */
package com.callevel.yantubao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quatato.app.ui.base.BaseFragment;

import com.callevel.yantubao.activity.ActApplyForSenior;
import com.callevel.yantubao.activity.ActEditMyInfo;
import com.callevel.yantubao.activity.ActPersonalHomePage;
import com.callevel.yantubao.activity.ActSetting;
import com.callevel.yantubao.activity.ActWebView;
import com.callevel.yantubao.info.SeniorInfo;
import com.callevel.yantubao.share.ShareDialog;
import com.callevel.yantubao.view.RoundImageView;
import com.easemob.chatuidemo.DemoApplication;
import com.example.yantubao.R;

public class PersonalCenterFragment extends BaseFragment {
	TextView mShenqingTv;
	TextView mGuanzhuTv;
	TextView mRenwuTv;
	TextView mCaifuzhiTv;
	ImageView mEditIv;
	LinearLayout mShenqingLayout;
	RoundImageView mHeadIv;
	TextView mShezhiTv;
	TextView mGuanyuTv;
	TextView mYaoqingTv;
	TextView mNameTv;
	TextView mXuexiaoTv;
	TextView mQianmingTv;
	TextView mZiliaoTv;
	ImageView mIcoYanIv;
	TextView mFudaobanTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.frag_personal_center,
				container, false);
		return mContentView;
	}

	/**
	 * Views are looked up before initData, because initData writes into them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mEditIv = getView(R.id.edit);
		mShenqingTv = getView(R.id.shenqing);
		mGuanzhuTv = getView(R.id.guanzhu);
		mRenwuTv = getView(R.id.renwu);
		mCaifuzhiTv = getView(R.id.caifuzhi);
		mShezhiTv = getView(R.id.shezhi);
		mGuanyuTv = getView(R.id.guanyu);
		mYaoqingTv = getView(R.id.yaoqing);
		mNameTv = getView(R.id.name);
		mXuexiaoTv = getView(R.id.xuexiao);
		mQianmingTv = getView(R.id.qianming);
		mHeadIv = getView(R.id.roundImageView1);
		mIcoYanIv = getView(R.id.ico_yan);
		mZiliaoTv = getView(R.id.ziliao);
		mFudaobanTv = getView(R.id.fubaoban);
		mShenqingLayout = getView(R.id.shenqing_layout);
		initData();
		// personal_info has no field, so its listener is set directly. The others go through
		// registerViewClickListener.
		getView(R.id.personal_info).setOnClickListener(this);
		registerViewClickListener(mEditIv, mShenqingLayout, mGuanzhuTv,
				mRenwuTv, mShezhiTv, mGuanyuTv, mYaoqingTv, mZiliaoTv,
				mFudaobanTv);
	}

	/**
	 * Reads the current userInfo each time, so calling it again after an edit shows the new
	 * values.
	 */
	private void initData() {
		SeniorInfo info = DemoApplication.getInstance().userInfo;
		// The label is only set for the pending and success statuses. Any other status keeps the
		// layout's default text.
		if ("member_senior_request".equals(info.SeniorRequestStatusID)) {
			mShenqingTv.setText("审核中");
		} else if ("member_senior_success".equals(info.SeniorRequestStatusID)) {
			mShenqingTv.setText("认证成功");
		}
		DemoApplication.getInstance().bitmapUtils.display(mHeadIv, info.sAvatar);
		mNameTv.setText(info.sName);
		// An "examinee" shows the current university and hides the icon. Every other type shows
		// university and speciality and shows the icon.
		if ("examinee".equals(info.StudentTypeID)) {
			mXuexiaoTv.setText(info.sNowUniversity);
			mIcoYanIv.setVisibility(View.GONE);
		} else {
			mXuexiaoTv.setText(info.sUniversity + "  " + info.sSpeciality);
			mIcoYanIv.setVisibility(View.VISIBLE);
		}
		mQianmingTv.setText(info.sSignature);
		mCaifuzhiTv.setText(info.lWealth);
		ImageView vipIv = getView(R.id.imageView1);
		// The application picks the badge resource from the level and the authentication flag.
		vipIv.setImageResource(DemoApplication.getInstance().getVipView(
				info.lLevel, info.bSeniorAuthentication));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shenqing_layout:
			// Applying is allowed only when no status is set or the last request failed. For
			// example, "member_senior_request" shows the toast and returns without opening the
			// form.
			if (!TextUtils.isEmpty(DemoApplication.getInstance().userInfo.SeniorRequestStatusID)
					&& !"member_senior_fail".equals(DemoApplication.getInstance().userInfo.SeniorRequestStatusID)) {
				Toast.makeText(getActivity(), "当前状态已是审核通过或是审核中，不能再进行此操作！", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent applyTo = new Intent(getActivity(), ActApplyForSenior.class);
			// Request codes 100, 101 and 102 are matched in onActivityResult.
			startActivityForResult(applyTo, 101);
			break;
		case R.id.guanzhu:
			Intent guanzhu = new Intent(getActivity(), ActWebView.class);
			guanzhu.putExtra("title", "我的关注");
			guanzhu.putExtra("url",
					"https://mobile.app.example/myattentionh5/myattentionh5?SID="
							+ DemoApplication.getInstance().SID);
			startActivity(guanzhu);
			break;
		case R.id.renwu:
			Intent intent = new Intent(getActivity(), ActWebView.class);
			intent.putExtra("title", "任务中心");
			intent.putExtra("url", "http://mobile.app.example/taskh5/task");
			startActivity(intent);
			break;
		case R.id.shezhi:
			Intent setting = new Intent(getActivity(), ActSetting.class);
			startActivityForResult(setting, 100);
			break;
		case R.id.guanyu:
			Intent guanyu = new Intent(getActivity(), ActWebView.class);
			guanyu.putExtra("title", "关于我们");
			guanyu.putExtra("url", "http://mobile.app.example/apph5/aboutus");
			startActivity(guanyu);
			break;
		case R.id.yaoqing:
			invitation();
			break;
		case R.id.edit:
			Intent editMyInfo = new Intent(getActivity(), ActEditMyInfo.class);
			editMyInfo.putExtra("info",
					DemoApplication.getInstance().userInfo);
			startActivityForResult(editMyInfo, 102);
			break;
		case R.id.personal_info:
			Intent personPage = new Intent(getActivity(), ActPersonalHomePage.class);
			personPage.putExtra("id", DemoApplication.getInstance().userInfo.ID);
			startActivity(personPage);
			break;
		case R.id.ziliao:
			Intent ziliao = new Intent(getActivity(), ActWebView.class);
			ziliao.putExtra("title", "专业课资料");
			ziliao.putExtra("url", "http://www.app.example/zykzl");
			startActivity(ziliao);
			break;
		case R.id.fubaoban:
			Intent fubaoban = new Intent(getActivity(), ActWebView.class);
			fubaoban.putExtra("title", "专业辅导班");
			fubaoban.putExtra("url", "http://www.app.example/zt/fdb");
			startActivity(fubaoban);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Code 100 (settings) finishes the host activity. Code 101
		// (apply) marks the request pending without reloading. Code 102 (edit) rebuilds the header
		// from userInfo.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				getActivity().finish();
			} else if (requestCode == 101) {
				mShenqingTv.setText("审核中");
			} else if (requestCode == 102) {
				initData();
			}
		}
	}

	/**
	 * 邀请
	 */
	private void invitation() {
		// Opens the share dialog with the invite link, a title, a message and a logo image
		// address.
		String url = "http://mobile.app.example/apph5/invite";
		new ShareDialog(getActivity()).show(url, "【研途宝】邀请：",
				"亲，考研路上怎能没有你！【研途宝】欢迎您加入学霸征途。",
				"http://mobile.app.example/uploads/logo.png");
	}
}
