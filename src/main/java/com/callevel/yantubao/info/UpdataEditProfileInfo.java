/*
 * Response wrapper extending BaseInfo whose info object is the inner EditProfileInfo, holding only
 * the sAvatar String.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

public class UpdataEditProfileInfo extends BaseInfo{

	
	@SerializedName(value="info")
	public EditProfileInfo info;
	
	public UpdataEditProfileInfo()
	{
		
	} 
	
	public class EditProfileInfo {
		
		@SerializedName(value="sAvatar")
		public String sAvatar;
		
		public EditProfileInfo()
		{
			
		}
	}
	
	
}
