/*
 * Opens the Record activity from the dashboard on a click, with the dashboard as the caller that
 * gets its result.
 */
package com.zenderel.android.audiophotos.activities;

import android.content.Intent;
import android.view.View;

/**
 * Launches AUDIOphotos Record when clicked
 **/
final class DashboardRecordClickListener implements View.OnClickListener {
  final Dashboard dashboard;

  DashboardRecordClickListener(Dashboard dashboard) {
    this.dashboard = dashboard;
  }

  @Override
  public void onClick(final View view) {
    final Intent intent = new Intent(this.dashboard,
        Record.class);
    // Play is started with the same Menu.NONE code, so the request code alone does not tell these
    // two results apart.
    this.dashboard.startActivityForResult(intent,
        android.view.Menu.NONE);
  }
}
