package com.callevel.yantubao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.ui.base.BaseActivity;
import cn.quatato.app.utils.Base64Coder;
import cn.quatato.app.utils.BitmapUtil;

import com.callevel.yantubao.event.InJavaScript;
import com.callevel.yantubao.info.GetPicInfo;
import com.callevel.yantubao.model.UploadPicModel;
import com.callevel.yantubao.share.ShareDialog;
import com.example.yantubao.R;

import java.io.IOException;

/** An H5 page (extras title and url) whose script reaches the app through InJavaScript as "android". */
public class ActWebView extends BaseActivity {
	WebView mWebView;

	@Override
	protected void initView() {
		setContentView(R.layout.act_web_view);
		((TextView) getView(R.id.title)).setText(getIntent().getStringExtra("title"));
		mWebView = getView(R.id.web_view);
		// Scripts must be on for the page to call the "android" object.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new InJavaScript(this), "android");
		// A plain WebViewClient keeps links inside this WebView instead of handing them to a
		// browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	/** The page's share, called on the script's thread: the share sheet for shareUrl, then the page goes on at returnUrl. */
	public void shareDialog(final String title, final String content, final String shareUrl, final String returnUrl) {
		// Views may only be touched on the UI thread, so the work is posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new ShareDialog(ActWebView.this).show(shareUrl, title, content, "");
				// Without a returnUrl, the page stays where it is.
				if (!TextUtils.isEmpty(returnUrl)) {
					mWebView.loadUrl(returnUrl);
				}
			}
		});
	}

	/** The picture that the page's uploadPic asked for: uploaded, and its id and address handed back to the page. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only answers to request 100 count. A cancel or an answer with no intent is ignored.
		if (requestCode != 100 || resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap image;
		try {
			// Uses the Uri when the answer has one, otherwise the bitmap in "data".
			image = data.getData() != null ? MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData())
					: (Bitmap) data.getParcelableExtra("data");
		} catch (IOException e) {
			showShortToast("图片读取失败");
			return;
		}
		showProgressDialog("正在上传...");
		// The image is shrunk to fit 480 x 800 and 100 KB before encoding.
		new UploadPicModel(mUploadCallback).doNet("Member", Base64Coder.bitmapToBase64(BitmapUtil.comp(image)));
	}

	MyRequestCallback<GetPicInfo> mUploadCallback = new MyRequestCallback<GetPicInfo>(this) {
		public void end() {
			disappearProgressDialog();
		};

		public void onSuccess(GetPicInfo info) {
			// The id and the original picture's address go to the page's uploadPicCallback as two
			// quoted string arguments.
			mWebView.loadUrl("javascript:uploadPicCallback('" + info.picInfo.ID + "','" + info.picInfo.arrPic.sOrigPic + "')");
			// super is called last so that end() closes the dialog.
			super.onSuccess(info);
		};
	};
}
