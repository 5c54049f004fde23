/*
 * Updates the preferences screen's prepend time summary each time that preference gets a new
 * value.
 */
package com.zenderel.android.audiophotos.activities;

import android.preference.Preference;

/**
 * Passes the new value to the prepend time summary
 *
 */
final class EditPreferencesChangeListener implements Preference.OnPreferenceChangeListener {
	final EditPreferences preferences;

	EditPreferencesChangeListener(EditPreferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// The cast needs newValue to be an Integer; any other type throws ClassCastException.
		// Returning true lets the new value be saved.
		this.preferences.setPrependTimeSummary((Integer) newValue);
		return true;
	}
}
