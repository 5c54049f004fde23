/*
 * Click listener that decides, on each tap, whether the Facebook button asks for a login, starts
 * encoding the selected picture, or asks the user to confirm uploading its video.
 */
package com.zenderel.android.audiophotos.activities;

import android.view.View;

/**
 * Listener class to upload the current picture to Facebook, logging in or
 * encoding first when needed
 * 
 */
final class PlayFacebookClickListener implements View.OnClickListener {
  final Play play;

  PlayFacebookClickListener(Play play) {
    this.play = play;
  }

  @Override
  public void onClick(final View view) {
    // A null token means no login yet. Once logged in, a picture with no video is encoded first;
    // otherwise the upload is confirmed. This requires a selected picture.
    if (this.play.facebook.getAccessToken() == null) {
      this.play.showFacebookRequired();
    } else {
      if (!this.play.picture.hasVideo) {
        this.play.startEncoding(true);
      } else {
        // The video path is the image path with its extension swapped, e.g. .../123.jpg gives
        // .../123.mp4.
        this.play.confirmFacebookUpload(
            this.play.picture.getVideoPath());
      }
    }
  }
}
