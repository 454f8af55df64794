/* Stand-in for the Umeng social share SDK (com.umeng.socialize), a share service that is not rebuilt here: the calls run, a share is recorded and its listener hears back. */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	/** Every share posted through this service, in order. */
	public final List<SocializeEntity> posted = new ArrayList<SocializeEntity>();
	private final CallbackConfig mConfig = new CallbackConfig();
	private BaseShareContent mShareMedia;

	public void registerListener(CallbackConfig.ICallbackListener listener) {
		mConfig.listeners.add(listener);
	}

	public CallbackConfig getConfig() {
		return mConfig;
	}

	public void setShareMedia(BaseShareContent media) {
		mShareMedia = media;
	}

	/** Posts the current share media to the platform; the listener and the registered listeners hear back. */
	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		SocializeEntity entity = new SocializeEntity(mShareMedia);
		List<SnsPostListener> all = new ArrayList<SnsPostListener>();
		all.add(listener);
		for (CallbackConfig.ICallbackListener l : mConfig.listeners) {
			if (l instanceof SnsPostListener) all.add((SnsPostListener) l);
		}
		// Answers 200 at once and sends nothing; the Umeng SDK posts to the platform.
		for (SnsPostListener l : all) l.onStart();
		posted.add(entity);
		for (SnsPostListener l : all) l.onComplete(platform, 200, entity);
	}
}
