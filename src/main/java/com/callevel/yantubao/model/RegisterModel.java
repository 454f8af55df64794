/*
 * Registers an account by POST, sending the mobile number, password, verification code and student
 * type, and parses the reply as GetRegisterInfo. No SID is added, unlike the models that act for a
 * logged-in user.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetRegisterInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class RegisterModel extends BaseModel<GetRegisterInfo> {

    public RegisterModel(MyRequestCallback<GetRegisterInfo> callback) {
        super(callback);
    }

    /**
     * The parameter names differ from the wire keys: mobile becomes sMobile, pwd becomes sPass and
     * code becomes sCode, while sStudentType keeps its name.
     */
    public void doNet(String mobile
            ,String pwd
            ,String code
            ,String sStudentType){

        params.addBodyParameter("sMobile",mobile);
        params.addBodyParameter("sPass",pwd);
        params.addBodyParameter("sCode", code);
        params.addBodyParameter("sStudentType",sStudentType);

        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/member/register?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<GetRegisterInfo>() {}.getType();
    }
}
