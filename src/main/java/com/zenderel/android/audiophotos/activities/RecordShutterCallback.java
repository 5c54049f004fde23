/*
 * Shutter callback that Record builds once in onCreate; onShutter does nothing, and the Record it
 * holds is never read.
 */
package com.zenderel.android.audiophotos.activities;

import android.hardware.Camera;

/**
 * Shutter callback for Record; that there is one makes the camera play its shutter sound.
 */
final class RecordShutterCallback implements Camera.ShutterCallback {
  final Record record;

  RecordShutterCallback(Record record) {
    this.record = record;
  }

  @Override
  public void onShutter() {
    // do nothing here
  }
}
