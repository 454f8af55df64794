/*
 * Response wrapper extending BaseInfo whose info object holds a single lReply String in the inner
 * ReplyInfo class.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class ReplyCommentInfo extends BaseInfo{

	@SerializedName(value = "info")
	public ReplyInfo info;

	public ReplyCommentInfo() {

	}
	
	public class ReplyInfo{
		
		@SerializedName(value = "lReply")
		public String lReply;
		
	}
}
