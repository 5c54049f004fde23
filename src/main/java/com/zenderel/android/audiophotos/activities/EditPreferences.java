/*
 * Preference screen whose items are read from the preferences XML and stored in the shared
 * preferences file audio_photos_preferences. Each time item shows its current value in its
 * summary.
 */
package com.zenderel.android.audiophotos.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.zenderel.android.audiophotosfree.R;

/**
 * The seconds of sound kept before and after each photo, and the shutter sound, in the
 * preferences file that Record, Record2 and Play read.
 */
public class EditPreferences extends PreferenceActivity {
	private Preference prependTime;
	private Preference appendTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, or the items would bind to the default
		// preferences file instead of the one Record reads.
		getPreferenceManager().setSharedPreferencesName("audio_photos_preferences");
		addPreferencesFromResource(R.xml.preferences);

		prependTime = findPreference("prepend_time");
		prependTime.setOnPreferenceChangeListener(new EditPreferencesChangeListener(this));
		appendTime = findPreference("append_time");
		appendTime.setOnPreferenceChangeListener(new EditPreferencesSecondaryChangeListener(this));

		SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
		// The default of 5 matches what Record.save uses, so the summary shows the value actually
		// applied before the user ever changes it.
		setPrependTimeSummary(preferences.getInt("prepend_time", 5));
		setAppendTimeSummary(preferences.getInt("append_time", 5));
	}

	void setPrependTimeSummary(int seconds) {
		prependTime.setSummary(getString(R.string.prepend_time_summary, seconds));
	}

	void setAppendTimeSummary(int seconds) {
		appendTime.setSummary(getString(R.string.append_time_summary, seconds));
	}
}
