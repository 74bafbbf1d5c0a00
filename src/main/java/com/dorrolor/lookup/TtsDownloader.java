package com.dorrolor.lookup;

import app.utility.XmlHttpUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/** Fetches speech for a text from the Microsoft Translator Speak service as a WAV file. */
public final class TtsDownloader {
	public static void download(String text, String lang, String destPath) throws Exception {
		String url = "http://api.microsofttranslator.com/V2/Http.svc/Speak?text=" + URLEncoder.encode(text, "UTF-8")
				+ "&language=" + URLEncoder.encode(lang, "UTF-8") + "&format=audio/wav";
		byte[] wav = XmlHttpUtils.get(url);
		if (wav.length == 0) throw new IOException("empty speech for " + url);
		FileOutputStream out = new FileOutputStream(destPath);
		try {
			out.write(wav);
		} finally {
			out.close();
		}
	}
}
