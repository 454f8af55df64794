/*
 * Binds one SeniorInfo record from JSON, reading each String field from the key in its annotation;
 * any key the server omits leaves that field null. It serves as the element type of the arrSenior
 * list in HomeInfo and as the payload of GetLoginInfo and SeniorIndexInfo.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so a record can go through Java serialization; every field is a String,
 * which is itself Serializable.
 */
public class SeniorInfo implements Serializable{

	/**
	 * Fixed at 1L; changing it makes SeniorInfo streams written earlier fail to read back with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	@SerializedName(value="ID")
	public String ID;
	@SerializedName(value="sLoginName")
	public String sLoginName;
	@SerializedName(value="lExperience")
	public String lExperience;
	@SerializedName(value="lWealth")
	public String lWealth;
	@SerializedName(value="StudentTypeID")
	public String StudentTypeID;
	@SerializedName(value="UniversityID")
	public String UniversityID;
	@SerializedName(value="BeGoodAtID")
	public String BeGoodAtID;
	@SerializedName(value="sSignature")
	public String sSignature;
	@SerializedName(value="sName")
	public String sName;
	@SerializedName(value="sPhone")
	public String sPhone;
	@SerializedName(value="NowUniversityID")
	public String NowUniversityID;
	@SerializedName(value="sSpeciality")
	public String sSpeciality;
	@SerializedName(value="SpecialityID")
	public String SpecialityID;
	@SerializedName(value="SexID")
	public String SexID;
	@SerializedName(value="sUniversity")
	public String sUniversity;
	@SerializedName(value="lFans")
	public String lFans;
	@SerializedName(value="SeniorRequestStatusID")
	public String SeniorRequestStatusID;
	@SerializedName(value="sNowUniversity")
	public String sNowUniversity;
	@SerializedName(value="sAvatar")
	public String sAvatar;
	@SerializedName(value="bSeniorAuthentication")
	public String bSeniorAuthentication;
	@SerializedName(value="bAttention")
	public String bAttention;
	@SerializedName(value="SID")
	public String SID;
	@SerializedName(value="lLevel")
	public String lLevel ;
	@SerializedName(value="sBeGoodAt")
	public String sBeGoodAt;
	
	public SeniorInfo()
	{
		
	}
	
	
	
}
