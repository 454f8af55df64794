/*
 * Requests one page of system messages by GET and parses the reply as GetSystemMsgListInfo. doNet
 * puts the page marker and the session ID into paramsMap, then calls requestByGet, so the
 * application singleton must already hold its SID.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetSystemMsgListInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetSystemMsgModel extends BaseModel<GetSystemMsgListInfo> {

    public GetSystemMsgModel(MyRequestCallback<GetSystemMsgListInfo> callback) {
        super(callback);
    }

    /**
     * PaginationID is passed through as given. SID is read from the DemoApplication singleton when
     * this method runs, so a later change of SID affects only later calls.
     */
    public void doNet(String PaginationID){
        paramsMap.put("PaginationID",PaginationID);
        paramsMap.put("SID", DemoApplication.getInstance().SID);
        requestByGet();

    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/systemmessage/message?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<GetSystemMsgListInfo>() {}.getType();
    }
}
