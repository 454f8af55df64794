/*
 * Wraps one page of DynamicInfo records from arrDynamic with its PaginationID; both stay null when
 * their keys are absent.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicListInfo {
	
	@SerializedName(value="arrDynamic")
	public List<DynamicInfo> lists;
	@SerializedName(value="PaginationID")
	public String PaginationID ;
	
	
	public DynamicListInfo()
	{
		
	}
	

}
