package com.callevel.yantubao.info;

/** A chat contact kept with DbUtils: the IM name with its avatar and nickname. */
public class UserInfo {
	public int id;
	public String name;
	public String head;
	public String nick;

	public void setHead(String head) {
		this.head = head;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
