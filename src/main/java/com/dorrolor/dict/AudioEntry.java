package com.dorrolor.dict;

import app.utility.ArchiveUtils;
import app.utility.FileUtils;
import app.utility.StringUtils;

import java.io.File;

public final class AudioEntry implements WordItem {
	public String headword;
	public String reading;
	private String wavFileName;
	private String accent;
	public Dictionary dictionary = null;
	public String separator = "<br/>";
	
	// maps the numeric part of the file name to its folder, 20000 files per folder
	private static String toWavFolder(String wavFileName) {
		String folderName = null;
		String s = wavFileName.toLowerCase();
		// Drops the first character before reading the number. For example, "a45000.wav" gives
		// 45000 / 20000 + 1 = 3, so the folder is wav3.
		s = s.substring(1);
		s = s.replace(".wav","");
		if (StringUtils.isPositiveInteger(s)) {
		    int x = Integer.valueOf(s) / 20000 + 1;
			// Folder 5 alone is upper-case WAV5; a name that is not a positive integer gives a null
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
				? (headword + "【" + reading + "】")
				: reading
			);
	}
	@Override
	public final String getDescription() {
		return accent;
	}
	@Override
	public final String getKey() {
		return (headword);
	}
	@Override
	public final String getFullText() {
		return (dictionary.getDisplayName() + separator
				+ getHeading() + separator + accent);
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
			accent 
		});
	}
	@Override
	public final String getReading() {
		return (reading);
	}
	@Override
	public final String getNote() {
		return "";
	}
	@Override
	public final String getExplanation() {
		return accent;
	}
	
	// returns the wav path, extracting it from the folder's zip if needed; null if neither exists
	public final String resolveAudioPath() {
		// Works only when the dictionary is an NhkAccentDictionary; any other type throws
		// ClassCastException here.
		final NhkAccentDictionary dict = (NhkAccentDictionary) dictionary;
		final String folderName = toWavFolder(wavFileName);
		final String wavPath = dict.directory + folderName + "/" + wavFileName;
		String path = null;
		if (FileUtils.fileExists(wavPath)) {
			path = wavPath;
		} else {
			final String zipPath = dict.directory + folderName + ".zip";
			if ((new File(zipPath).exists())) {
				String entryName = folderName + "/" + wavFileName;
				// The wav is extracted to wavPath under the dictionary directory, so later calls
				// find the file directly.
				ArchiveUtils.extractZipEntry(zipPath, entryName, wavPath);
				path = wavPath;
			}
		}
		return path;
	}

	public final String getAccent() {
		return accent;
	}

	
	/**
	 * Source fields are remapped: explanation becomes the wav file name, and note the accent.
	 */
	public AudioEntry(DetailedEntry dicSource) {
		headword = dicSource.headword;
		reading = dicSource.reading;
		wavFileName = dicSource.explanation;
		accent = dicSource.note;
		dictionary = dicSource.dictionary;
	}
	
};
