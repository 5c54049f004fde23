/*
 * Click listener that holds its Play and forwards every tap on the forward button to
 * Play.showNextPicture.
 */
package com.zenderel.android.audiophotos.activities;

import android.view.View;

/**
 * Listener class to show the next picture
 * 
 */
final class PlayForwardClickListener implements View.OnClickListener {
  final Play play;

  PlayForwardClickListener(Play play) {
    this.play = play;
  }

  /**
   * The forward button advances to the next picture.
   */
  @Override
  public void onClick(final View view) {
    this.play.showNextPicture();
  }
}
