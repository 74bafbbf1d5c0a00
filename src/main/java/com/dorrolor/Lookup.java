package com.dorrolor;

import com.dorrolor.dict.AudioEntry;
import com.dorrolor.dict.DictionaryManager;
import com.dorrolor.lookup.TtsDownloader;

import java.util.List;

import app.utility.AudioPlayer;
import app.utility.FilePlayer;
import app.utility.StringUtils;

public final class Lookup {

    public static DictionaryManager dictionary = null;

    public static WavResolver wavResolver = null;

    /**
     * Null arguments count as empty, and with both empty the result is unsuccessful. Plain latin
     * text (spaces, ideographic spaces and dots ignored) with no separate word takes the English
     * routes; all else takes the Japanese ones. jpSpeakerOn is the Japanese speaker setting;
     * English words follow the English one (MyApp.isEnSpeakerOn).
     */
    public static LookupResult lookup(String word, String reading, Boolean jpSpeakerOn, String path) {
        LookupResult result = new LookupResult(false);

        String strWord = (word == null) ? "" : word;
        String strReading = (reading == null) ? "" : reading;

        if (StringUtils.isEmpty(strWord) && StringUtils.isEmpty(strReading)) {
            return result;
        }
        // Equal values collapse to the reading only, so ("cat", "cat") takes the same route as
        // (null, "cat").
        if (strWord.equals(strReading)) {
            strWord = "";
        }

        // A lone word is moved into the reading, so ("cat", null) becomes reading "cat".
        if (!StringUtils.isEmpty(strWord) && StringUtils.isEmpty(strReading)) {
            strReading = strWord;
            strWord = "";
        }

        // Plain latin text is treated as English, everything else as Japanese
        if (StringUtils.isEmpty(strWord)
                && StringUtils.isAsciiLetters(strReading.replace(" ", "").replace("\u3000", "").replace(".", ""))) {
            if (MyApp.isEnSpeakerOn(MyApp.appContext)) {
				result = resolveAndPlay(strReading);
			} else {
				result = downloadAndPlay(strReading, path);
			}
        } else {
            if (jpSpeakerOn) {
				result = searchDictionary(strWord, strReading);
			} else {
				result = downloadJapaneseAndPlay(strWord, strReading, path);
			}
        }
        return result;
    }
    /**
     * Succeeds only when wavResolver is set, returns a non-empty path and playback reports it
     * played; any exception leaves success false.
     */
    private static LookupResult resolveAndPlay(String keyword) {
        LookupResult result = new LookupResult(false);
        try {
            if (wavResolver != null) {
                String filePath = wavResolver.resolveWavPath(keyword);
                if (!StringUtils.isEmpty(filePath)) {
                    Boolean hasPlayed = FilePlayer.playFile(MyApp.appContext, filePath);
                    if (hasPlayed) {
						result.success = true;
					}
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }
    /**
     * Success means only that no exception was thrown; the return value of playFile is not
     * consulted.
     */
    private static LookupResult downloadAndPlay(String keyword, String path) {
        LookupResult result = new LookupResult(false);
        try {
            TtsDownloader.download(keyword, "en", path);
            FilePlayer.playFile(MyApp.appContext, path);
            result.success = true;
        } catch (Exception ex) {
        }
        return result;
    }
    /**
     * Only the first match is used; its accent is set even when playback then fails.
     */
    private static LookupResult searchDictionary(String strWord, String strReading) {
        LookupResult result = new LookupResult(false);
        try {
            if (dictionary != null) {
                List audioList = dictionary.searchByFilter(strWord, strReading);

				if (audioList != null) {
					if (audioList.size() > 0) {
						AudioEntry entry = (AudioEntry) audioList.get(0);
						result.accent = entry.getAccent();

						String filePath = entry.resolveAudioPath();
						if (!StringUtils.isEmpty(filePath)) {
							Boolean hasPlayed = AudioPlayer.playAudioFile(MyApp.appContext, filePath);
							if (hasPlayed) {
								result.success = true;
							}
						}
					}
				}
            }
        } catch (Exception ex) {
        }
        return result;
    }
    /**
     * Speaks the word when it is non-empty, otherwise the reading, always as Japanese into path.
     */
    private static LookupResult downloadJapaneseAndPlay(String strWord, String strReading, String path) {
        LookupResult result = new LookupResult(false);
        try {
			if (StringUtils.isEmpty(strWord)) {
				TtsDownloader.download(strReading, "ja", path);
				FilePlayer.playFile(MyApp.appContext, path);
				result.success = true;
			} else {
				TtsDownloader.download(strWord, "ja", path);
				FilePlayer.playFile(MyApp.appContext, path);
				result.success = true;
			}
        } catch (Exception ex) {
        }
        return result;
    }

}
