/*
 * On a dialog button click, starts the Facebook upload service for one file and shows a long toast
 * saying the upload has begun.
 */
package com.zenderel.android.audiophotos.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zenderel.android.audiophotos.services.FacebookUploaderService;
import com.zenderel.android.audiophotosfree.R;

/**
 * Handles click on the upload to Facebook button in the playing mode
 * 
 */
final class PlayFacebookUploadListener implements
    DialogInterface.OnClickListener {
  final Play play;
  /**
   * Path of the file to upload, set when the listener is made for its dialog.
   */
  private final String path;

  PlayFacebookUploadListener(Play play, String path) {
    this.play = play;
    this.path = path;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // The upload itself runs in FacebookUploaderService, which gets the file path from the
    // EXTRA_FILENAME extra. This click only starts the service and returns.
    final Intent serviceIntent = new Intent(this.play,
        FacebookUploaderService.class);
    serviceIntent.putExtra(FacebookUploaderService.EXTRA_FILENAME,
        this.path);
    this.play.startService(serviceIntent);
    Toast.makeText(
        this.play,
        this.play
            .getString(R.string.uploading_to_facebook_message),
        Toast.LENGTH_LONG).show();
  }
}
