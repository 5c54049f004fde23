/*
 * Handler built in Dashboard.onCreate, so it runs on the UI thread and can raise the failure alert
 * there; any other message code is ignored.
 */
package com.zenderel.android.audiophotos.activities;

import android.os.Handler;
import android.os.Message;

/**
 * Tells the user on the dashboard's thread that the ffmpeg install failed (message 0).
 */
final class DashboardHandler extends Handler {
	final Dashboard dashboard;

	DashboardHandler(Dashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.dashboard.showInstallFailed();
		}
	}
}
