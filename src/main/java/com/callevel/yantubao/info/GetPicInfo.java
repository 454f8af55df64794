/*
 * Response wrapper extending BaseInfo whose info key maps to one PicInfo.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class GetPicInfo extends BaseInfo{

	@SerializedName(value = "info")
	public PicInfo picInfo;

	public GetPicInfo() {

	}
}
