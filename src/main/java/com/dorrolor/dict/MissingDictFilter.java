package com.dorrolor.dict;

import java.io.File;
import java.io.FilenameFilter;

/*/
 * 筛选尚未解压的stardict(.dict.dz)文件
 */
final class MissingDictFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String name) {
		Boolean fileExists = false;

		// Example: "a.dict.dz" is accepted only when "a.dict" is missing from the same directory.
		if (name.endsWith(".dict.dz")) {
			final String fs = name.substring(0, name.length() - ".dz".length());
			fileExists = (!new File(dir, fs).exists());
		}
		return fileExists; // 需要解压的dict.dz文件
	}
}
