/*
 * Runnable that Record.stopRecording passes to runOnUiThread, so that onSaved, which touches
 * dialogs and the camera, runs on the UI thread.
 */
package com.zenderel.android.audiophotos.activities;

/**
 * Tells Record on its UI thread that the shot was saved.
 */
final class RecordSavedTask implements Runnable {
  final Record record;

  RecordSavedTask(Record record) {
    this.record = record;
  }

  @Override
  public void run() {
    this.record.onSaved();
  }
}
