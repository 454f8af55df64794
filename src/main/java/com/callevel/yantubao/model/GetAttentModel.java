/*
 * Posts the AttentionMemberID of another member, together with the session SID, to the
 * myattention/attent endpoint, and returns GetAttentInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetAttentInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetAttentModel extends BaseModel<GetAttentInfo> {

    public GetAttentModel(MyRequestCallback<GetAttentInfo> requestCallback) {
        super(requestCallback);
    }

    /**
     * The body holds SID and AttentionMemberID before requestByPost adds DeviceID, so the server
     * receives three fields.
     */
    public void doNet(String AttentionMemberID) {
        params.addBodyParameter("SID", DemoApplication.getInstance().SID);
        params.addBodyParameter("AttentionMemberID", AttentionMemberID);
        requestByPost();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus.example/myattention/attent?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<GetAttentInfo>() {}.getType();
    }

}
