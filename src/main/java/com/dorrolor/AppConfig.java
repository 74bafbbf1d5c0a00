/*
 * Holds the app's settings as static fields and fills them from the config SharedPreferences.
 * loadSettings first creates the working directories. On a first run, which it detects by a
 * missing "zoned_schmanager" key, it writes default values and copies bundled kanji and accent
 * data out of the assets before committing them. It then parses three semicolon-separated
 * dictionary lists into paths through resolveDictPath and reads each switch back with the same
 * defaults. The fields keep their values until the next loadSettings call, and other classes read
 * them directly.
 */
package com.dorrolor;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.utility.DirUtils;
import app.utility.FileUtils;
import app.utility.StorageUtils;
import app.utility.StringUtils;

public final class AppConfig {

	/**
	 * Paths resolved from the "zoned_schmanager" setting; cleared and refilled on every
	 * loadSettings call.
	 */
	public static List dictPaths = new ArrayList();
	/**
	 * Filled from "breaker_schmanager" the same way as dictPaths.
	 */
	public static List breakerPaths = new ArrayList();
	/**
	 * Filled from "unused_dicts" the same way as dictPaths.
	 */
	public static List unusedDictPaths = new ArrayList();
	public static Boolean nhkAudioOn = true;
	public static Boolean wikiCnOn = true;
	public static Boolean wikiEnOn = true;
	public static Boolean wikiJpOn = true;
	public static Boolean keepScreenOn = false;
	public static boolean showPersonalWordbookOnly = false;
	public static boolean allowGesture = true;
	public static boolean showNotificationIcon = true;
	public static boolean openClipboardSearch = true;

	/**
	 * When filePath begins with dictDir, every occurrence of dictDir is removed and the rest goes
	 * to trimChar for '/' and then for '\\'; any other path is returned unchanged. For example,
	 * "/sdcard/dict/a.ifo" with dictDir "/sdcard/dict" leaves "/a.ifo" before trimming.
	 */
	public static String toRelativePath( String filePath, String dictDir ) {
		if ( filePath.startsWith( dictDir ) ) {
			String relativePath = filePath.replace( dictDir, "" );
			relativePath = StringUtils.trimChar( relativePath, '/' );
			relativePath = StringUtils.trimChar( relativePath, '\\' );
			return relativePath;
		} else {
			return filePath;
		}
	}

	public static void initSettings( Context context ) {
		loadSettings( context );
	}

	/**
	 * A stored value is used as is only if that file exists and the text starts with the external
	 * storage root; anything else, such as "jp/edict.ifo", is treated as relative and joined to
	 * dictDir.
	 */
	private static String resolveDictPath( String setting, String dictDir ) {
		String path = "";
		File f = new File( setting );
		if ( f.exists() == true && setting.startsWith( StorageUtils.getExternalStorageRoot() ) ) {
			path = setting;
		} else {
			path = FileUtils.joinPath( dictDir, setting );
		}
		return path;
	}

	public static void loadSettings( Context ctx ) {
		SharedPreferences sp = MyApp.getConfigPrefs( ctx );
		// The directories are created on every call, before any setting is read or any asset
		// copied.
		DirUtils.createDirectory( MyApp.dictDir );
		DirUtils.createDirectory( MyApp.tmpDir );
		DirUtils.createDirectory( MyApp.nhkAccentDir );
		DirUtils.createDirectory( MyApp.englishAccentDir );
		// The absence of this single key marks a first run; the values written below match the
		// defaults used when the keys are read further down.
		if ( sp.contains( "zoned_schmanager" ) == false ) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString( "zoned_schmanager", "" );
			editor.putString( "breaker_schmanager", "" );
			editor.putString( "unused_dicts", "" );
			editor.putBoolean( "nhk_audio_on", true );
			editor.putBoolean( "wikicnon", true );
			editor.putBoolean( "wikienon", true );
			editor.putBoolean( "wikijpon", true );
			editor.putBoolean( "show_personal_wordbook_only", false );
			editor.putBoolean( "allow_gesture", true );
			editor.putBoolean( "show_notification_icon", true );
			editor.putBoolean( "open_clipboard_search", true );
			editor.putBoolean( "keep_screen_on", false );

			// The keys are committed only after every copy succeeds, so a failed copy leaves the
			// first run to be retried on the next start.
			try {
				File kanji_file = new File( MyApp.kanjiDicFile );
				String kanji_parent = kanji_file.getParent();

				FileUtils.copyAsset( ctx, "kanjidic2.bry", kanji_parent,
						true );
				FileUtils.copyAsset( ctx, "kanjidic2.idx", kanji_parent,
						true );

				String[] chunk_names = {
						"kanjidic2.txt.chunk001",
						"kanjidic2.txt.chunk002"
				};
				// The named chunks are handed over together with one target file path,
				// kanjidic2.txt, in the same folder as the other kanji files.
				FileUtils.copyAssets( ctx, chunk_names,
						kanji_parent + "/kanjidic2.txt", true );

				File accent_file = new File( MyApp.nhkAccentFile );
				String accent_parent = accent_file.getParent();
				FileUtils.copyAsset( ctx, "NhkAccent.bry", accent_parent, true );

				chunk_names = new String[]{
						"NhkAccent.idx.chunk001",
						"NhkAccent.idx.chunk002",
						"NhkAccent.idx.chunk003",
						"NhkAccent.idx.chunk004",
						"NhkAccent.idx.chunk005"
				};
				FileUtils.copyAssets( ctx, chunk_names,
						accent_parent + "/NhkAccent.idx", true );

				chunk_names = new String[]{
						"NhkAccent.txt.chunk001",
						"NhkAccent.txt.chunk002",
						"NhkAccent.txt.chunk003",
						"NhkAccent.txt.chunk004",
						"NhkAccent.txt.chunk005",
						"NhkAccent.txt.chunk006"
				};
				FileUtils.copyAssets( ctx, chunk_names,
						accent_parent + "/NhkAccent.txt", true );
				editor.commit();
			} catch ( Exception ex ) {
			}
		}

		{
			// Entries are separated by ';' and blank pieces are skipped, so "a;;b;" yields two
			// paths and an empty setting yields an empty list.
			String zoned_dicts = "";
			zoned_dicts = sp.getString( "zoned_schmanager", "" );
			String dict_dir = MyApp.dictDir;
			String[] paths = zoned_dicts.split( ";" );
			// Clearing first keeps repeated loadSettings calls from adding the same paths twice.
			dictPaths.clear();
			for ( int i = 0; i < paths.length; i++ ) {
				if ( StringUtils.isEmpty( paths[i] ) == false ) {
					dictPaths.add( resolveDictPath( paths[i], dict_dir ) );
				}
			}
		}

		{
			String breaker_dicts = "";
			breaker_dicts = sp.getString( "breaker_schmanager", "" );
			String dict_dir = MyApp.dictDir;
			String[] breakers = breaker_dicts.split( ";" );
			breakerPaths.clear();
			for ( int i = 0; i < breakers.length; i++ ) {
				if ( StringUtils.isEmpty( breakers[i] ) == false ) {
					breakerPaths.add( resolveDictPath( breakers[i], dict_dir ) );
				}
			}
		}

		{
			String unused_dicts = "";
			unused_dicts = sp.getString( "unused_dicts", "" );
			String dict_dir = MyApp.dictDir;
			String[] unused = unused_dicts.split( ";" );
			unusedDictPaths.clear();
			for ( int i = 0; i < unused.length; i++ ) {
				if ( StringUtils.isEmpty( unused[i] ) == false ) {
					unusedDictPaths
							.add( resolveDictPath( unused[i], dict_dir ) );
				}
			}
		}

		// Each default here equals the value written on a first run, so a missing key reads the
		// same as a fresh install.
		nhkAudioOn = sp.getBoolean( "nhk_audio_on", true );
		wikiCnOn = sp.getBoolean( "wikicnon", true );
		wikiEnOn = sp.getBoolean( "wikienon", true );
		wikiJpOn = sp.getBoolean( "wikijpon", true );

		showPersonalWordbookOnly = sp
				.getBoolean( "show_personal_wordbook_only", false );
		allowGesture = sp.getBoolean( "allow_gesture", true );
		showNotificationIcon = sp.getBoolean( "show_notification_icon", true );
		openClipboardSearch = sp
				.getBoolean( "open_clipboard_search", true );
		keepScreenOn = sp.getBoolean( "keep_screen_on", false );
	}
}
