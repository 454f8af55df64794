/*
 * Shrinks bitmaps for upload: comp fits a picture into a box by a whole-number factor and
 * re-encodes it as JPEG at lower and lower quality until it is small enough, and rotateBitmap
 * turns a bitmap by some degrees. The shorter comp overloads use a 480 by 800 box and a 100 KB
 * limit.
 */
package cn.quatato.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	public static Bitmap comp(Bitmap image) {
		return comp(image, 480f, 800f);
	}

	public static Bitmap comp(Bitmap image, int width, int height) {
		return comp(image, (float) width, (float) height);
	}

	public static Bitmap comp(Bitmap image, float width, float height) {
		return comp(image, width, height, 100);
	}

	/** Scales the image down by a whole factor to fit width x height, then lowers the JPEG quality until it is at most maxKb. */
	public static Bitmap comp(Bitmap image, float width, float height, int maxKb) {
		// Example: a 1920x1080 picture in a 480x800 box gives ceil(max(4.0, 1.35)) = 4, so the
		// result is 480x270; a picture already inside the box gives 1 and is not scaled.
		int scale = (int) Math.ceil(Math.max(image.getWidth() / width, image.getHeight() / height));
		if (scale > 1) {
			image = Bitmap.createScaledBitmap(image, Math.max(1, image.getWidth() / scale), Math.max(1, image.getHeight() / scale), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Sizes are floored to whole KB, so 103000 bytes counts as 100 and passes a limit of 100;
		// the loop stops at quality 10 even if the picture is still too big.
		while (out.size() / 1024 > maxKb && quality > 10) {
			quality -= 10;
			out.reset();
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		// The re-decoded JPEG is returned, so the result carries the compression loss.
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}

	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
