/*
 * Posts a reply ID and the session SID to the delete-reply endpoint. The result is reported as
 * GetDelreplyInfo rather than the bare BaseInfo used by the post-delete model.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetDelreplyInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DelreplyModel extends BaseModel<GetDelreplyInfo> {

    public DelreplyModel(MyRequestCallback<GetDelreplyInfo> requestCallback) {
        super(requestCallback);
    }

    public void doNet(String MyDynamicReplyID) {
        params.addBodyParameter("MyDynamicReplyID", MyDynamicReplyID);
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        requestByPost();

    }

    @Override
    public String getUrl() {
        return "https://mobile.campus.example/mydynamic/delreply?debug=true";
    }

    /**
     * This type matches BaseModel's generic argument, so the callback's GetDelreplyInfo and the
     * declared response type agree.
     */
    @Override
    public Type getType() {
        return new TypeToken<GetDelreplyInfo>() {}.getType();
    }

}
