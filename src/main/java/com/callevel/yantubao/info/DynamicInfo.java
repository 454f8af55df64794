/*
 * Binds one DynamicInfo record: String fields plus a list of ImageInfo pictures, each read from
 * the JSON key in its annotation. It implements Serializable, so Java serialization of a record
 * works only while ImageInfo stays Serializable.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DynamicInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	@SerializedName(value="lReply")
	public String lReply;
	@SerializedName(value="lZan")
	public String lZan;
	@SerializedName(value="sZan")
	public String sZan ;
	@SerializedName(value="arrPic")
	public List<ImageInfo> images;
	@SerializedName(value="lView")
	public String lView;
	@SerializedName(value="sUniversity")
	public String sUniversity;
	@SerializedName(value="sAvatar")
	public String sAvatar;
	@SerializedName(value="sNowUniversity")
	public String sNowUniversity;
	@SerializedName(value="ID")
	public String ID;
	@SerializedName(value="lLevel")
	public String lLevel ;
	@SerializedName(value="dNewDate")
	public String dNewDate;
	@SerializedName(value="sName")
	public String sName;
	@SerializedName(value="sSpeciality")
	public String sSpeciality="";
	@SerializedName(value="sShareUrl")
	public String sShareUrl="";
	@SerializedName(value="bSeniorAuthentication")
	public String bSeniorAuthentication = "";
	@SerializedName(value="sContent")
	public String sContent;
	@SerializedName(value="MemberID")
	public String MemberID;
	@SerializedName(value="StudentTypeID")
	public String StudentTypeID = "";
	
	
	public DynamicInfo(){
		
		
	}
}
