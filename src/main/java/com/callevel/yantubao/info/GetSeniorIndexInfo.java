/*
 * Response wrapper extending BaseInfo whose info key maps to one SeniorIndexInfo.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class GetSeniorIndexInfo extends BaseInfo{

	@SerializedName(value = "info")
	public SeniorIndexInfo indexInfo;

	public GetSeniorIndexInfo() {

	}
}
