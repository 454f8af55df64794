/*
 * Reports a question by POST with its AskID and the session SID, and expects only the generic
 * BaseInfo reply.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReportModel extends BaseModel<BaseInfo>{

    public ReportModel(MyRequestCallback<BaseInfo> callback) {
        super(callback);
    }

    /**
     * AskID is added first and SID second. Both are plain body fields, and the request starts only
     * after both are in place.
     */
    public void doNet(String AskID){

        params.addBodyParameter("AskID",AskID);
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/ask/report?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }
}
