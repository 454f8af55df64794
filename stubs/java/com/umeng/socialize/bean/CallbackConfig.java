/* Stand-in for the Umeng social share SDK (com.umeng.socialize), a share service that is not rebuilt here: the calls run, a share is recorded and its listener hears back. */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.List;

public class CallbackConfig {
	public interface ICallbackListener {
	}

	public final List<ICallbackListener> listeners = new ArrayList<ICallbackListener>();

	public void closeToast() {
	}

	public void cleanListeners() {
		listeners.clear();
	}
}
