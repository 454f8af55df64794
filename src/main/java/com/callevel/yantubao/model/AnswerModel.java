/*
 * Posts an answer to a question. The session SID, the question ID, an attachment string and a
 * description go into the request body, and the reply is read as BaseInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AnswerModel extends BaseModel<BaseInfo> {

    public AnswerModel(MyRequestCallback<BaseInfo> requestCallback) {
        super(requestCallback);
    }

    /**
     * The three caller values are added to the body exactly as given, with no checks. SID and
     * DeviceID are added as well, so four fields from here plus DeviceID reach the server.
     */
    public void doNet(String AskID, String sAttach, String sDescription) {
        params.addBodyParameter("SID", DemoApplication.getInstance()
                .SID);
        params.addBodyParameter("AskID", AskID);
        params.addBodyParameter("sAttach", sAttach);
        params.addBodyParameter("sDescription", sDescription);
        requestByPost();

    }

    @Override
    public String getUrl() {
        return "https://mobile.campus.example/ask/answer?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }

}
