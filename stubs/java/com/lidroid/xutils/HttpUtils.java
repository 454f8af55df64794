/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app calls. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request on a background thread with HttpURLConnection (so the JVM's http(s).proxyHost/proxyPort
 * apply) and hands the body, as text, to the callback on the main thread.
 */
public class HttpUtils {
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The callback here hears only onSuccess or onFailure, unlike xUtils, which calls onStart
	 * first and reports progress through onLoading.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					conn.setRequestMethod(method.name());
					if (method == HttpMethod.POST && params != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						try (OutputStream out = conn.getOutputStream()) {
							out.write(params.toFormString().getBytes(StandardCharsets.UTF_8));
						}
					}
					final int code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					if (in != null) {
						try (InputStream is = in) {
							is.transferTo(body);
						}
					}
					final String text = body.toString(StandardCharsets.UTF_8);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (code < 400) {
								callBack.onSuccess(new ResponseInfo<String>(text, code));
							} else {
								callBack.onFailure(new HttpException("HTTP " + code, null), text);
							}
						}
					});
				} catch (final Exception e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), "网络连接失败");
						}
					});
				}
			}
		});
	}
}
