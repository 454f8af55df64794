/*
 * Response wrapper extending BaseInfo for a page of messages: info maps to SystemMsgListInfo, and
 * each entry in its arrSystemMessage becomes a SystemMsgInfo.
 */
package com.callevel.yantubao.info;

import cn.quatato.app.https.BaseInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetSystemMsgListInfo extends BaseInfo{

	@SerializedName(value = "info")
	public SystemMsgListInfo info;

	public GetSystemMsgListInfo() {

	}
	
	/**
	 * Each message keeps its five fields as the Strings the server sent; nothing here interprets
	 * sMessageType or ObjectID.
	 */
	public class SystemMsgInfo {
		
		@SerializedName(value = "ID")
		public String ID ;
		@SerializedName(value = "sContent")
		public String sContent ;
		@SerializedName(value = "sMessageType")
		public String sMessageType ;
		@SerializedName(value = "ObjectID")
		public String ObjectID ;
		@SerializedName(value = "dNewDate")
		public String dNewDate ;
		
		public SystemMsgInfo(){
			
			
		}
	}
	
	public class SystemMsgListInfo {
		
		/**
		 * Starts empty, so a response without arrSystemMessage still yields an iterable list;
		 * PaginationID has no initializer and stays null in that case.
		 */
		@SerializedName(value = "arrSystemMessage")
		public List<SystemMsgInfo> lists = new ArrayList<SystemMsgInfo>() ;
		@SerializedName(value = "PaginationID")
		public String PaginationID ;
		
		
	}
	
	
	
}
