/*
 * Response wrapper extending BaseInfo whose info key maps to one AskListInfo page.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class GetAskListInfo extends BaseInfo{

	@SerializedName(value = "info")
	public AskListInfo getInfo;

	public GetAskListInfo() {

	}
}
