/*
 * Wraps a page of CommentInfo entries from arrMyDynamicReply. Both fields are initialized, so an
 * absent key yields an empty list or an empty PaginationID rather than null.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommentListInfo {

	@SerializedName(value="arrMyDynamicReply")
	public List<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
	
	@SerializedName(value="PaginationID")
	public String PaginationID = "";
	
	
	public CommentListInfo(){
		
		
	}
}
