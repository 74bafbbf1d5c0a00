package app.utility;

import android.content.Context;

/** Plays a local audio file (NHK accent WAV). */
public final class AudioPlayer {
	// true when playback started; never throws
	public static boolean playAudioFile(Context ctx, String path) {
		return FilePlayer.playFile(ctx, path);
	}
}
