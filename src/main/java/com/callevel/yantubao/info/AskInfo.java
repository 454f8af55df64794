/*
 * Holds one question record as Gson builds it from JSON, with each field bound to the key named in
 * its SerializedName annotation. Gson runs the no-argument constructor, so a key absent from the
 * JSON leaves its field at the initial value: the two picture lists stay empty, and every String
 * field stays null. Gson also reads JSON numbers and booleans into these String fields as their
 * text.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable so whole records can go through Java serialization. That works only
 * while ImageInfo, the element type of both lists, stays Serializable.
 */
public class AskInfo implements Serializable{

	/**
	 * Fixed at 1L; changing it makes AskInfo streams written earlier fail to read back with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	@SerializedName(value="AskID")
	public String AskID ;
	@SerializedName(value="dAskNewDate")
	public String dAskNewDate ;
	@SerializedName(value="bAdopt")
	public String bAdopt ;
	@SerializedName(value="sAskDescription")
	public String sAskDescription ;
	@SerializedName(value="lPrize")
	public String lPrize ; 
	@SerializedName(value="sSpeciality")
	public String sSpeciality ;
	@SerializedName(value="sName")
	public String sName ;
	@SerializedName(value="lAnswer")
	public String lAnswer ;
	@SerializedName(value="bSysAdopt")
	public String bSysAdopt ;
	@SerializedName(value="MemberID")
	public String MemberID ;
	@SerializedName(value="SpecialityID")
	public String SpecialityID ;
	@SerializedName(value="dNewDate")
	public String dNewDate ;
	@SerializedName(value="sDescription")
	public String sDescription ;
	@SerializedName(value="dAdopt")
	public String dAdopt ;
	@SerializedName(value="bNew")
	public String bNew ;
	@SerializedName(value="ID")
	public String ID ;
	@SerializedName(value="UniversityID")
	public String UniversityID ;
	@SerializedName(value="bAnswered")
	public String bAnswered ;
	@SerializedName(value="sLoginName")
	public String sLoginName ;
	@SerializedName(value="sAvatar")
	public String sAvatar ;
	@SerializedName(value="sUniversity")
	public String sUniversity ;
	@SerializedName(value="bThanks")
	public String bThanks ;
	@SerializedName(value="arrPic")
	public List<ImageInfo> arrPic=new ArrayList<ImageInfo>() ;
	@SerializedName(value="arrAskPic")
	public List<ImageInfo> arrAskPic=new ArrayList<ImageInfo>() ;
	
	public AskInfo()
	{
		
	}
	
}
