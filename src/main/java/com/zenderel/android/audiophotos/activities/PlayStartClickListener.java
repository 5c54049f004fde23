package com.zenderel.android.audiophotos.activities;

import android.view.View;

/**
 * Listener class to show the previous picture
 * 
 */
final class PlayStartClickListener implements View.OnClickListener {
  final Play play;

  PlayStartClickListener(Play play) {
    this.play = play;
  }

  /**
   * The start button steps back to the previous picture.
   */
  @Override
  public void onClick(final View view) {
    this.play.showPreviousPicture();
  }
}
