package com.zenderel.android.audiophotos.activities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

/**
 * Lets the sensor choose the orientation again once the dialog is
 * dismissed.
 * 
 *
 */
final class PlayDismissListener implements
		DialogInterface.OnDismissListener {
	final Play play;

	PlayDismissListener(Play play) {
		this.play = play;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		// Hands the choice of orientation back to the sensor whenever the dialog closes, however
		// it was closed.
		this.play
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
}
