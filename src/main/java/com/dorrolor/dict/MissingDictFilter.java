/*
 * Accepts a .dict.dz name only when the same name without .dz is absent from that directory, so
 * the loader picks archives still to unpack; for example, a.dict.dz passes unless a.dict exists.
 */
package com.dorrolor.dict;

import java.io.File;
import java.io.FilenameFilter;

/*/
 * 筛选尚未解压的stardict(.dict.dz)文件
 */
final class MissingDictFilter implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String name) {
		Boolean needsGunzip = false;

		if (name.endsWith(".dict.dz")) {
			final String dictName = name.substring(0, name.length() - ".dz".length());
			needsGunzip = (!new File(dir, dictName).exists());
		}
		return needsGunzip; // 需要解压的dict.dz文件
	}
}
