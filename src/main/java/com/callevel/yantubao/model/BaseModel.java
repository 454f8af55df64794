/*
 * Shared parent of the request models. It overrides both send paths so every GET and POST also
 * carries a DeviceID from Installation.id, and then lets HttpBaseModel perform the request.
 */
package com.callevel.yantubao.model;

import cn.quatato.app.https.HttpBaseModel;
import cn.quatato.app.https.MyRequestCallback;
import cn.quatato.app.utils.Installation;

import com.easemob.chatuidemo.DemoApplication;

public abstract class BaseModel<T> extends HttpBaseModel<T> {

	public BaseModel(MyRequestCallback<T> requestCallback) {
		super(requestCallback);
	}

	@Override
	public void requestByGet() {
		// DeviceID goes into paramsMap for GET and into the body params for POST, and it must be
		// set before calling super.
		paramsMap.put("DeviceID", Installation.id(DemoApplication.getInstance().getBaseContext()));
		super.requestByGet();
	}

	@Override
	public void requestByPost() {
		params.addBodyParameter("DeviceID", Installation.id(DemoApplication.getInstance().getBaseContext()));
		super.requestByPost();
	}

}
