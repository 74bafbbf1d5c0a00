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

    public static WavResolver translator = null;

    /**
     * Null arguments count as empty, and with both empty the result is unsuccessful. Plain latin
     * text (spaces, ideographic spaces and dots ignored) with no separate lang takes the English
     * routes; all else takes the Japanese ones. isAutoPronounce is the Japanese speaker setting;
     * English words follow the English one (MyApp.isEnSpeakerOn).
     */
    public static LookupResult lookup(String lang, String text, Boolean isAutoPronounce, String path) {
        LookupResult result = new LookupResult(false);

        String strLang = (lang == null) ? "" : lang;
        String strText = (text == null) ? "" : text;

        if (StringUtils.isEmpty(strLang) && StringUtils.isEmpty(strText)) {
            return result;
        }
        // Equal values collapse to text only, so ("cat", "cat") takes the same route as (null,
        // "cat").
        if (strLang.equals(strText)) {
            strLang = "";
        }

        // A lone lang value is moved into text, so ("cat", null) becomes text "cat".
        if (!StringUtils.isEmpty(strLang) && StringUtils.isEmpty(strText)) {
            strText = strLang;
            strLang = "";
        }

        // Plain latin text is treated as English, everything else as Japanese
        if (StringUtils.isEmpty(strLang)
                && StringUtils.isAsciiLetters(strText.replace(" ", "").replace("\u3000", "").replace(".", ""))) {
            if (MyApp.isEnSpeakerOn(MyApp.appContext)) {
				result = translateAndPlay(strText);
			} else {
				result = downloadAndPlay(strText, path);
			}
        } else {
            if (isAutoPronounce) {
				result = searchDictionary(strLang, strText);
			} else {
				result = downloadJapaneseAndPlay(strLang, strText, path);
			}
        }
        return result;
    }
    /**
     * Succeeds only when translator is set, returns a non-empty path and playback reports it
     * played; any exception leaves success false.
     */
    private static LookupResult translateAndPlay(String keyword) {
        LookupResult result = new LookupResult(false);
        try {
            if (translator != null) {
                String filePath = translator.resolveWavPath(keyword);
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
     * Only the first match is used; audioUrl is set even when playback then fails.
     */
    private static LookupResult searchDictionary(String strLang, String strText) {
        LookupResult result = new LookupResult(false);
        try {
            if (dictionary != null) {
                List audioList = dictionary.searchByFilter(strLang, strText);

				if (audioList != null) {
					if (audioList.size() > 0) {
						AudioEntry entry = (AudioEntry) audioList.get(0);
						result.audioUrl = entry.getFileName();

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
     * Speaks lang when it is non-empty, otherwise text, always as Japanese into path.
     */
    private static LookupResult downloadJapaneseAndPlay(String strLang, String strText, String path) {
        LookupResult result = new LookupResult(false);
        try {
			if (StringUtils.isEmpty(strLang)) {
				TtsDownloader.download(strText, "ja", path);
				FilePlayer.playFile(MyApp.appContext, path);
				result.success = true;
			} else {
				TtsDownloader.download(strLang, "ja", path);
				FilePlayer.playFile(MyApp.appContext, path);
				result.success = true;
			}
        } catch (Exception ex) {
        }
        return result;
    }

}
