/*
 * Cancel listener for the picture dialog that tears things down in a fixed order. It stops
 * audioPlayer if there is one, recycles pictureBitmap if there is one, and only then dismisses the
 * dialog.
 */
package com.zenderel.android.audiophotos.activities;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Stops the audio and frees the picture when the picture dialog is
 * cancelled.
 * 
 *
 */
final class PlayPictureCancelListener implements
		DialogInterface.OnCancelListener {

	final Play play;
	/**
	 * The dialog this listener closes as the last step of onCancel.
	 */
	private final Dialog dialog;

	PlayPictureCancelListener(Play play, Dialog dialog) {
		this.play = play;
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// stop the audio
		if (this.play.audioPlayer != null) {
			// audioPlayer may hold the thread started by PlayItemClickListener.
			this.play.audioPlayer.requestStop();
		}
		// recycle the bitmap if there is one
		if (this.play.pictureBitmap != null) {
			// After recycle the bitmap must not be drawn, yet the field still points to it.
			this.play.pictureBitmap.recycle();
		}
		// dismiss the picture dialog
		this.dialog.dismiss();
	}

}
