/*
 * The id is cached in a static after the first read, so later calls skip the file; the method is
 * synchronized so that two first calls cannot both create the file.
 */
package cn.quatato.app.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/** An id made once for this install and kept in the file INSTALLATION. */
public class Installation {
	private static String sID;

	public static synchronized String id(Context context) {
		if (sID == null) {
			File file = new File(context.getFilesDir(), "INSTALLATION");
			try {
				if (!file.exists()) {
					Files.write(file.toPath(), UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
				}
				// The file is read back even right after writing, so the cached value is always
				// what the file holds.
				sID = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return sID;
	}
}
