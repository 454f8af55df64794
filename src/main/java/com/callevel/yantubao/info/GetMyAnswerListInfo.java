/*
 * Response wrapper extending BaseInfo whose info object is the inner MyAnswerListInfo: three
 * String values plus one page of AskInfo records.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetMyAnswerListInfo extends BaseInfo{

	@SerializedName(value = "info")
	public MyAnswerListInfo info;

	public GetMyAnswerListInfo(){
		
		
	}
	
	/**
	 * lists and PaginationID are initialized, so a missing arrAnswer or PaginationID reads as an
	 * empty list or an empty string; lTotal, bIAnswer and lAdopt stay null in that case.
	 */
	public class MyAnswerListInfo {
		
		@SerializedName(value="lTotal")
		public String lTotal;
		
		@SerializedName(value = "bIAnswer")
		public String bIAnswer;
		
		@SerializedName(value="lAdopt")
		public String lAdopt;
		
		@SerializedName(value="arrAnswer")
		public List<AskInfo> lists = new ArrayList<AskInfo>();
		
		@SerializedName(value="PaginationID")
		public String PaginationID = "";
		
	}
}
