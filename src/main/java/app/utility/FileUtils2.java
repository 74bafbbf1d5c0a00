package app.utility;

import java.io.File;

/** Static path helpers. */
public final class FileUtils2 {
	// dir without trailing '/', then '/', then name without leading '/'
	public static String joinPath(String dir, String name) {
		return dir.replaceAll("/+$", "") + "/" + name.replaceAll("^/+", "");
	}

	public static String getParentPath(String path) {
		return new File(path).getParent();
	}

	public static String getNameWithoutExtension(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
