/*
 * Fetches the province list with a GET that takes no caller parameters, and returns
 * GetFindSeniorInfo like the college model does.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetFindSeniorInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

///fieldenum/province 省份获取
public class GetProvinceListModel extends BaseModel<GetFindSeniorInfo> {

	public GetProvinceListModel(MyRequestCallback<GetFindSeniorInfo> requestCallback) {
		super(requestCallback);
	}

	/**
	 * This adds no parameters of its own; BaseModel still appends DeviceID before the GET.
	 */
	public void doNet() {
		requestByGet();
	}

	@Override
	public String getUrl() {
		return "https://mobile.campus.example/fieldenum/province?debug=true";}

	@Override
	public Type getType() {
		return new TypeToken<GetFindSeniorInfo>() {}.getType();
	}

}
