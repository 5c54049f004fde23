package com.zenderel.android.audiophotos.activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Handles scanner connection on Play
 * 
 */
final class PlayMediaScannerClient implements
    MediaScannerConnection.MediaScannerConnectionClient {
  final Play play;

  PlayMediaScannerClient(Play play) {
    this.play = play;
  }

  /**
   * Both callbacks are empty, so the connection and the scan results are ignored.
   */
  @Override
  public void onMediaScannerConnected() {
    // do nothing here
  }

  @Override
  public void onScanCompleted(final String path, final Uri uri) {
    // do nothing here
  }
}
