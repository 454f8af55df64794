/*
 * Response wrapper extending BaseInfo whose info key maps to one ZanInfo.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class GetZanInfo extends BaseInfo{

	@SerializedName(value = "info")
	public ZanInfo info;

	public GetZanInfo() {

	}
}
