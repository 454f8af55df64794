/*
 * Groups four lists of FindInfo entries, read from arrProvince, arrUniversity, arrSpeciality and
 * arrCollege. Each list starts empty, so a response that omits a key still gives callers a list to
 * iterate without a null check.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FindSeniorInfo {

	@SerializedName(value="arrProvince")
	public List<FindInfo> arrProvince = new ArrayList<FindInfo>();
	@SerializedName(value="arrUniversity")
	public List<FindInfo> arrUniversity = new ArrayList<FindInfo>();
	@SerializedName(value="arrSpeciality")
	public List<FindInfo> arrSpeciality = new ArrayList<FindInfo>();
	@SerializedName(value="arrCollege")
	public List<FindInfo> arrCollege = new ArrayList<FindInfo>();
	
	public FindSeniorInfo()
	{
		
	}
}
