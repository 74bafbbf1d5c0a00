/*
 * Accepts file names ending in .dict, so the loader lists only uncompressed dictionary files.
 */
package com.dorrolor.dict;

import java.io.File;
import java.io.FilenameFilter;

/*/
 * 加载所有stardict(.dict)文件
 */
final class DictFileFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String name) {
		return name.endsWith(".dict");
	}
}
