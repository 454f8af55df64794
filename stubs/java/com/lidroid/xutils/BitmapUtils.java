/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app calls. */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads images over HTTP on a background thread into a memory cache and shows them on the main thread. */
public class BitmapUtils {
	/**
	 * This cache holds 64 bitmaps counted by entry and is shared by all instances, with no disk
	 * cache behind it, unlike xUtils, which sizes its memory cache in bytes and also caches to
	 * disk.
	 */
	private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(64);
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final BitmapDisplayConfig mConfig = new BitmapDisplayConfig();

	/**
	 * The context is ignored in this stub, unlike xUtils, which uses it to place its disk cache.
	 */
	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(int resId) {
		mConfig.loadingImage = resId;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, new DefaultBitmapLoadCallBack<T>());
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (container == null) return;
		if (mConfig.loadingImage != 0 && container instanceof ImageView) {
			((ImageView) container).setImageResource(mConfig.loadingImage);
		}
		if (TextUtils.isEmpty(uri)) {
			callBack.onLoadFailed(container, uri, null);
			return;
		}
		Bitmap cached = sCache.get(uri);
		if (cached != null) {
			callBack.onLoadCompleted(container, uri, cached, mConfig, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(uri).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					bitmap = null;
				}
				final Bitmap result = bitmap;
				if (result != null) sCache.put(uri, result);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callBack.onLoadCompleted(container, uri, result, mConfig, BitmapLoadFrom.URI);
						} else {
							callBack.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		});
	}

	public void clearCache(String uri) {
		if (uri != null) sCache.remove(uri);
	}
}
