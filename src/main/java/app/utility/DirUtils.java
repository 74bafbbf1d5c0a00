/*
 * Checks for and creates directories, reporting as a status string whether creation was attempted;
 * mkdirs also creates missing parents.
 */
package app.utility;

import java.io.File;

public final class DirUtils {
	public static Boolean isDirectory(String path) {
		File file = new File(path);
		return file.isDirectory();
	}

	public static String createDirectory(String path) {
		String str = "already exists";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
			str = "created";
		}
		return str;
	}

}
