package com.dorrolor;

import app.utility.FilePlayer;

import com.dorrolor.lookup.TranslationItem;
import com.dorrolor.lookup.TtsDownloader;

/** Fetches speech for the input box in the source language, keeps it as the cached WAV and plays it. */
final class SourceSpeechTask implements Runnable {
	private final TpTranslate owner;
	private final String text;

	SourceSpeechTask(TpTranslate activity, String text) {
		this.owner = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		String lang = ((TranslationItem) owner.lanFromSpinner.getSelectedItem()).getCode();
		try {
			TtsDownloader.download(text, lang, TpTranslate.TRANS_FROM_AUDIO_FILE);
			owner.lastFromText = text;
			owner.lastFromLang = lang;
			FilePlayer.playFile(MyApp.mediaPlayer, TpTranslate.TRANS_FROM_AUDIO_FILE);
		} catch (Exception ex) {
			owner.uiHandler.sendEmptyMessage(TranslateHandler.SPEECH_FAILED);
		}
	}
}
