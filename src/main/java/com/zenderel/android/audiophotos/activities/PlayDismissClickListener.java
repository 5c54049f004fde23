package com.zenderel.android.audiophotos.activities;

import android.content.DialogInterface;

/**
 * Dialog button listener for Play that does nothing
 * 
 *
 */
final class PlayDismissClickListener implements
    DialogInterface.OnClickListener {
  final Play play;

  PlayDismissClickListener(Play play) {
    this.play = play;
  }

  /**
   * The button just closes the dialog.
   */
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // do nothing here
  }
}
