/*
 * Fetches a page of dynamic posts for a given member by GET with MemberID and PaginationID, and
 * returns GetDynamicListInfo. No SID is sent.
 */
package com.callevel.yantubao.model;

import android.text.TextUtils;

import cn.quatato.app.https.MyRequestCallback;

import com.callevel.yantubao.info.GetDynamicListInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 获取动态列表 Model{mydynamic/dynamic}
 */
public class GetDynamicListModel extends BaseModel<GetDynamicListInfo> {

    public GetDynamicListModel(MyRequestCallback<GetDynamicListInfo> requestCallback) {
        super(requestCallback);
    }

    public void doNet(String sId, String pId) {
        // TextUtils.isEmpty is true for both null and "", so a missing page ID becomes the empty
        // string. For example, doNet("42", null) sends PaginationID="" instead of a null value.
        if (TextUtils.isEmpty(pId))
            pId = "";
        paramsMap.put("MemberID", sId);
        paramsMap.put("PaginationID", pId);
        requestByGet();
    }

    @Override
    public String getUrl() {
        return "https://mobile.campus.example/mydynamic/dynamic?debug=true";
    }

    @Override
    public Type getType() {
        return new TypeToken<GetDynamicListInfo>() {}.getType();
    }

}
