/*
 * Loads a page of answers to one question by GET with AskID, PaginationID and the session SID, and
 * reuses GetMyAnswerListInfo as the result type.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetMyAnswerListInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetReplyListModel extends
        BaseModel<GetMyAnswerListInfo> {
    public GetReplyListModel(
            MyRequestCallback<GetMyAnswerListInfo> requestCallback) {
        super(requestCallback);
    }

    /**
     * The page ID comes first and the question ID second, the reverse of the member-list models.
     * For example, doNet("1", "77") asks for page "1" of question "77".
     */
    public void doNet(String PaginationID,String ID) {
        paramsMap.put("AskID", ID);
        paramsMap.put("PaginationID", PaginationID);
        paramsMap.put("SID", DemoApplication.getInstance().SID);
        requestByGet();
    }


    @Override
    public String getUrl() {
        return "https://mobile.campus.example/ask/answerlist?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<GetMyAnswerListInfo>() {}.getType();
    }
}
