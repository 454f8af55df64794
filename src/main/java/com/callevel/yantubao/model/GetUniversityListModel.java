/*
 * Fetches the universities of one province by GET and parses the reply as GetFindSeniorInfo, the
 * same result type the speciality list uses. doNet places ProvinceID in paramsMap and then calls
 * requestByGet.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetFindSeniorInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetUniversityListModel extends BaseModel<GetFindSeniorInfo> {

    public GetUniversityListModel(MyRequestCallback<GetFindSeniorInfo> callback) {
        super(callback);
    }

    public void doNet(String ProvinceID){
        paramsMap.put("ProvinceID",ProvinceID);
        requestByGet();

    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/university/university?debug=true";
    }

    @Override
    public Type getType() {
        // This is the type used for parsing the reply, built through Gson's TypeToken so the
        // generic type is kept.
        return new TypeToken<GetFindSeniorInfo>() {}.getType();
    }
}
