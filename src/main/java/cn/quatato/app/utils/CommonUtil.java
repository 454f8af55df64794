/*
 * Converts dp to pixels, rounded to the nearest: 10 dp at density 1.5 gives 15.
 */
package cn.quatato.app.utils;

import android.content.Context;

public class CommonUtil {

	public static int dip2px(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
