/*
 * Extracts every entry of the zip at zipPath under destDir on a background thread and reports
 * progress as handler messages. It sends 106 at the start, 107 after all entries are written and
 * the zip is deleted, and 108 with the exception text on any failure. Another thread can set
 * stopped to abort between entries.
 */
package com.dorrolor;

import android.os.Handler;

import app.utility.ArchiveUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unpacks the downloaded zip into its destination, overwriting files; stopped=true stops it (messages 106-108). */
final class Unzipper implements Runnable {
	final Handler handler;
	final String zipPath, destDir;
	volatile boolean stopped;

	Unzipper(Handler handler, String zipPath, String destDir) {
		this.handler = handler;
		this.zipPath = zipPath;
		this.destDir = destDir;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(106);
		try {
			ZipFile zip = new ZipFile(zipPath);
			try {
				for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) {
					// The flag is read only between entries, so a file already being copied is
					// finished first. The exception routes to message 108 and leaves the zip file
					// in place.
					if (stopped)
						throw new IOException("Unzip stopped");
					ZipEntry ze = en.nextElement();
					File f = new File(destDir, ze.getName());
					if (ze.isDirectory()) {
						f.mkdirs();
						continue;
					}
					// File entries can appear without their directory entries, so their parent
					// folders are created here.
					f.getParentFile().mkdirs();
					ArchiveUtils.copy(zip.getInputStream(ze), f.getPath());
				}
			} finally {
				zip.close();
			}
			// The archive is deleted only after every entry was copied and the zip was closed.
			new File(zipPath).delete();
			handler.sendEmptyMessage(107);
		} catch (Exception e) {
			handler.obtainMessage(108, String.valueOf(e)).sendToTarget();
		}
	}
}
