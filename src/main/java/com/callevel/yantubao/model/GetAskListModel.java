/*
 * Loads a page of questions with a GET, filtered by speciality and list type, plus pagination and
 * the session SID, and returns GetAskListInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetAskListInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetAskListModel extends BaseModel<GetAskListInfo> {

	public GetAskListModel(MyRequestCallback<GetAskListInfo> requestCallback) {
		super(requestCallback);
	}

	/**
	 * All three arguments are put into paramsMap as given, followed by SID. requestByGet runs only
	 * after every key is set, and it then adds DeviceID.
	 */
	public void doNet(String SpecialityID, String PaginationID, String lType) {
		paramsMap.put("SpecialityID", SpecialityID);
		paramsMap.put("PaginationID", PaginationID);
		paramsMap.put("lType", lType);
		paramsMap.put("SID", DemoApplication.getInstance().SID);
		requestByGet();
	}

	@Override
	public String getUrl() {
		return "https://mobile.campus.example/ask/asklist?debug=true";
	}

	@Override
	public Type getType() {
		return new TypeToken<GetAskListInfo>() {}.getType();
	}

}
