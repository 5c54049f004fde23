package com.zenderel.android.audiophotos.activities;

import android.content.DialogInterface;

/**
 * Closes the Play activity when the dialog button is clicked
 * 
 */
final class PlayExitListener implements
    DialogInterface.OnClickListener {
  final Play play;

  PlayExitListener(Play play) {
    this.play = play;
  }

  /**
   * Any dialog button wired here closes Play, because which is not checked.
   */
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    this.play.finish();
  }
}
