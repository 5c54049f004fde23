package com.zenderel.android.audiophotos.activities;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Cancels process if the progress dialog is closed. Intended for use with
 * progress dialogs.
 * 
 *
 */
final class PlayProgressCancelListener implements
		DialogInterface.OnCancelListener {

	final Play play;
	private final Dialog dialog;

	PlayProgressCancelListener(Play play, Dialog dialog) {
		this.play = play;
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// kill the background process
		if (this.play.audioPlayer != null) {
			// audioPlayer may hold the audio player thread started by PlayItemClickListener.
			this.play.audioPlayer.requestStop();
		}
		// recycle the bitmap if there is one
		if (this.play.pictureBitmap != null) {
			// After recycle the bitmap must not be drawn, yet the field still points to it.
			this.play.pictureBitmap.recycle();
		}
		// dismiss the progress dialog
		this.dialog.dismiss();
	}

}
