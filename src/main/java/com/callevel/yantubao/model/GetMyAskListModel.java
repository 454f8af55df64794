/*
 * Lists the questions asked by a member, one page per GET, sending MemberID, PaginationID and the
 * session SID. It returns GetAskListInfo, the same type as the general question list.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetAskListInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetMyAskListModel extends BaseModel<GetAskListInfo> {
	public GetMyAskListModel(
			MyRequestCallback<GetAskListInfo> requestCallback) {
		super(requestCallback);
	}

	/**
	 * Without an ID, the application's stored ID is used as MemberID, so this overload always
	 * targets the current user.
	 */
	public void doNet(String PaginationID) {
		doNet(DemoApplication.getInstance().ID, PaginationID);
	}

	/**
	 * Passing another member's ID here lists that member's questions with the same page handling.
	 */
	public void doNet(String ID, String PaginationID) {
		paramsMap.put("PaginationID", PaginationID);
		paramsMap.put("MemberID", ID);
		paramsMap.put("SID", DemoApplication.getInstance().SID);
		requestByGet();
	}

	@Override
	public String getUrl() {
		return "https://mobile.campus.example/ask/myask?debug=true";
	}

	@Override
	public Type getType() {
		return new TypeToken<GetAskListInfo>() {}.getType();
	}

}
