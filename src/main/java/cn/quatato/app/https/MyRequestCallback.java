package cn.quatato.app.https;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** A request's answer: onSuccess on a good one; otherwise a toast of the message. end() follows either way. */
public class MyRequestCallback<T> {
	protected Context mContext;

	public MyRequestCallback(Context context) {
		mContext = context;
	}

	/**
	 * Overrides that do work must call super so that end() still runs.
	 */
	public void onSuccess(T info) {
		end();
	}

	public void onFailure(String message) {
		// There is no toast without a context or for an empty message. end() runs either way.
		if (mContext != null && !TextUtils.isEmpty(message)) {
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		}
		end();
	}

	public void end() {
	}
}
