/*
 * On a dialog button click, starts Facebook authorization with two permissions and hands the
 * outcome to PlayFacebookRequestListener.
 */
package com.zenderel.android.audiophotos.activities;

import android.content.DialogInterface;

/**
 * Logs in to Facebook when the dialog button is clicked
 * 
 */
final class PlayFacebookLoginListener implements
    DialogInterface.OnClickListener {
  final Play play;

  PlayFacebookLoginListener(Play play) {
    this.play = play;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    String[] permissions = { "offline_access", "publish_stream" };
    // The result comes later through that listener, which saves the token and carries on with the
    // selected picture.
    this.play.facebook.authorize(this.play, permissions,
        new PlayFacebookRequestListener(this.play));
  }
}
