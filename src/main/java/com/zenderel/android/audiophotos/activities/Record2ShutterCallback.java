package com.zenderel.android.audiophotos.activities;

import android.hardware.Camera;

/**
 * Shutter callback for Record2
 * 
 * 
 */
final class Record2ShutterCallback implements Camera.ShutterCallback {
  final Record2 record2;

  Record2ShutterCallback(Record2 record2) {
    this.record2 = record2;
  }

  /**
   * Empty; takePicture calls it at the moment of capture.
   */
  @Override
  public void onShutter() {
    // do nothing here
  }
}
