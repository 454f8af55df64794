/*
 * Likes a dynamic post with a POST that carries MyDynamicID and the session SID, and parses the
 * reply as GetZanInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetZanInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 点赞
 */
public class ZanModel extends BaseModel<GetZanInfo>{

    public ZanModel(MyRequestCallback<GetZanInfo> callback) {
        super(callback);
    }

    /**
     * dId is sent under MyDynamicID, the same key ReplyCommentModel uses. SID comes from the
     * DemoApplication singleton when this method runs.
     */
    public void doNet(String dId){
        params.addBodyParameter("MyDynamicID",dId);
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/mydynamic/zan?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<GetZanInfo>() {}.getType();
    }
}
