/*
 * Subclasses give the URL and the result type and fill paramsMap or params before calling
 * requestByGet or requestByPost. Both requests go through one static HttpUtils and report to the
 * private mHttpCallback, which passes a parsed result or an error message to the MyRequestCallback
 * given at construction. Each request takes its parameters and leaves a new empty container
 * behind, so a model can be used again without old parameters being sent along.
 */
package cn.quatato.app.https;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the backend. GET sends paramsMap in the query, POST sends params in the body. The answer is
 * {"status":{"code":0,"message":""},"info":...}: a code of 0 is parsed into getType() for onSuccess, anything else
 * goes to onFailure with the message.
 */
public abstract class HttpBaseModel<T> {
	protected Map<String, String> paramsMap = new LinkedHashMap<String, String>();
	protected RequestParams params = new RequestParams();
	private final MyRequestCallback<T> mCallback;
	private static final HttpUtils sHttpUtils = new HttpUtils();
	private static final Gson sGson = new Gson();

	public HttpBaseModel(MyRequestCallback<T> requestCallback) {
		mCallback = requestCallback;
	}

	public abstract String getUrl();

	public abstract Type getType();

	public void requestByGet() {
		String url = getUrl();
		String query = RequestParams.encode(paramsMap);
		if (query.length() > 0) {
			// Joins with & when the URL already has a query, e.g. "list?t=1" plus "page=2" gives
			// "list?t=1&page=2"; otherwise it joins with ?.
			url += (url.contains("?") ? "&" : "?") + query;
		}
		paramsMap = new LinkedHashMap<String, String>();
		sHttpUtils.send(HttpMethod.GET, url, null, mHttpCallback);
	}

	public void requestByPost() {
		RequestParams body = params;
		params = new RequestParams();
		sHttpUtils.send(HttpMethod.POST, getUrl(), body, mHttpCallback);
	}

	private final RequestCallBack<String> mHttpCallback = new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			T info;
			try {
				JsonObject json = JsonParser.parseString(responseInfo.result).getAsJsonObject();
				JsonObject status = json.getAsJsonObject("status");
				// A status without a code makes get("code") return null, and the
				// NullPointerException ends in the catch with the generic message.
				if (status == null || status.get("code").getAsInt() != 0) {
					mCallback.onFailure(status == null ? "数据错误" : status.get("message").getAsString());
					return;
				}
				// The whole object, status included, is parsed into getType().
				info = sGson.fromJson(json, getType());
			} catch (RuntimeException e) {
				mCallback.onFailure("数据错误");
				return;
			}
			// Kept outside the try, so an exception thrown by the caller's onSuccess is not turned
			// into a data error.
			mCallback.onSuccess(info);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			mCallback.onFailure(msg);
		}
	};
}
