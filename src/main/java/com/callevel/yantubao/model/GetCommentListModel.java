/*
 * Loads one page of replies for a dynamic post via GET, keyed by MyDynamicID and PaginationID with
 * the session SID, and returns GetCommentListInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetCommentListInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetCommentListModel extends BaseModel<GetCommentListInfo> {

	public GetCommentListModel(
			MyRequestCallback<GetCommentListInfo> requestCallback) {
		super(requestCallback);
	}

	/**
	 * All three keys are set in paramsMap first and the GET is issued last, after which BaseModel
	 * appends DeviceID.
	 */
	public void doNet(String MyDynamicID, String PaginationID) {
		paramsMap.put("MyDynamicID", MyDynamicID);
		paramsMap.put("PaginationID", PaginationID);
		paramsMap.put("SID", DemoApplication.getInstance().SID);
		requestByGet();
	}

	@Override
	public String getUrl() {
		return "https://mobile.campus.example/mydynamic/replylist?debug=true";
	}

	@Override
	public Type getType() {
		return new TypeToken<GetCommentListInfo>() {}.getType();
	}

}
