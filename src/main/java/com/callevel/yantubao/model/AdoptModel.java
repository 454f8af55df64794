/*
 * Sends a POST that marks an answer as adopted for a question. The session SID, the question ID
 * and the answer ID go in the body, and the reply is delivered to the callback as a plain
 * BaseInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AdoptModel extends BaseModel<BaseInfo> {

    public AdoptModel(MyRequestCallback<BaseInfo> requestCallback) {
        super(requestCallback);
    }

    /**
     * Body fields must be added before requestByPost, because that call appends DeviceID and then
     * hands the send to the superclass.
     */
    public void doNet(String AskID, String AnswerID) {
        params.addBodyParameter("SID", DemoApplication.getInstance()
                .SID);
        params.addBodyParameter("AskID", AskID);
        params.addBodyParameter("AnswerID", AnswerID);
        requestByPost();

    }

    @Override
    public String getUrl() {
        return "https://mobile.campus.example/ask/adopt?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }

}
