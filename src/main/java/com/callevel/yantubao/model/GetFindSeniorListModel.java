/*
 * Searches seniors by GET, filtering on province, university, college and speciality IDs with
 * pagination. It returns GetHomeInfo, the same result type as the home page model.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetHomeInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 查找学长 动态列表 Model{member/senior}
 */
public class GetFindSeniorListModel extends BaseModel<GetHomeInfo> {

	public GetFindSeniorListModel(MyRequestCallback<GetHomeInfo> requestCallback) {
		super(requestCallback);
	}

	/**
	 * The arguments map in order to PaginationID, ProvinceID, UniversityID, CollegeID and
	 * SpecialityID. Here sID fills SpecialityID, and no session SID is sent at all.
	 */
	public void doNet(String pageId,String pId,String uID,String cID,String sID) {
		paramsMap.put("PaginationID", pageId);
		paramsMap.put("ProvinceID", pId);
		paramsMap.put("UniversityID", uID);
		paramsMap.put("CollegeID",cID);
		paramsMap.put("SpecialityID", sID);
		requestByGet();
	}

	@Override
	public String getUrl() {
		return "https://mobile.campus.example/member/senior?debug=true";
	}

	@Override
	public Type getType() {
		return new TypeToken<GetHomeInfo>() {}.getType();
	}

}
