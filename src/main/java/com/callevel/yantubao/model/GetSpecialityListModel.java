/*
 * Fetches the specialities of one college with a GET request and parses the reply as
 * GetFindSeniorInfo. doNet stores the college ID in the inherited paramsMap and then calls
 * requestByGet, while getUrl and getType supply the endpoint and the parse target.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetFindSeniorInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetSpecialityListModel extends BaseModel<GetFindSeniorInfo> {

    public GetSpecialityListModel(MyRequestCallback<GetFindSeniorInfo> callback) {
        super(callback);
    }

    /**
     * cId is sent unchanged under the CollegeID key, and it is put into the map before
     * requestByGet is called.
     */
    public void doNet(String cId){
        paramsMap.put("CollegeID",cId);
        requestByGet();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/speciality/specialitybycollege?debug=true";
    }

    @Override
    public Type getType() {
        // The anonymous TypeToken subclass keeps the full generic type at runtime despite erasure.
        return new TypeToken<GetFindSeniorInfo>() {}.getType();
    }
}
