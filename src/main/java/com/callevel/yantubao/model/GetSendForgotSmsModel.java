/*
 * Posts a mobile number with the session SID to the forgot-password SMS endpoint, and the reply is
 * BaseInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetSendForgotSmsModel extends
BaseModel<BaseInfo> {

	public GetSendForgotSmsModel(
			MyRequestCallback<BaseInfo> requestCallback) {
		super(requestCallback);
	}

	/**
	 * The body has the same shape as the edit-phone SMS model: sMobile, SID and DeviceID. The two
	 * models differ only in getUrl.
	 */
	public void doNet(String sMobile) {
		params.addBodyParameter("sMobile", sMobile);
		params.addBodyParameter("SID", DemoApplication.getInstance().SID);
		requestByPost();

	}

	@Override
	public String getUrl() {
		return "https://mobile.campus.example/member/sendforgotsms?debug=true" ;
	}

	@Override
	public Type getType() {
		return new TypeToken<BaseInfo>() {}.getType();
	}

}
