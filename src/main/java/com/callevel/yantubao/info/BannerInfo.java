/*
 * Binds one banner entry as three String fields read from sImage, sUrl and sTitle; a missing key
 * leaves its field null.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

public class BannerInfo {
	
	@SerializedName(value="sImage")
	public String sImage ;
	@SerializedName(value="sUrl")
	public String sUrl ;
	@SerializedName(value="sTitle")
	public String sTitle ;
	
	public BannerInfo()
	{
		
	}
	
}
