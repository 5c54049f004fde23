/*
 * Calls finishCapture, then stores the JPEG bytes and the capture time on Record2 and opens the
 * options menu.
 */
package com.zenderel.android.audiophotos.activities;

import android.hardware.Camera;

/**
 * Callback to be invoked after taking a picture
 * 
 * 
 */
final class Record2PictureCallback implements Camera.PictureCallback {
  final Record2 record2;

  Record2PictureCallback(Record2 record2) {
    this.record2 = record2;
  }

  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    Record2.finishCapture(this.record2);
    this.record2.pictureData = data;
    // nanoTime only measures intervals; it is not a wall-clock time.
    this.record2.shutterTime = System.nanoTime();
    this.record2.openOptionsMenu();
  }
}
