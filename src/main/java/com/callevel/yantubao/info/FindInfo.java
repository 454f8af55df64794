/*
 * Binds one ID, sName and sShortName entry; each starts as an empty string, so absent keys read as
 * "" rather than null.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

public class FindInfo {

	
	@SerializedName(value="ID")
	public String ID = "";
	@SerializedName(value="sName")
	public String sName = "";
	@SerializedName(value="sShortName")
	public String sShortName = "";
	
	public FindInfo()
	{
		
	}
}
