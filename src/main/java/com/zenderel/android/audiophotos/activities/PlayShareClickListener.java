package com.zenderel.android.audiophotos.activities;

import android.view.View;

/**
 * Listener class to share the current picture
 * 
 */
final class PlayShareClickListener implements View.OnClickListener {
  final Play play;

  PlayShareClickListener(Play play) {
    this.play = play;
  }

  /**
   * Acts on the picture currently selected in Play.
   */
  @Override
  public void onClick(final View view) {
    this.play.shareVideo();
  }
}
