/*
 * Loads one page of circle posts for the current user's speciality with a GET request and parses
 * the reply as GetDynamicListInfo. Unlike the other models here, it reads both SpecialityID and
 * SID from the userInfo object on the application singleton, not from the singleton's SID field.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetDynamicListInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetYanSeniorModel extends BaseModel<GetDynamicListInfo> {

    public GetYanSeniorModel(MyRequestCallback<GetDynamicListInfo> callback) {
        super(callback);
    }

    /**
     * userInfo must be set before this call, or reading its fields throws NullPointerException.
     * Only the page marker comes from the caller, and all three keys are in the map before
     * requestByGet.
     */
    public void doNet(String PaginationID){

        paramsMap.put("SpecialityID", DemoApplication.getInstance().userInfo.SpecialityID);
        paramsMap.put("PaginationID", PaginationID);
        paramsMap.put("SID", DemoApplication.getInstance().userInfo.SID);
        requestByGet();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/mydynamic/universitycircle?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<GetDynamicListInfo>() {}.getType();
    }
}
