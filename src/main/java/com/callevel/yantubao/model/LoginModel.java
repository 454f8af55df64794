/*
 * Sends login credentials as a POST and parses the reply as GetLoginInfo. doNet adds the mobile
 * number and password as body parameters, then calls requestByPost, and no session ID is added.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetLoginInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LoginModel extends BaseModel<GetLoginInfo>{

    public LoginModel(MyRequestCallback<GetLoginInfo> callback) {
        super(callback);
    }

    /**
     * Both arguments go into the body unchanged under sMobile and sPass, the same keys
     * RegisterModel uses.
     */
    public void doNet(String sMobile,String sPass){
        params.addBodyParameter("sMobile",sMobile);
        params.addBodyParameter("sPass",sPass);
        requestByPost();

    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/member/login?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<GetLoginInfo>() {}.getType();
    }
}
