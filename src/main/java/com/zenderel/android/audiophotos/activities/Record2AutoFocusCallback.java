/*
 * Takes the picture once auto-focus finishes, whether or not focus succeeded. It also schedules
 * Record2ResetTask to stop recording later.
 */
package com.zenderel.android.audiophotos.activities;

import android.hardware.Camera;

import java.util.TimerTask;

/**
 * Callback class that is invoked after auto-focus is complete
 * 
 * 
 */
final class Record2AutoFocusCallback implements Camera.AutoFocusCallback {
  final Record2 record2;

  Record2AutoFocusCallback(Record2 record2) {
    this.record2 = record2;
  }

  @Override
  public void onAutoFocus(final boolean success, final Camera camera) {
    this.record2.camera.takePicture(this.record2.shutterCallback, null,
        this.record2.pictureCallback);
    TimerTask resetTask = new Record2ResetTask(this);
    // The timer delay is in milliseconds, so 10000 means recording stops 10 seconds after the shot
    // is requested.
    this.record2.timer.schedule(resetTask, 10000);
  }
}
