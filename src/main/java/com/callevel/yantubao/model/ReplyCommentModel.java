/*
 * Posts a reply to a dynamic post and parses the reply as ReplyCommentInfo. doNet fills the body
 * with the session ID, the post ID, a member ID and the text, then calls requestByPost.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.ReplyCommentInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ReplyCommentModel extends BaseModel<ReplyCommentInfo> {

    public ReplyCommentModel(MyRequestCallback<ReplyCommentInfo> callback) {
        super(callback);
    }

    /**
     * SID is taken from the DemoApplication singleton when this method runs. The three arguments
     * are sent unchanged, each under its own parameter name as the key.
     */
    public void doNet(String MyDynamicID
            ,String MemberID
            ,String sContent){
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        params.addBodyParameter("MyDynamicID",MyDynamicID);
        params.addBodyParameter("MemberID",MemberID);
        params.addBodyParameter("sContent",sContent);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/mydynamic/reply?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<ReplyCommentInfo>() {}.getType();
    }
}
