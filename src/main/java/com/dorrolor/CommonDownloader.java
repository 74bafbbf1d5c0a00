package com.dorrolor;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads one dictionary zip into MyApp.downloadTempZip (messages 102-105), then starts its Unzipper. */
final class CommonDownloader implements Runnable {
	final FrmDictsDownload download;
	DictEntry dictInfo;
	Handler handler;
	volatile boolean cancelled;

	CommonDownloader(FrmDictsDownload download) {
		this.download = download;
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(30000);
		c.setReadTimeout(30000);
		if (c.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + c.getResponseCode() + " " + url);
		return c;
	}

	@Override
	public void run() {
		handler.obtainMessage(102, new Object[] { dictInfo.name, dictInfo.size }).sendToTarget();
		File zip = new File(MyApp.downloadTempZip);
		try {
			zip.getParentFile().mkdirs();
			HttpURLConnection c = open(dictInfo.url);
			InputStream in = c.getInputStream();
			OutputStream out = new FileOutputStream(zip);
			try {
				byte[] buf = new byte[8192];
				int n, total = 0;
				while (!cancelled && (n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					total += n;
					handler.obtainMessage(105, total, 0).sendToTarget();
				}
				if (cancelled)
					throw new IOException();
			} finally {
				out.close();
				in.close();
				c.disconnect();
			}
		} catch (Exception e) {
			zip.delete();
			handler.obtainMessage(104, cancelled ? download.getString(R.string.Cancel) : String.valueOf(e)).sendToTarget();
			return;
		}
		handler.sendEmptyMessage(103);
		Unzipper unzipper = new Unzipper(handler, MyApp.downloadTempZip, dictInfo.zipDestination);
		download.unzipper = unzipper;
		download.unzipThread = new Thread(unzipper, "Unzipper");
		download.unzipThread.start();
	}
}
