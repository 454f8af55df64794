/*
 * Changes the password by POST with the old password, the new one and the session SID, and expects
 * BaseInfo back.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdatePwdModel extends BaseModel<BaseInfo> {

    public UpdatePwdModel(MyRequestCallback<BaseInfo> callback) {
        super(callback);
    }

    /**
     * The new password goes under sPass, the key that LoginModel and RegisterModel also use. No
     * comparison or confirmation of the two passwords happens here.
     */
    public void doNet(String sOldPass,String sPass){
        params.addBodyParameter("sOldPass",sOldPass);
        params.addBodyParameter("sPass",sPass);
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/member/editpass?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }
}
