/*
 * Response wrapper extending BaseInfo whose info key maps to one DynamicListInfo page.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class GetDynamicListInfo extends BaseInfo{

	@SerializedName(value = "info")
	public DynamicListInfo getInfo;

	public GetDynamicListInfo() {

	}
}
