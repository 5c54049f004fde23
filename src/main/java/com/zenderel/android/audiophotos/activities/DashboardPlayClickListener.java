/*
 * Opens the Play activity from the dashboard on a click, with the dashboard as the caller that
 * gets Play's result back.
 */
package com.zenderel.android.audiophotos.activities;

import android.content.Intent;
import android.view.View;

/**
 * Launches AUDIOphotos Play when clicked
 *
 */
final class DashboardPlayClickListener implements View.OnClickListener {
	final Dashboard dashboard;

	DashboardPlayClickListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(final View view) {
		final Intent intent = new Intent(this.dashboard,
				Play.class);
		// The request code is Menu.NONE, the same one the Record launch uses.
		this.dashboard.startActivityForResult(intent,
				android.view.Menu.NONE);
	}
}
