package com.dorrolor;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Unpacks the downloaded zip into its destination, overwriting files; entry=true stops it (messages 106-108). */
final class Unzipper implements Runnable {
	final Handler handler;
	final String zipPath, destDir;
	volatile boolean entry;

	Unzipper(Handler handler, String zipPath, String destDir) {
		this.handler = handler;
		this.zipPath = zipPath;
		this.destDir = destDir;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(106);
		try {
			String root = new File(destDir).getCanonicalPath() + File.separator;
			ZipFile zip = new ZipFile(zipPath);
			try {
				for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();) {
					if (entry)
						throw new IOException("Unzip stopped");
					ZipEntry ze = en.nextElement();
					File f = new File(destDir, ze.getName());
					if (!f.getCanonicalPath().startsWith(root))
						throw new IOException("Bad zip entry " + ze.getName());
					if (ze.isDirectory()) {
						f.mkdirs();
						continue;
					}
					f.getParentFile().mkdirs();
					InputStream in = zip.getInputStream(ze);
					OutputStream out = new FileOutputStream(f);
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;)
							out.write(buf, 0, n);
					} finally {
						out.close();
						in.close();
					}
				}
			} finally {
				zip.close();
			}
			new File(zipPath).delete();
			handler.sendEmptyMessage(107);
		} catch (Exception e) {
			handler.obtainMessage(108, String.valueOf(e)).sendToTarget();
		}
	}
}
