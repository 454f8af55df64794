/*
 * A dialog with six share targets (Qzone, Weibo, SMS, QQ, WeChat and WeChat Moments) that posts a
 * link, text and image through the Umeng social SDK. Each show overload stores the target URL,
 * text, image URL and, in one case, a title in fields. A later tap on a target is handled in
 * onClick, which reads those fields, builds that platform's content object and sets it on the one
 * shared UMSocialService. onClick then calls performShare, which posts the content and dismisses
 * the dialog when the SDK reports completion.
 */
package com.callevel.yantubao.share;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yantubao.R;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * The activity passed to the constructor; it is the context for every handler, image and post.
     */
    Activity mContext;
    String targetUrl, content, imageUrl;
    /**
     * One controller obtained under the "com.umeng.share" descriptor. The content that onClick
     * sets on it is what postShare sends.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    TextView mQZone, mWeiBo, mSms, mQQ, mWeixin, mWeixinQ;
    /**
     * Title used for QQ, Qzone, WeChat, Moments and SMS. The four-argument show replaces it, and
     * the new value stays for every later share from this instance.
     */
    String mDefaultTitleStr = "【研途宝】动态分享：";

    public ShareDialog(Activity context) {
        super(context, R.style.Mydialog_style);
        mContext = context;
        getWindow().setWindowAnimations(R.style.mydialog);
        setContentView(R.layout.dialog_share_layout);

        mQZone = findViewById(R.id.zone);
        mWeiBo = findViewById(R.id.weibo);
        mSms = findViewById(R.id.duanxin);
        mQQ = findViewById(R.id.qq_friend);
        mWeixin = findViewById(R.id.weixin);
        mWeixinQ = findViewById(R.id.weixin_q);
        mQZone.setOnClickListener(this);
        mWeiBo.setOnClickListener(this);
        mSms.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mWeixin.setOnClickListener(this);
        mWeixinQ.setOnClickListener(this);

        // Field initializers run right after super(...) returns, so listener is already assigned
        // when it is registered here.
        mController.registerListener(listener);
        mController.getConfig().closeToast();


    }


    /**
     * Keeps whatever title mDefaultTitleStr holds now. That is the built-in one unless an earlier
     * four-argument call replaced it.
     */
    public void show(String target, String content, String imagUrl) {
        this.targetUrl = target;
        this.content = content;
        this.imageUrl = imagUrl;

        show();
    }

    /**
     * Replaces the title for this share and for all later ones from this dialog, because
     * mDefaultTitleStr is never reset.
     */
    public void show(String target, String title, String content, String imagUrl) {
        this.targetUrl = target;
        this.content = content;
        this.imageUrl = imagUrl;
        this.mDefaultTitleStr = title;
        show();
    }


    /**
     * Posts whatever content was last set on mController to the given platform. On completion, a
     * toast naming the platform appears only when eCode is 200. Whatever the code, the
     * controller's listeners are then cleared and the dialog is dismissed.
     */
    private void performShare(SHARE_MEDIA platform) {
        mController.postShare(mContext, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                Log.i("tan", "开始分享");

            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                String showText = platform.toString();
                Log.i("tan", "分享完成");
                if(eCode == 200) {
                    showText += "平台分享成功";
                    Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
                }
                mController.getConfig().cleanListeners();
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case builds its content from the fields set by show(); if the dialog was shown
        // without arguments they are still null. setShareMedia has to come before performShare,
        // because postShare is handed only the platform and sends the media already set on
        // mController.
        switch (v.getId()) {
            case R.id.weibo:
                mController.getConfig().cleanListeners();
                SinaShareContent sina = new SinaShareContent();
                sina.setShareContent(content);
                sina.setShareImage(new UMImage(mContext, imageUrl));
                sina.setTargetUrl(targetUrl);
                mController.setShareMedia(sina);
                performShare(SHARE_MEDIA.SINA);
                break;
            case R.id.qq_friend:
                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
                qqSsoHandler.addToSocialSDK();
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setShareContent(content);
                qqShareContent.setTitle(mDefaultTitleStr);
                qqShareContent.setShareImage(new UMImage(mContext, imageUrl));
                qqShareContent.setTargetUrl(targetUrl);
                mController.setShareMedia(qqShareContent);
                performShare(SHARE_MEDIA.QQ);

                break;
            case R.id.zone:
                QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mContext,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
                qZoneSsoHandler.addToSocialSDK();
                QZoneShareContent qzone = new QZoneShareContent();
                qzone.setShareContent(content);
                qzone.setTargetUrl(targetUrl);
                qzone.setTitle(mDefaultTitleStr);
                qzone.setShareImage(new UMImage(mContext, imageUrl));
                mController.setShareMedia(qzone);
                performShare(SHARE_MEDIA.QZONE);
                break;


            case R.id.weixin:
                mController.getConfig().cleanListeners();

                UMWXHandler wxHandler = new UMWXHandler(mContext, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                wxHandler.addToSocialSDK();
                WeiXinShareContent weixinContent = new WeiXinShareContent();
                weixinContent.setShareContent(content);
                weixinContent.setTitle(mDefaultTitleStr);
                weixinContent.setTargetUrl(targetUrl);
                weixinContent.setShareImage(new UMImage(mContext, imageUrl));
                mController.setShareMedia(weixinContent);
                performShare(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.weixin_q:
                mController.getConfig().cleanListeners();
                UMWXHandler wxCircleHandler = new UMWXHandler(mContext, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
                // Marked for Moments so that it pairs with the SHARE_MEDIA.WEIXIN_CIRCLE post
                // below.
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.addToSocialSDK();
                // 设置微信朋友圈分享内容
                CircleShareContent circleMedia = new CircleShareContent();
                circleMedia.setShareContent(content);
                // 设置朋友圈title
                circleMedia.setTitle(mDefaultTitleStr + content);
                circleMedia.setShareImage(new UMImage(mContext, imageUrl));
                circleMedia.setTargetUrl(targetUrl);
                mController.setShareMedia(circleMedia);
                performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;

            case R.id.duanxin:
                mController.getConfig().cleanListeners();
                SmsHandler smsHandler = new SmsHandler();
                smsHandler.addToSocialSDK();
                SmsShareContent sms = new SmsShareContent();
                // SMS gets no separate title, link or image here, so all three are joined without
                // separators: "A", "B" and "c" give "ABc". A null field becomes the text "null".
                String con = mDefaultTitleStr + content + targetUrl;
                sms.setShareContent(con);
                mController.setShareMedia(sms);
                performShare(SHARE_MEDIA.SMS);
                break;
        }
    }


    /**
     * Registered once in the constructor, this listener only logs start and completion. Per-share
     * feedback comes from the listener passed to postShare.
     */
    CallbackConfig.ICallbackListener listener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
            Log.i("tan", "开始分享onStart");
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
            Log.i("tan", "分享完成onComplete");
        }
    };
}
