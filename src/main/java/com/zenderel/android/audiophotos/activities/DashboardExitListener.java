package com.zenderel.android.audiophotos.activities;

import android.content.DialogInterface;

/**
 * Closes the dashboard when the dialog button is clicked.
 *
 */
final class DashboardExitListener implements DialogInterface.OnClickListener {
	final Dashboard dashboard;

	DashboardExitListener(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	/**
	 * Any dialog button wired here closes the dashboard.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		this.dashboard.finish();
	}
}
