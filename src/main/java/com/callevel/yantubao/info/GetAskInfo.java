/*
 * Response wrapper extending BaseInfo that carries a single AskInfo read from the JSON key info.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class GetAskInfo extends BaseInfo{

	@SerializedName(value = "info")
	public AskInfo getInfo;

	public GetAskInfo() {

	}
}
