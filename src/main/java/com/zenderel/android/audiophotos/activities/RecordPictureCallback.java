/*
 * Picture callback that stores the shot on Record for the later save.
 */
package com.zenderel.android.audiophotos.activities;

import android.hardware.Camera;

/**
 * Keeps the JPEG and the time of the shot, and turns the system sound back on.
 */
final class RecordPictureCallback implements Camera.PictureCallback {
  final Record record;

  RecordPictureCallback(Record record) {
    this.record = record;
  }

  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    this.record.pictureData = data;
    // Uses the same clock as AudioRecorderThread's stopTime, so their difference is the time from
    // the shot to the stop.
    this.record.shutterTime = System.nanoTime();
    Record.enableSound(this.record, true);
  }
}
