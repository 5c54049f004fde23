/*
 * Click listener that holds its Play and forwards every tap on the play-audio button to
 * Play.playAudio.
 */
package com.zenderel.android.audiophotos.activities;

import android.view.View;

/**
 * Listener class to play the current picture's audio
 * 
 */
final class PlayAudioClickListener implements View.OnClickListener {
  final Play play;

  PlayAudioClickListener(Play play) {
    this.play = play;
  }

  /**
   * Acts on the picture currently selected in Play.
   */
  @Override
  public void onClick(final View view) {
    this.play.playAudio();
  }
}
