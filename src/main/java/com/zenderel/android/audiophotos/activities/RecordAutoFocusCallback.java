package com.zenderel.android.audiophotos.activities;

import android.hardware.Camera;

import java.util.TimerTask;

/**
 * Callback class that is invoked after auto-focus is complete
 *
 **/
final class RecordAutoFocusCallback implements Camera.AutoFocusCallback {
  final Record record;

  RecordAutoFocusCallback(Record record) {
    this.record = record;
  }
  
  /**
   * Takes the picture whether or not focus succeeded, then schedules recording to stop 10000 ms
   * (10 s) later.
   */
  @Override
  public void onAutoFocus(final boolean success, final Camera camera) {      
    // Sound is switched off before the shot when shutter sound is disabled.
    if (!record.shutterSoundEnabled) {
      Record.enableSound(record, false);
    }
    this.record.camera.takePicture(record.shutterCallback, null,
        record.pictureCallback);
    TimerTask resetTask = new RecordResetTask(this);
    this.record.timer.schedule(resetTask, 10000);
    this.record.focusing = false;
  }
}
