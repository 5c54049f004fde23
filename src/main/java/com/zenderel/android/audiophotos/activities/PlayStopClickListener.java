package com.zenderel.android.audiophotos.activities;

import android.view.View;

/**
 * Listener class to show the next picture
 * 
 */
final class PlayStopClickListener implements View.OnClickListener {
  final Play play;

  PlayStopClickListener(Play play) {
    this.play = play;
  }

  /**
   * The stop button advances to the next picture.
   */
  @Override
  public void onClick(final View view) {
    this.play.showNextPicture();
  }
}
