/*
 * Exposes methods that JavaScript running in an ActWebView can call, each turning a page call into
 * an Intent started from that activity or into a call on it. Page calls can open screens chosen by
 * a string key, open the dialer, open a member's home page by id, ask for a square zoomable photo
 * pick, or open the activity's share dialog.
 */
package com.callevel.yantubao.event;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.callevel.yantubao.activity.ActAnswer;
import com.callevel.yantubao.activity.ActEditMyInfo;
import com.callevel.yantubao.activity.ActPersonalHomePage;
import com.callevel.yantubao.activity.ActPublishQuestion;
import com.callevel.yantubao.activity.ActReleaseDynamics;
import com.callevel.yantubao.activity.ActWebView;
import com.callevel.yantubao.activity.AtyPhotoSelect;
import com.easemob.chatuidemo.DemoApplication;

public class InJavaScript {

	ActWebView activity;

	public InJavaScript(ActWebView activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void runOnAndroidJavaScript(final String type, final String value) {
		if ("answer".equals(type)) {
			Intent answer = new Intent(activity, ActAnswer.class);
			activity.startActivity(answer);
		} else if ("ask".equals(type)) {
			Intent ask = new Intent(activity, ActPublishQuestion.class);
			activity.startActivity(ask);
		} else if ("dynamic".equals(type)) { //动态
			Intent dynamic = new Intent(activity,ActReleaseDynamics.class);
			activity.startActivity(dynamic);
		} else if ("profile".equals(type)) {
			Intent profile = new Intent(activity,ActEditMyInfo.class);
			// The profile editor gets the application's current user info under the key info.
			profile.putExtra("info",
					DemoApplication.getInstance().userInfo);
			activity.startActivity(profile);
		}
	}

	/*
	 * 电话拨打
	 */
	@JavascriptInterface
	public void phoneCall(String number) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		// Uri.fromParts builds a tel: URI with the number encoded. ACTION_DIAL opens the dialer
		// with it filled in but does not place the call.
		intent.setData(Uri.fromParts("tel", number, null));
		activity.startActivity(intent);
	}

	/*
	 * 个人主页
	 */
	@JavascriptInterface
	public void userIndex(String MemberID, String sName, String sAvatar,
			String lLevel, String lFans, String sUniversity,
			String sSpeciality, String SexID, String StudentTypeID) {
		Intent intent = new Intent(activity, ActPersonalHomePage.class);
		// Of the arguments, only MemberID is passed on, under the key id.
		intent.putExtra("id", MemberID);
		activity.startActivity(intent);
	}

	/*
	 * 上传图片
	 */
	@JavascriptInterface
	public void uploadPic() {
		Intent intent = new Intent(activity,
				AtyPhotoSelect.class);
		intent.putExtra("zoom", true);
		intent.putExtra("type", "Square");
		// The picked photo comes back to the activity's onActivityResult with request code 100.
		activity.startActivityForResult(intent, 100);
	}
	@JavascriptInterface
	public void shareFunnytesting(String title ,String content  , String shareUrl , String returnUrl){
    	activity.shareDialog(title, content, shareUrl, returnUrl);
    }

}
