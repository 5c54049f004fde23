/*
 * On a click, runs auto-focus first, and Record2AutoFocusCallback then takes the picture.
 */
package com.zenderel.android.audiophotos.activities;

import android.view.View;

/**
 * Starts auto-focus on the camera when clicked
 * 
 */
final class Record2FocusClickListener implements View.OnClickListener {
  final Record2 record2;

  Record2FocusClickListener(Record2 record2) {
    this.record2 = record2;
  }

  @Override
  public void onClick(final View view) {
    // Without an open camera the click does nothing.
    if (this.record2.camera != null) {
      Record2AutoFocusCallback callback = new Record2AutoFocusCallback(
          this.record2);
      this.record2.camera.autoFocus(callback);
    }
  }
}
