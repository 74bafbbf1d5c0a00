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

public final class RomajiConverter {
	static Map kanaMap = new HashMap();
	static Map romajiMap = new HashMap();

	final static String[] characterFiles = { "Character.txt" };

	/**
	 * Maps one character at a time through kanaMap; characters with no entry are copied unchanged.
	 * Empty or null input gives "".
	 */
	public static String toRomaji(String text) {
		String str = "";
		if (StringUtils.isEmpty(text))
			str = "";
		else
			for (int i = 0; i < text.length(); i++)
				if (kanaMap.containsKey(StringUtils.charAtAsString(
						text, i)))
					str = str
							+ (String) kanaMap.get(StringUtils.charAtAsString(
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
				File file1 = new File(path);
				File file2 = new File(file1.getParent());
				if (!file2.exists()) {
					// mkdir creates only the last directory level.
					file2.mkdir();
				}

				if (!file1.exists()) {
					FileOutputStream fos = new FileOutputStream(path);
					InputStream is = null;
					String fileName;
					int fileLength;

					// Every listed asset is appended to the one output file in list order; each
					// stream is closed before the next is opened, and both are closed on a failure too.
					try {
						for (int j = 0; j < RomajiConverter.characterFiles.length; j++) 
						{
							fileName = RomajiConverter.characterFiles[j];
							if (is != null) {
								is.close();
							}
							is = context.getAssets().open(fileName);
							fileLength = is.read(buffer);
							while (fileLength != -1) {
								fos.write(buffer, 0, fileLength);
								fileLength = is.read(buffer);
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
				e.getMessage();
				return;
			}

		kanaMap.clear();
		romajiMap.clear();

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
				String kanaStr = String.valueOf(lineStr.charAt(0));
				// Each line needs at least three characters; index 1 is skipped.
				String romajiStr = String.valueOf(lineStr.charAt(2));
				// For a repeated key, the first line wins in each map.
				if (!kanaMap.containsKey(kanaStr)) {
					kanaMap.put(kanaStr, romajiStr);
				}
				if (!romajiMap.containsKey(romajiStr)) {
					romajiMap.put(romajiStr, kanaStr);
				}
			}
		} finally {
			breader.close();
		}
	}

	/**
	 * Reverse of toRomaji, going through romajiMap; unmapped characters pass through.
	 */
	public static String toKana(String text) {
		String str = "";
		if (StringUtils.isEmpty(text))
			str = "";
		else
			for (int i = 0; i < text.length(); i++)
				if (romajiMap.containsKey(StringUtils.charAtAsString(
						text, i)))
					str = str
							+ (String) romajiMap.get(StringUtils.charAtAsString(
									text, i));
				else
					str = str
							+ StringUtils.charAtAsString(text,
									i);
		return str;
	}
}
