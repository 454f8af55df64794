/*
 * Submits an application to become a senior member. Two picture references, name, sex, university,
 * speciality and two date strings are posted together with the session SID, and the outcome comes
 * back as BaseInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ApplySeniorModel extends BaseModel<BaseInfo> {

    public ApplySeniorModel(MyRequestCallback<BaseInfo> requestCallback) {
        super(requestCallback);
    }

    /**
     * Each of the eight arguments becomes one body field under its own name. requestByPost is
     * called last so that every field, plus SID and the DeviceID added by BaseModel, is set before
     * the send.
     */
    public void doNet(String sIDPic, String sCertPic, String sName, String SexID,
                      String UniversityID, String SpecialityID, String dSenior, String dBirthday){
        params.addBodyParameter("sIDPic", sIDPic);
        params.addBodyParameter("sCertPic", sCertPic);
        params.addBodyParameter("SID", DemoApplication.getInstance()
                .SID);
        params.addBodyParameter("sName", sName);
        params.addBodyParameter("SexID", SexID);
        params.addBodyParameter("UniversityID", UniversityID);
        params.addBodyParameter("SpecialityID", SpecialityID);
        params.addBodyParameter("dSenior", dSenior);
        params.addBodyParameter("dBirthday", dBirthday);
        requestByPost();

    }
    @Override
    public String getUrl() {
        return "https://mobile.campus.example/member/applysenior?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }

}
