/*
 * Fetches the details of one question with a GET, sending the question ID as AskID and the session
 * SID as query parameters, and yields GetAskInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetAskInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetAskInfoModel extends BaseModel<GetAskInfo> {

	public GetAskInfoModel(MyRequestCallback<GetAskInfo> requestCallback) {
		super(requestCallback);
	}

	/**
	 * The ID is stored under AskID, and DeviceID is added later by BaseModel.requestByGet.
	 */
	public void doNet(String ID) {
		paramsMap.put("AskID", ID);
		paramsMap.put("SID", DemoApplication.getInstance().SID);
		requestByGet();
	}

	@Override
	public String getUrl() {
		return "https://mobile.campus.example/ask/askinfo?debug=true";
	}

	@Override
	public Type getType() {
		return new TypeToken<GetAskInfo>() {}.getType();
	}

}
