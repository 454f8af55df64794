/* Stand-in for the Umeng social share SDK (com.umeng.socialize), a share service that is not rebuilt here: the calls run, a share is recorded and its listener hears back. */
package com.umeng.socialize.sso;

import java.util.ArrayList;
import java.util.List;

public class UMSsoHandler {
	/** The platform handlers added to the SDK. */
	public static final List<UMSsoHandler> added = new ArrayList<UMSsoHandler>();
	public final String appId, appKey;

	public UMSsoHandler(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void addToSocialSDK() {
		added.add(this);
	}
}
