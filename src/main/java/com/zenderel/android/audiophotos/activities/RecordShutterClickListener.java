/*
 * Click listener for Record's shutter button that starts an autofocus with a
 * RecordAutoFocusCallback.
 */
package com.zenderel.android.audiophotos.activities;

import android.view.View;

/**
 * Focuses, then shoots, when the shutter button is clicked; a click while focusing is ignored.
 */
final class RecordShutterClickListener implements View.OnClickListener {
  final Record record;

  RecordShutterClickListener(Record record) {
    this.record = record;
  }

  @Override
  public void onClick(final View view) {
    // focusing stays true after this, so later clicks are dropped until Record's flag is cleared
    // again.
    if (!this.record.focusing) {
      this.record.focusing = true;
      this.record.camera.autoFocus(new RecordAutoFocusCallback(this.record));
    }
  }
}
