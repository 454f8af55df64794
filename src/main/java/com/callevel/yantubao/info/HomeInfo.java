/*
 * Binds a page of SeniorInfo entries from arrSenior together with BannerInfo entries from
 * arrBanner, a PaginationID and lTotal. Both lists start empty, while the two Strings stay null
 * when their keys are absent.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomeInfo {
	
	@SerializedName(value="arrSenior")
	public List<SeniorInfo> seniorInfo = new ArrayList<SeniorInfo>();
	@SerializedName(value="PaginationID")
	public String PaginationID;
	@SerializedName(value="arrBanner")
	public List<BannerInfo> bannerInfo = new ArrayList<BannerInfo>();
	@SerializedName(value="lTotal")
	public String lTotal;
	
	public HomeInfo()
	{
		
	}

}
