/*
 * Binds the record carried in the info key of GetRegisterInfo as seven String fields; each field
 * stays null when its key is absent.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

public class RegisterInfo {

	@SerializedName(value="ID")
	public String ID;
	@SerializedName(value="SpecialityID")
	public String SpecialityID;
	@SerializedName(value="NowUniversityID")
	public String NowUniversityID;
	@SerializedName(value="SexID")
	public String SexID;
	@SerializedName(value="sName")
	public String sName;
	@SerializedName(value="SID")
	public String SID;
	@SerializedName(value="sAvatar")
	public String sAvatar;
	
	public RegisterInfo()
	{
		
	}
}
