/*
 * Binds only the info key into a SeniorInfo; unlike most wrappers here, it does not extend
 * BaseInfo.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

public class GetLoginInfo {

	@SerializedName(value="info")
	public SeniorInfo info;
	
	public GetLoginInfo()
	{
		
	}
}
