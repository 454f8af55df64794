/*
 * Binds one reply record as nine String fields, each read from the key in its annotation; a key
 * absent from the JSON leaves its field null.
 */
package com.callevel.yantubao.info;

import com.google.gson.annotations.SerializedName;

public class CommentInfo {

	@SerializedName(value="from")
	public String from;
	@SerializedName(value="dReply")
	public String dReply;
	@SerializedName(value="sContent")
	public String sContent;
	/**
	 * Gson stores a JSON number or boolean sent for any of these keys as its text, so a numeric ID
	 * from the server still binds.
	 */
	@SerializedName(value="ID")
	public String ID;
	@SerializedName(value="MyDynamicID")
	public String MyDynamicID;
	@SerializedName(value="to")
	public String to;
	@SerializedName(value="sAvatar")
	public String sAvatar;
	@SerializedName(value="MemberID")
	public String MemberID;
	@SerializedName(value="ToMemberID")
	public String ToMemberID;
	
	
	public CommentInfo(){
		
		
	}
}
