package com.zenderel.android.audiophotos.activities;

import android.content.DialogInterface;

/**
 * Neutral dialog button listener for Play that does nothing
 * 
 *
 */
final class PlayNeutralClickListener implements
    DialogInterface.OnClickListener {
  final Play play;

  PlayNeutralClickListener(Play play) {
    this.play = play;
  }

  /**
   * The neutral button just closes the dialog.
   */
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // do nothing here
  }
}
