package com.dorrolor;

import android.content.Context;

import app.utility.FileUtils;
import app.utility.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public final class ChineseConverter {
	static Map toTraditionalMap = new HashMap();
	static Map toSimplifiedMap = new HashMap();

	final static String[] characterFiles = { "Character.txt" };

	/**
	 * Maps one character at a time through toTraditionalMap; characters with no entry are copied unchanged.
	 * Empty or null input gives "".
	 */
	public static String toTraditional(String text) {
		String str = "";
		if (StringUtils.isEmpty(text))
			str = "";
		else
			for (int i = 0; i < text.length(); i++)
				if (toTraditionalMap.containsKey(StringUtils.charAtAsString(
						text, i)))
					str = str
							+ (String) toTraditionalMap.get(StringUtils.charAtAsString(
									text, i));
				else
					str = str
							+ StringUtils.charAtAsString(text,
									i);
		return str;
	}

	/**
	 * Copies the asset table to path only when no file is there yet, then rebuilds both maps from
	 * that file.
	 */
	public static void loadCharacterTable(Context context, String path)
			throws IOException {

		if (!FileUtils.fileExists(path))
			// if the table file does not exist, copy it from the assets
			try {
				byte[] buffer = new byte[1024];
				File tableFile = new File(path);
				File parentDir = new File(tableFile.getParent());
				if (!parentDir.exists()) {
					// mkdir creates only the last directory level.
					parentDir.mkdir();
				}

				if (!tableFile.exists()) {
					FileOutputStream fos = new FileOutputStream(path);
					InputStream is = null;
					String fileName;
					int bytesRead;

					// Every listed asset is appended to the one output file in list order; each
					// stream is closed before the next is opened, and both are closed on a failure too.
					try {
						for (int j = 0; j < ChineseConverter.characterFiles.length; j++) 
						{
							fileName = ChineseConverter.characterFiles[j];
							if (is != null) {
								is.close();
							}
							is = context.getAssets().open(fileName);
							bytesRead = is.read(buffer);
							while (bytesRead != -1) {
								fos.write(buffer, 0, bytesRead);
								bytesRead = is.read(buffer);
							}
						}
						fos.flush();
					} finally {
						if (is != null) {
							is.close();
						}
						fos.close();
					}
				}
			} catch (Exception e) {
				// On a failed copy, the partial file is removed so the next load copies again, and
				// the method returns before clearing, so the maps keep their earlier contents.
				FileUtils.deleteFile(path);
				return;
			}

		toTraditionalMap.clear();
		toSimplifiedMap.clear();

		FileInputStream fis = new FileInputStream(path);
		// "UnicodeLittle" reads UTF-16 little-endian and expects a byte-order mark.
		InputStreamReader isr = new InputStreamReader(fis, "UnicodeLittle");
		BufferedReader breader = new BufferedReader(isr);

		// Closing the reader closes the file too, also when a read or a short line throws.
		try {
			while (true) {
				String lineStr = breader.readLine();
				if (lineStr == null) {
					break;
				}

				// each line pairs the character at index 0 with the one at index 2
				String simplified = String.valueOf(lineStr.charAt(0));
				// Each line needs at least three characters; index 1 is skipped.
				String traditional = String.valueOf(lineStr.charAt(2));
				// For a repeated key, the first line wins in each map.
				if (!toTraditionalMap.containsKey(simplified)) {
					toTraditionalMap.put(simplified, traditional);
				}
				if (!toSimplifiedMap.containsKey(traditional)) {
					toSimplifiedMap.put(traditional, simplified);
				}
			}
		} finally {
			breader.close();
		}
	}

	/**
	 * Reverse of toTraditional, going through toSimplifiedMap; unmapped characters pass through.
	 */
	public static String toSimplified(String text) {
		String str = "";
		if (StringUtils.isEmpty(text))
			str = "";
		else
			for (int i = 0; i < text.length(); i++)
				if (toSimplifiedMap.containsKey(StringUtils.charAtAsString(
						text, i)))
					str = str
							+ (String) toSimplifiedMap.get(StringUtils.charAtAsString(
									text, i));
				else
					str = str
							+ StringUtils.charAtAsString(text,
									i);
		return str;
	}
}
