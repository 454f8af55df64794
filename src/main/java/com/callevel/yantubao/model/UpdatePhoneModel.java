/*
 * Changes the account's phone number by POST, sending the new mobile number, a verification code
 * and the session SID, and parses a BaseInfo reply.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdatePhoneModel extends BaseModel<BaseInfo> {

    public UpdatePhoneModel(MyRequestCallback<BaseInfo> callback) {
        super(callback);
    }

    /**
     * sMobile and sCode use the same keys as RegisterModel. SID is added last, from the
     * DemoApplication singleton, before requestByPost.
     */
    public void doNet(String sMobile,String sCode){
        params.addBodyParameter("sMobile",sMobile);
        params.addBodyParameter("sCode",sCode);
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/member/editphone?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }
}
