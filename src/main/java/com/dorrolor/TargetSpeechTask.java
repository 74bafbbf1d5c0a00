package com.dorrolor;

import app.utility.FilePlayer;

import com.dorrolor.lookup.TranslationItem;
import com.dorrolor.lookup.TtsDownloader;

/** Fetches speech for the translation in the target language, keeps it as the cached WAV and plays it. */
final class TargetSpeechTask implements Runnable {
	private final TpTranslate owner;
	private final String text;

	TargetSpeechTask(TpTranslate activity, String text) {
		this.owner = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		String lang = ((TranslationItem) owner.lanToSpinner.getSelectedItem()).getCode();
		try {
			TtsDownloader.download(text, lang, TpTranslate.TRANS_TO_AUDIO_FILE);
			owner.lastToText = text;
			owner.lastToLang = lang;
			FilePlayer.playFile(MyApp.mediaPlayer, TpTranslate.TRANS_TO_AUDIO_FILE);
		} catch (Exception ex) {
			owner.uiHandler.sendEmptyMessage(TranslateHandler.SPEECH_FAILED);
		}
	}
}
