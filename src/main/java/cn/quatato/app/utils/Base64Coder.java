package cn.quatato.app.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Base64Coder {

	/** The bitmap as JPEG, in Base64; "" for no bitmap. */
	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 90.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// NO_WRAP keeps the output on one line, with no line breaks inside.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
