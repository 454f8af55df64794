/*
 * Binds an ID and one ImageInfo; the JSON value under arrPic must be an object for Gson to bind it
 * here.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

public class PicInfo {

	@SerializedName(value="ID")
	public String ID;
	
	@SerializedName(value="arrPic")
	public ImageInfo arrPic;
	
	public PicInfo()
	{
		
	}
}
