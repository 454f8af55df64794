/*
 * Response wrapper extending BaseInfo whose info key maps to one RegisterInfo.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class GetRegisterInfo extends BaseInfo{

	@SerializedName(value="info")
	public RegisterInfo info;
	
	public GetRegisterInfo()
	{
		
	}
}
