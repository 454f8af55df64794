/*
 * Posts a mobile number, a new password and a code, together with the session SID, to the
 * forgot-password endpoint and returns BaseInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetForgotPassModel extends BaseModel<BaseInfo> {

	public GetForgotPassModel(MyRequestCallback<BaseInfo> requestCallback) {
		super(requestCallback);
	}

	/**
	 * Three caller values and SID are added before requestByPost. BaseModel then adds DeviceID, so
	 * the server sees five body fields.
	 */
	public void doNet(String sMobile, String sPass, String sCode) {
		params.addBodyParameter("sMobile", sMobile);
		params.addBodyParameter("sPass", sPass);
		params.addBodyParameter("sCode", sCode);
		params.addBodyParameter("SID", DemoApplication.getInstance()
				.SID);
		requestByPost();
	}

	@Override
	public String getUrl() {
		return "https://mobile.campus.example/member/forgotpass?debug=true" ;
	}

	@Override
	public Type getType() {
		return new TypeToken<BaseInfo>() {}.getType();
	}

}
