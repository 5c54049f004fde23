/*
 * Click listener that holds its Play and forwards every tap on the back button to
 * Play.showPreviousPicture.
 */
package com.zenderel.android.audiophotos.activities;

import android.view.View;

/**
 * Listener class to show the previous picture
 * 
 */
final class PlayBackClickListener implements View.OnClickListener {
  final Play play;

  PlayBackClickListener(Play play) {
    this.play = play;
  }

  /**
   * The back button steps back to the previous picture.
   */
  @Override
  public void onClick(final View view) {
    this.play.showPreviousPicture();
  }
}
