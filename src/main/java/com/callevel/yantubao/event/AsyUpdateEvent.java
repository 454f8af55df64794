/*
 * Carries a message-type string together with an arbitrary payload object as one event value, so a
 * receiver can check the type before casting the payload.
 */
package com.callevel.yantubao.event;

public class AsyUpdateEvent {
	private String mMsgType;
	private Object mObject;
	
	public AsyUpdateEvent(Object object, String msgType){
		this.mMsgType = msgType;
		this.mObject = object;
	}
	public String getMsgType() {
		return mMsgType;
	}
	public void setMsgType(String mMsgType) {
		this.mMsgType = mMsgType;
	}
	public Object getObject() {
		return mObject;
	}
	public void setObject(Object mObject) {
		this.mObject = mObject;
	}
}
