/*
 * Submits the user's edited profile by POST and parses the reply as UpdataEditProfileInfo. doNet
 * adds the session SID and nine profile fields to the body, then calls requestByPost. sAvatar is a
 * plain text field like the others, not file data.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.UpdataEditProfileInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdataEditProfileModel extends BaseModel<UpdataEditProfileInfo>{

    public UpdataEditProfileModel(MyRequestCallback<UpdataEditProfileInfo> callback) {
        super(callback);
    }

    //提交用户资料,包括头像的地址
    public void doNet(String sAvatar,String sName
            ,String SexID,String sPhone,String NowUniversityID
            ,String UniversityID,String SpecialityID,String BeGoodAtID
            ,String StudentTypeID){
        // SID comes first, from the application singleton. Each of the nine arguments is then
        // posted under a key equal to its parameter name. No field is checked for null or empty
        // here, so whatever the caller passes is sent.
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        params.addBodyParameter("sAvatar",sAvatar);
        params.addBodyParameter("sName",sName);
        params.addBodyParameter("SexID",SexID);
        params.addBodyParameter("sPhone",sPhone);
        params.addBodyParameter("NowUniversityID",NowUniversityID);
        params.addBodyParameter("UniversityID",UniversityID);
        params.addBodyParameter("SpecialityID",SpecialityID);
        params.addBodyParameter("BeGoodAtID",BeGoodAtID);
        params.addBodyParameter("StudentTypeID",StudentTypeID);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/member/editprofile?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<UpdataEditProfileInfo>() {}.getType();
    }
}
