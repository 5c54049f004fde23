package com.zenderel.android.audiophotos.activities;

import android.content.SharedPreferences;
import android.os.Bundle;

import unnamed.ApiException;
import unnamed.AuthorizeListener;
import unnamed.CodedException;

/**
 * Stores the new access token, then encodes or uploads the selected picture
 * 
 */
public final class PlayFacebookRequestListener implements
    AuthorizeListener {
  final Play play;

  public PlayFacebookRequestListener(Play play) {
    this.play = play;
  }

  /**
   * A cancel stores no token and starts nothing.
   */
  @Override
  public void onCancel() {
  }

  @Override
  public void onFacebookError(ApiException e) {
    e.printStackTrace();
  }

  @Override
  public void onComplete(Bundle values) {
    // commit writes the token and its expiry synchronously on this thread.
    SharedPreferences.Editor editor = this.play.preferences.edit();
    editor.putString("facebook_access_token",
        this.play.facebook.getAccessToken());
    editor.putLong("facebook_expires",
        this.play.facebook.getAccessExpires());
    editor.commit();
    // With no picture selected, logging in only saves the token.
    if (this.play.picture != null) {
      // This is the same choice as in PlayFacebookClickListener: encode first if there is no video,
      // otherwise confirm the upload.
      if (!this.play.picture.hasVideo) {
        this.play.startEncoding(true);
      } else {
        this.play.confirmFacebookUpload(
            this.play.picture.getVideoPath());
      }

    }
  }

  /**
   * Errors are only printed, and no token is stored.
   */
  @Override
  public void onError(CodedException e) {
    e.printStackTrace();
  }
}
