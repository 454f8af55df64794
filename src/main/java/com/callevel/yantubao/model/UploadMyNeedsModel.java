/*
 * Uploads the user's target province, university, college and speciality by POST and parses the
 * reply as BaseInfo. No session SID is added to the body.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UploadMyNeedsModel extends BaseModel<BaseInfo>{

    public UploadMyNeedsModel(MyRequestCallback<BaseInfo> callback) {
        super(callback);
    }

    /**
     * The short argument names map to full keys: pId to ProvinceID, uID to UniversityID, cID to
     * CollegeID and sID to SpecialityID. sID here is a speciality ID, not the session SID.
     */
    public void doNet(String pId,String uID
            ,String cID,String sID){
        params.addBodyParameter("ProvinceID",pId);
        params.addBodyParameter("UniversityID",uID);
        params.addBodyParameter("CollegeID",cID);
        params.addBodyParameter("SpecialityID",sID);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/member/uploadrequirement?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }
}
