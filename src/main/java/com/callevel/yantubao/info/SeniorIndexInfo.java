/*
 * Pairs one SeniorInfo from the key senior with a list of DynamicInfo from arrDynamic; the list
 * stays null if that key is missing.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeniorIndexInfo {

	@SerializedName(value="senior")
	public SeniorInfo seniorInfo;
	
	@SerializedName(value="arrDynamic")
	public List<DynamicInfo> dynamicInfos;
	
	public SeniorIndexInfo()
	{
		
	}
}
