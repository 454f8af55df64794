/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only the members the app calls. */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
	public int loadingImage;
}
