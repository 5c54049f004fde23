/*
 * Stops Record2's recording when the timer fires. It reaches the activity through the auto-focus
 * callback that scheduled it, and runs on the Timer's thread.
 */
package com.zenderel.android.audiophotos.activities;

import java.util.TimerTask;

/**
 * Handles a resetTask for the Record2 activity
 * 
 * 
 */
final class Record2ResetTask extends TimerTask {
  final Record2AutoFocusCallback callback;

  Record2ResetTask(Record2AutoFocusCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    this.callback.record2.stopRecording();
  }
}
