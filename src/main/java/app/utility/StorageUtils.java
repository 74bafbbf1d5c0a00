package app.utility;

import android.os.Environment;

public final class StorageUtils {
	public static String getExternalStorageRoot() {
		// Absolute path of the primary external storage root reported by Environment.
		String storage_dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		return storage_dir;
	}

}
