/*
 * Returns the absolute path of the device's primary external storage directory.
 */
package app.utility;

import android.os.Environment;

public final class StorageUtils {
	public static String getExternalStorageRoot() {
		return Environment.getExternalStorageDirectory()
				.getAbsolutePath();
	}

}
