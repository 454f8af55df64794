/*
 * Uploads a picture by POST and parses the reply as GetPicInfo. The two doNet overloads share the
 * work: the one-argument form fills in a default type and delegates, and the two-argument form
 * builds the body with sType, the session SID and sAttach, then calls requestByPost.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetPicInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UploadPicModel extends BaseModel<GetPicInfo> {

    public UploadPicModel(MyRequestCallback<GetPicInfo> callback) {
        super(callback);
    }

    /**
     * With the default, doNet(x) posts sType MyDynamic and sAttach x.
     */
    public void doNet(String sAttach){
        doNet("MyDynamic",sAttach);
    }

    /**
     * All body fields are set here, so both overloads post the same three keys in the same order.
     */
    public void doNet( String sType,String sAttach){
        params.addBodyParameter("sType",sType);
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        params.addBodyParameter("sAttach",sAttach);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus-app.example/attach/uploadpic?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<GetPicInfo>() {}.getType();
    }
}
