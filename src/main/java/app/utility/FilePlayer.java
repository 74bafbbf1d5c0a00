package app.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;

/** Plays a local or downloaded audio file through MediaPlayer. */
public final class FilePlayer {
	private static MediaPlayer player;

	// plays on a player of its own, releasing the previous one; true when playback started
	public static synchronized Boolean playFile(Context ctx, String path) {
		try {
			if (path == null || !new File(path).exists()) return false;
			if (player != null) player.release();
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			playFile(player, path);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void playFile(MediaPlayer mp, String path) throws Exception {
		mp.reset();
		mp.setDataSource(path);
		mp.prepare();
		mp.start();
	}
}
