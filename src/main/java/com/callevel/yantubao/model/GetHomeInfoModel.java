/*
 * Loads the home page data with a single GET carrying the SID from the logged-in user's info, and
 * yields GetHomeInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetHomeInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetHomeInfoModel extends BaseModel<GetHomeInfo> {

	public GetHomeInfoModel(MyRequestCallback<GetHomeInfo> requestCallback) {
		super(requestCallback);
	}

	/**
	 * SID is read from userInfo, not from the application's own SID field used by most other
	 * models, so userInfo must not be null at call time.
	 */
	public void doNet() {
		paramsMap.put("SID", DemoApplication.getInstance().userInfo
				.SID);
		requestByGet();
	}

	@Override
	public String getUrl() {
		return "https://mobile.campus.example/app/page?debug=true";
	}

	@Override
	public Type getType() {
		return new TypeToken<GetHomeInfo>() {}.getType();
	}

}
