/*
 * Asks the server to send a verification code to a phone number. It does this with a POST that
 * carries only the sMobile field and no session ID.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetRegisterInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * ${发送手机验证码}<p>
 */
public class SendRegSmsModel extends BaseModel<BaseInfo>{

    public SendRegSmsModel(MyRequestCallback<BaseInfo> callback) {
        super(callback);
    }

    /**
     * The phone argument is sent unchanged under sMobile, the same key that RegisterModel and
     * LoginModel use.
     */
    public void doNet(String phone){
        params.addBodyParameter("sMobile",phone);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/member/sendregsms?debug=true";
    }

    @Override
    public Type getType() {
        // This is the type used for parsing the reply, captured through a Gson TypeToken.
        return new TypeToken<GetRegisterInfo>() {}.getType();
    }
}
