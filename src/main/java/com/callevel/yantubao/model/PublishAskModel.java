/*
 * Posts a new question with a description, a contact mobile, an attachment and a speciality, and
 * parses the reply only as the generic BaseInfo. doNet builds the POST body, including the session
 * ID from the application singleton, and then calls requestByPost.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PublishAskModel extends BaseModel<BaseInfo> {

    public PublishAskModel(MyRequestCallback<BaseInfo> callback) {
        super(callback);
    }

    /**
     * All four arguments are sent as text fields under their own names. SID is added between them
     * from DemoApplication, and requestByPost runs only after every field is in place.
     */
    public void doNet(String sDescription,String sMobile,String sAttach,String SpecialityID){
        params.addBodyParameter("sDescription",sDescription);
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        params.addBodyParameter("sMobile",sMobile);
        params.addBodyParameter("sAttach",sAttach);
        params.addBodyParameter("SpecialityID",SpecialityID);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/ask/ask?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }
}
