/*
 * Queries the version-check endpoint with a single GET parameter, PlatformID, fixed to "android",
 * and delivers GetVersionInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetVersionInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetCheckVersion extends BaseModel<GetVersionInfo> {

	public GetCheckVersion(MyRequestCallback<GetVersionInfo> requestCallback) {
		super(requestCallback);
	}

	/**
	 * No session SID is sent here; the query holds PlatformID and the DeviceID added by BaseModel.
	 */
	public void doNet() {
		paramsMap.put("PlatformID", "android");
		requestByGet();
	}

	@Override
	public String getUrl() {
		return "https://mobile.campus.example/version/check?debug=true";
	}

	@Override
	public Type getType() {
		return new TypeToken<GetVersionInfo>() {}.getType();
	}

}
