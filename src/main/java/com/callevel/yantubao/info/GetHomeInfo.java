/*
 * Response wrapper extending BaseInfo whose info key maps to one HomeInfo.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class GetHomeInfo extends BaseInfo{

	@SerializedName(value = "info")
	public HomeInfo homeInfo;

	public GetHomeInfo() {

	}
}
