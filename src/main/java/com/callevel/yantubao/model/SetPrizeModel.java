/*
 * Sets the reward on a question by POST, sending the session SID, the AskID and the lPrize value,
 * and expects a generic BaseInfo reply.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SetPrizeModel extends BaseModel<BaseInfo>{

    public SetPrizeModel(MyRequestCallback<BaseInfo> callback) {
        super(callback);
    }

    /**
     * lPrize arrives as a String and is posted as text. No number parsing or range check is done
     * here, so the caller's text is sent as it is.
     */
    public void doNet(String AskID,String lPrize){
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        params.addBodyParameter("AskID",AskID);
        params.addBodyParameter("lPrize",lPrize);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/ask/setprize?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }
}
