/*
 * Makes one BitmapUtils on first use and hands back that same instance, built on the application
 * context, to every later caller.
 */
package cn.quatato.app.help;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {
	private static BitmapUtils sBitmapUtils;

	public static BitmapUtils getBitmapUtils(Context context) {
		if (sBitmapUtils == null) {
			sBitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return sBitmapUtils;
	}
}
