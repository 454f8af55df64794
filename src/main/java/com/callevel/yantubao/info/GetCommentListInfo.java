/*
 * Response wrapper extending BaseInfo; the info key maps to a CommentListInfo page of replies.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class GetCommentListInfo extends BaseInfo{

	@SerializedName(value = "info")
	public CommentListInfo info;

	public GetCommentListInfo() {

	}
}
