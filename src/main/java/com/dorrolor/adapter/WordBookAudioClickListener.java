package com.dorrolor.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.dorrolor.Lookup;
import com.dorrolor.MyApp;
import com.dorrolor.data.WordEntry;

final class WordBookAudioClickListener implements View.OnClickListener {
	final WordBookExpandableAdapter adapter;

	WordBookAudioClickListener(final WordBookExpandableAdapter adapter) {
		
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		ImageButton audioButton = (ImageButton) view;
		WordEntry wordEntry=(WordEntry) audioButton.getTag();
		String writer = wordEntry.writer;
		String yomi = wordEntry.reader;
		// MyApp.init runs with the adapter's context before the speaker setting is read.
		MyApp.init(adapter.context);
		// Disable the button once playback fails for this word
		if (!Lookup.lookup(writer, yomi, MyApp.isJpSpeakerOn(adapter.context), adapter.tempAudioPath).success)
		{
			audioButton.setEnabled(false);
			
			// "NG" is what getGroupView checks, so the button stays disabled after the row is
			// rebound.
			wordEntry.remark = "NG";
		}
	}
}
