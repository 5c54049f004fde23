package com.zenderel.android.audiophotos.activities;

import android.content.DialogInterface;

/**
 * Stops the encoding process when the dialog is cancelled.
 * 
 *
 */
final class PlayCancelListener implements DialogInterface.OnCancelListener {
	final Play play;

	PlayCancelListener(Play play) {
		this.play = play;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// PlayEncodingThread checks this flag before each step, so the remaining steps are
		// skipped; a step already running finishes.
		this.play.encoding = false;
	}
}
