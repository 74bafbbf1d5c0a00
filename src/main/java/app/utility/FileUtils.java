/*
 * File and asset helpers built on java.io and the Android AssetManager: existence checks, reading
 * text from assets or files, copying one or more assets into a destination file, and path string
 * helpers. copyAsset builds the destination path with joinPath and delegates to copyAssets, which
 * streams each asset in order into one output file. The read helpers return an empty string or
 * null on failure instead of throwing, while the copy methods pass IOException on.
 */
package app.utility;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

public final class FileUtils {
	public static Boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static String readAssetText(Context context, String fileName) {
		String str = "";
		try {
			InputStream is = context.getAssets().open(fileName);
			// Starts at capacity 500 and grows as bytes are appended one at a time; the whole
			// asset is decoded as UTF-8 at the end.
			ByteArrayBuffer buffer = new ByteArrayBuffer(500);
			int cur = -1;
			while ((cur = is.read()) != -1) {
				buffer.append(cur);
			}
			is.close();

			str = EncodingUtils.getString(buffer.toByteArray(),
					"utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return str;
	}

	public static String copyAsset(Context context, String assetName,
			String folderDest, Boolean keepExisting) throws IOException {
		return copyAssets(
				context,
				(new String[] { assetName }),
				joinPath(folderDest, assetName),
				keepExisting);
	}

	// Concatenates the given assets into fileDest
	public static String copyAssets(Context context, String[] assetNames,
			String fileDest, Boolean keepExisting) throws IOException {
		File destFile = new File(fileDest);
		if (destFile.exists()) {
			// With keepExisting the file is returned untouched, so a later call does not overwrite
			// it.
			if (keepExisting) {
				return fileDest;
			}

			destFile.delete();
		}

		// mkdir creates only the last directory of the path, not a chain of missing parents.
		destFile.getParentFile().mkdir();
		FileOutputStream out = new FileOutputStream(fileDest);
		byte[] buffer = new byte[1024];
		InputStream in = null;

		try {
			for (int i = 0; i < assetNames.length; ++i) {
				String assetName = assetNames[i];

				// One stream variable serves every asset, so the previous stream is closed before
				// the next opens; the last one is closed after the loop.
				if (in != null) {
					in.close();
				}

				in = context.getAssets().open(assetName);
				int count = in.read(buffer);
				for (; count != -1; count = in.read(buffer)) {
					out.write(buffer, 0, count);
				}
			}
		} catch (IOException e) {
			// A partial file would be kept by the next copy with keepExisting, so it is removed.
			out.close();
			destFile.delete();
			throw e;
		}

		if (in != null) {
			in.close();
		}

		out.flush();
		out.close();

		return fileDest;
	}

	private static String readFile(File file, String encoding) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// available() is taken as the file size; any failure, including an unknown encoding,
			// yields null.
			byte[] buffer = new byte[in.available()];
			in.read(buffer);

			String result = new String(buffer, encoding);
			in.close();
			return result;
		} catch (Exception e) {
			try {
				if (in != null) {
					in.close();
				}

				return null;
			} catch (Exception e1) {
				return null;
			}
		}
	}

	public static String readFile(String path, String encoding) {
		return readFile(new File(path), encoding);
	}

	public static Boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public static String createFile(String path) throws IOException {
		String str = "already exists";
		File file = new File(path);
		if (!file.exists()) {
			file.createNewFile();
			str = "created";
		}
		return str;
	}

	// Static path helpers.
	// dir without trailing '/', then '/', then name without leading '/'
	public static String joinPath(String dir, String name) {
		// For example joinPath("a/b//", "/c.txt") gives "a/b/c.txt".
		return dir.replaceAll("/+$", "") + "/" + name.replaceAll("^/+", "");
	}

	public static String getParentPath(String path) {
		return new File(path).getParent();
	}

	public static String getNameWithoutExtension(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name such as ".profile" whole; "x/report.tar.gz" gives "report.tar".
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
