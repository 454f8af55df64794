/*
 * Response wrapper extending BaseInfo whose info object holds only lFans, kept as a String in the
 * inner AttentInfo class.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class GetAttentInfo extends BaseInfo{

	@SerializedName(value = "info")
	public AttentInfo info;

	public GetAttentInfo() {

	}
	
	public class AttentInfo {
		
		@SerializedName(value="lFans")
		public String lFans;
	}
}
