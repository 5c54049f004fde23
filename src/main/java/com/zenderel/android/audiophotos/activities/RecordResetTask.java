/*
 * Stops Record's recording when the timer fires. It reaches the activity through the auto-focus
 * callback that scheduled it, on the Timer's thread.
 */
package com.zenderel.android.audiophotos.activities;

import java.util.TimerTask;

/**
 * Handles a resetTask for the Record activity
 *
 */
final class RecordResetTask extends TimerTask {
  final RecordAutoFocusCallback callback;
  
  RecordResetTask(RecordAutoFocusCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    this.callback.record.stopRecording();
  }
}
