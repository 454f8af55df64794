/*
 * Requests the colleges of one university by GET with UniversityID and reads the reply as
 * GetFindSeniorInfo, the same type the province list model uses.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetFindSeniorInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

///college/college 院系获取
public class GetCollegeListModel extends BaseModel<GetFindSeniorInfo> {

	public GetCollegeListModel(MyRequestCallback<GetFindSeniorInfo> requestCallback) {
		super(requestCallback);
	}

	/**
	 * No SID is attached; the query holds only UniversityID and the DeviceID added by BaseModel.
	 */
	public void doNet(String uId) {
		paramsMap.put("UniversityID",uId);
		requestByGet();
	}

	@Override
	public String getUrl() {
		return "https://mobile.campus.example/college/college?debug=true";}

	@Override
	public Type getType() {
		return new TypeToken<GetFindSeniorInfo>() {}.getType();
	}

}
