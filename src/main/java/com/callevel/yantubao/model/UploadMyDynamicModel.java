/*
 * Publishes a dynamic post by POST with the session SID, an attachment string and the text
 * content, and parses the reply as BaseInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.BaseInfo;
import cn.quatato.app.https.MyRequestCallback;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UploadMyDynamicModel extends BaseModel<BaseInfo> {

    public UploadMyDynamicModel(MyRequestCallback<BaseInfo> callback) {
        super(callback);
    }

    //发布动态传SID,sAttach图片的url,sContent文字内容
    public void doNet(String sAttach,String sContent){

        // SID is read when doNet runs. sAttach and sContent are sent unchanged, and requestByPost
        // follows once all three fields are set.
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        params.addBodyParameter("sAttach",sAttach);
        params.addBodyParameter("sContent",sContent);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/mydynamic/post?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<BaseInfo>() {}.getType();
    }
}
