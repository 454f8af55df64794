/*
 * Fetches a page of dynamic posts for the user's current university with a GET. NowUniversityID
 * and SID are taken from the logged-in user's info object, and the result is GetDynamicListInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetDynamicListInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取本校动态列表 Model{mydynamic/nowuniversitycircle}
 */
public class GetBenSeniorModel extends BaseModel<GetDynamicListInfo> {

    public GetBenSeniorModel(MyRequestCallback<GetDynamicListInfo> requestCallback) {
        super(requestCallback);
    }

    /**
     * Only the page ID comes from the caller. Both NowUniversityID and SID are read from
     * DemoApplication's userInfo, not from the application's own SID field that most models here
     * use, so userInfo must be set before this call.
     */
    public void doNet(String PaginationID) {
        paramsMap.put("NowUniversityID", DemoApplication.getInstance().userInfo.NowUniversityID);
        paramsMap.put("PaginationID", PaginationID);
        paramsMap.put("SID", DemoApplication.getInstance().userInfo.SID);
        requestByGet();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus.example/mydynamic/nowuniversitycircle?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<GetDynamicListInfo>() {}.getType();
    }

}
