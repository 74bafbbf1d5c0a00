/*
 * Shows a preference screen stored in the "ConfigMain" shared-preferences file and built from
 * R.xml.preference. Three list preferences keep a summary that shows the label of their stored
 * choice, looked up by index in a string array. The change listener is registered in onCreate and
 * removed in onDestroy, and onSharedPreferenceChanged sends each key to its own update method.
 */
package com.dorrolor;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class FrmSetting extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener{
	/**
	 * The stored value is an index held as a string, defaulting to "0"; "2", for example, shows
	 * the third entry of R.array.TransEngine. It must parse as an int that lies inside the array.
	 */
	private void updateTransEngineSummary(SharedPreferences sharedPreferences) 
	{
		int transIndex = Integer.parseInt(sharedPreferences.getString("TransEngine", "0"));
		
		PreferenceScreen tPreferenceScreen = getPreferenceScreen();
		Preference listPref = tPreferenceScreen.findPreference("TransEngine");
		
		Resources res = getResources();
		String temp[] = res.getStringArray(R.array.TransEngine);
		listPref. setSummary(temp[transIndex]);
	}

	/**
	 * Same index-to-label lookup for jp_speaker_type against R.array.JpSpeakerType.
	 */
	private void updateJpSpeakerSummary(SharedPreferences sharedPreferences) 
	{
		int speakType = Integer.parseInt(sharedPreferences.getString("jp_speaker_type", "0"));
		
		PreferenceScreen tPreferenceScreen = getPreferenceScreen();
		Preference listPref = tPreferenceScreen.findPreference("jp_speaker_type");
		
		Resources res = getResources();
		String temp[] = res.getStringArray(R.array.JpSpeakerType);
		listPref. setSummary(temp[speakType]);
	}

	/**
	 * Same index-to-label lookup for en_speaker_type against R.array.EnSpeakerType.
	 */
	private void updateEnSpeakerSummary(SharedPreferences sharedPreferences) 
	{
		int speakType = Integer.parseInt(sharedPreferences.getString("en_speaker_type", "0"));
		
		PreferenceScreen tPreferenceScreen = getPreferenceScreen();
		Preference listPref = tPreferenceScreen.findPreference("en_speaker_type");
		
		Resources res = getResources();
		String temp[] = res.getStringArray(R.array.EnSpeakerType);
		listPref. setSummary(temp[speakType]);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name must be set before addPreferencesFromResource, so the screen reads and
		// writes ConfigMain and not the default file.
		getPreferenceManager().setSharedPreferencesName("ConfigMain");
		
		addPreferencesFromResource(R.xml.preference);
		
		SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
		sharedPreferences.registerOnSharedPreferenceChangeListener(this); 
		// Summaries are filled once here, because the listener fires only on later changes.
		updateTransEngineSummary(sharedPreferences);	
		updateJpSpeakerSummary(sharedPreferences);
		updateEnSpeakerSummary(sharedPreferences);
	}

	@Override
	protected void onDestroy() {
		// Removes the listener that onCreate registered.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) 
	{
		// Shows the raw new value as the summary; returning true accepts the change.
		preference.setSummary(String.valueOf(newValue));
		return true;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		// Keys other than these three leave every summary as it is.
		if(key.equals("TransEngine"))
		{
			updateTransEngineSummary(sharedPreferences);
		}else if(key.equals("jp_speaker_type"))
		{
			updateJpSpeakerSummary(sharedPreferences);
		}else if(key.equals("en_speaker_type"))
		{
			updateEnSpeakerSummary(sharedPreferences);
		}
	}
	
}
