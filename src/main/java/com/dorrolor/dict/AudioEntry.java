package com.dorrolor.dict;

import app.utility.ArchiveUtils;
import app.utility.FileUtils;
import app.utility.StringUtils;

import java.io.File;

public final class AudioEntry implements WordItem {
	public String headword;
	public String gloss;
	private String pathKey;
	private String fileName;
	public Dictionary dictionary = null;
	public String separator = "<br/>";
	
	// maps the numeric part of the file name to its folder, 20000 files per folder
	private static String toWavFolder(String aPathKey) {
		String folderName = null;
		String s = aPathKey.toLowerCase();
		// Drops the first character before reading the number. For example, "a45000.wav" gives
		// 45000 / 20000 + 1 = 3, so the folder is wav3.
		s = s.substring(1);
		s = s.replace(".wav","");
		if (StringUtils.isPositiveInteger(s)) {
		    int x = Integer.valueOf(s) / 20000 + 1;
			// Folder 5 alone is upper-case WAV5; a key that is not a positive integer gives a null
			// folder.
			if (x == 5) {
				folderName = "WAV" + x;
			} else {
				folderName = "wav" + x;
			}
		}		
		return folderName;
	}
	
	@Override
	public final Dictionary getDictionary() {
		return this.dictionary;
	}
	@Override
	public final String getHeading() {
		return  (!(headword.trim().equals(""))
				? (headword + "【" + gloss + "】")
				: gloss
			);
	}
	@Override
	public final String getDescription() {
		return fileName;
	}
	@Override
	public final String getKey() {
		return (headword);
	}
	@Override
	public final String getFullText() {
		return (dictionary.getDisplayName() + separator
				+ getHeading() + separator + fileName);
	}
	@Override
	public final String getWord() {
		return headword;
	}
	@Override
	public final String format(String markup) {
		return String.format(markup, new Object[] {
			dictionary.getDisplayName(), 
			getHeading(), 
			fileName 
		});
	}
	@Override
	public final String getReading() {
		return (gloss);
	}
	@Override
	public final String getNote() {
		return "";
	}
	@Override
	public final String getExplanation() {
		return fileName;
	}
	
	// returns the wav path, extracting it from the folder's zip if needed; null if neither exists
	public final String resolveAudioPath() {
		// Works only when the dictionary is an NhkAccentDictionary; any other type throws
		// ClassCastException here.
		final NhkAccentDictionary dict = (NhkAccentDictionary) dictionary;
		final String folderName = toWavFolder(pathKey);
		final String wavPath = dict.directory + folderName + "/" + pathKey;
		String path = null;
		if (FileUtils.fileExists(wavPath)) {
			path = wavPath;
		} else {
			final String zipPath = dict.directory + folderName + ".zip";
			if ((new File(zipPath).exists())) {
				String entryName = folderName + "/" + pathKey;
				// The wav is extracted to wavPath under the dictionary directory, so later calls
				// find the file directly.
				ArchiveUtils.extractZipEntry(zipPath, entryName, wavPath);
				path = wavPath;
			}
		}
		return path;
	}

	public final String getFileName() {
		return fileName;
	}

	
	/**
	 * Source fields are remapped: reading becomes the gloss, explanation the path key, and note
	 * the file name.
	 */
	public AudioEntry(DetailedEntry dicSource) {
		headword = dicSource.headword;
		gloss = dicSource.reading;
		pathKey = dicSource.explanation;
		fileName = dicSource.note;
		dictionary = dicSource.dictionary;
	}
	
};
