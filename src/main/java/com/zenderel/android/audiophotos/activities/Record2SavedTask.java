/*
 * Runnable that Record2.stopRecording passes to runOnUiThread, so that onSaved, which touches
 * dialogs and the camera, runs on the UI thread.
 */
package com.zenderel.android.audiophotos.activities;

/**
 * Tells Record2 on its UI thread that the shot was saved.
 */
final class Record2SavedTask implements Runnable {
  final Record2 record2;

  Record2SavedTask(Record2 record2) {
    this.record2 = record2;
  }

  @Override
  public void run() {
    this.record2.onSaved();
  }
}
