/*
 * Binds a response whose info object holds one lReply String; it does not extend BaseInfo, so only
 * info is read.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

public class GetDelreplyInfo {

	@SerializedName(value = "info")
	public DelreplyInfo info;

	public GetDelreplyInfo() {

	}
	
	public class DelreplyInfo {
		
		@SerializedName(value = "lReply")
		public String lReply;
		
	}
}
