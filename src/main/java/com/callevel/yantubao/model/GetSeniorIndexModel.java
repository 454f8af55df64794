/*
 * Fetches a member's index data by GET using MemberID, sLoginName and the session SID, and returns
 * GetSeniorIndexInfo.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetSeniorIndexInfo;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetSeniorIndexModel extends BaseModel<GetSeniorIndexInfo> {

    public GetSeniorIndexModel(MyRequestCallback<GetSeniorIndexInfo> requestCallback) {
        super(requestCallback);
    }

    /**
     * Looks the member up by ID only, sending sLoginName as the empty string. For example,
     * doNet("9") sends MemberID="9" and sLoginName="".
     */
    public void doNet(String sId) {
        doNet(sId, "");
    }

    /**
     * Both MemberID and sLoginName are always placed in the query, even when one of them is empty,
     * followed by SID and then DeviceID from BaseModel.
     */
    public void doNet(String id, String sLoginName) {
        paramsMap.put("SID", DemoApplication.getInstance().SID);
        paramsMap.put("MemberID", id);
        paramsMap.put("sLoginName", sLoginName);
        requestByGet();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus.example/member/seniorindex?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<GetSeniorIndexInfo>() {}.getType();
    }

}
