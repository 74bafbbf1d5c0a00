package com.dorrolor;

import app.utility.ArchiveUtils;

import java.io.File;

/** Finds the local WAV of an English word: <dir><letter>/<word>.wav, else extracted from <dir><letter>.zip. */
public final class WavResolver {
	private final String directory;

	public WavResolver(String directory) {
		this.directory = directory.endsWith("/") ? directory : directory + "/";
	}

	// null when the library has no WAV for the word
	public String resolveWavPath(String englishWord) {
		String word = englishWord.trim().toLowerCase();
		if (word.length() == 0) return null;
		String entryName = word.charAt(0) + "/" + word + ".wav";
		String wavPath = directory + entryName;
		if (new File(wavPath).exists()) return wavPath;
		String zipPath = directory + word.charAt(0) + ".zip";
		if (new File(zipPath).exists() && ArchiveUtils.extractZipEntry(zipPath, entryName, wavPath)) return wavPath;
		return null;
	}
}
