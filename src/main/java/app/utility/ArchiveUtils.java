package app.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** gzip and zip extraction. */
public final class ArchiveUtils {
	// unpacks x.dict.dz (gzip or dictzip) to x.dict beside it
	public static void gunzip(String dzPath) throws IOException {
		String dest = dzPath.substring(0, dzPath.length() - ".dz".length());
		copy(new GZIPInputStream(new FileInputStream(dzPath)), dest);
	}

	// extracts one entry to destPath; returns false on any failure
	public static boolean extractZipEntry(String zipPath, String entryName, String destPath) {
		try {
			ZipFile zip = new ZipFile(zipPath);
			try {
				ZipEntry entry = zip.getEntry(entryName);
				if (entry == null) return false;
				new File(destPath).getParentFile().mkdirs();
				copy(zip.getInputStream(entry), destPath);
				return true;
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	// writes the stream to destPath and closes both
	public static void copy(InputStream in, String destPath) throws IOException {
		OutputStream out = new FileOutputStream(destPath);
		try {
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) out.write(buffer, 0, n);
		} finally {
			out.close();
			in.close();
		}
	}
}
