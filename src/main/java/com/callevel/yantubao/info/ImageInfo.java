/*
 * Binds one picture entry as the two Strings sThumb and sOrigPic.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Must stay Serializable because AskInfo and DynamicInfo hold lists of it and are serialized with
 * them.
 */
public class ImageInfo  implements Serializable{

	private static final long serialVersionUID = 1L;

	@SerializedName(value="sThumb")
	public String sThumb;
	@SerializedName(value="sOrigPic")
	public String sOrigPic ;
	
	public ImageInfo()
	{
		
	}
}
