/*
 * Thanks the author of an answer on a question with a POST that carries AskID, AnswerID and the
 * session SID, and parses the reply as BaseInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ThanksModel extends BaseModel<BaseInfo> {

    public ThanksModel(MyRequestCallback<BaseInfo> callback) {
        super(callback);
    }

    /**
     * Both IDs are sent unchanged. SID is read from the DemoApplication singleton when this method
     * runs and is added last, just before requestByPost.
     */
    public void doNet(String AskID
            ,String AnswerID){
        params.addBodyParameter("AskID",AskID);
        params.addBodyParameter("AnswerID",AnswerID);
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/ask/thanks?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }
}
