/*
 * Binds only the info key into a FindSeniorInfo; it does not extend BaseInfo.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

public class GetFindSeniorInfo {

	@SerializedName(value="info")
	public FindSeniorInfo info;
	
	public GetFindSeniorInfo()
	{
		
	}
}
