/*
 * Posts the ID of one of the user's dynamic posts as MyDynamicID, together with the session SID,
 * to the delete endpoint. The result is a plain BaseInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeleteDynamicModel extends BaseModel<BaseInfo> {

    public DeleteDynamicModel(MyRequestCallback<BaseInfo> requestCallback) {
        super(requestCallback);
    }

    /**
     * The dId argument is stored under the server's MyDynamicID field, so callers pass the ID of
     * the post itself.
     */
    public void doNet(String dId) {
        params.addBodyParameter("MyDynamicID", dId);
        params.addBodyParameter("SID", DemoApplication.getInstance()
                .SID);
        requestByPost();

    }

    @Override
    public String getUrl() {
        return "https://mobile.campus.example/mydynamic/del?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }

}
