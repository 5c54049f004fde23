/*
 * Opens the preferences screen from the dashboard on a click, with the dashboard as the caller
 * that receives the result.
 */
package com.zenderel.android.audiophotos.activities;

import android.content.Intent;
import android.view.View;

/**
 * Launches AUDIOphotos preferences when clicked
 *
 */
final class DashboardPreferencesClickListener implements View.OnClickListener {
	final Dashboard dashboard;

	DashboardPreferencesClickListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(final View view) {
		final Intent intent = new Intent(this.dashboard,
				EditPreferences.class);
		// Request code 2 is the code the dashboard gets back when the preferences screen finishes.
		this.dashboard.startActivityForResult(intent,
				2);
	}
}
