/*
 * Wraps one page of AskInfo records from arrAsk with its PaginationID; lists has no initializer,
 * so it is null when arrAsk is missing.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AskListInfo {
	
	@SerializedName(value="arrAsk")
	public List<AskInfo> lists;
	@SerializedName(value="PaginationID")
	public String PaginationID ;
	
	
	public AskListInfo()
	{
		
	}
	

}
