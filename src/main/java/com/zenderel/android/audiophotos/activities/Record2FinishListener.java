package com.zenderel.android.audiophotos.activities;

import android.content.DialogInterface;

/**
 * Simple listener to close the activity when the dialog button is clicked
 */
final class Record2FinishListener implements DialogInterface.OnClickListener {
  final Record2 record2;

  Record2FinishListener(Record2 record2) {
    this.record2 = record2;
  }

  /**
   * Any button wired here closes the activity, because which button was clicked is not checked.
   */
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    this.record2.finish();
  }
}
