/*
 * Copies the bundled ffmpeg executable from the app's assets into the app's data directory on a
 * background thread, then marks it executable with chmod. The dashboard's progress dialog is
 * dismissed whether the install worked or not. Only a failure sends a message to the dashboard's
 * handler.
 */
package com.zenderel.android.audiophotos.activities;

import android.content.Context;
import android.os.PowerManager;

import java.io.BufferedInputStream;
import java.io.File;

/**
 * Install ffmpeg in the background
 * 
 * 
 */
final class FfmpegInstallThread extends Thread {
  final Dashboard dashboard;

  FfmpegInstallThread(Dashboard dashboard) {
    this.dashboard = dashboard;
  }

  // install the ffmpeg executable in the background
  @Override
  public void run() {
    boolean installSuccess = true;
    PowerManager power =
        (PowerManager) this.dashboard
            .getSystemService(Context.POWER_SERVICE);
    // The partial wake lock keeps the CPU running so the copy can finish with the screen off. It
    // is taken before any work and released as the final step.
    PowerManager.WakeLock lock =
        power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
            "com.zenderel.android.audiophotosfree");
    lock.acquire();
    BufferedInputStream ffmpeg = null;
    try {
      ffmpeg =
          new BufferedInputStream(this.dashboard.getAssets()
              .open("ffmpeg.mp3"));
      Dashboard.copyStreamToFile(ffmpeg,
          "/data/data/com.zenderel.android.audiophotosfree/ffmpeg");
      // change permission
      Runtime
          .getRuntime()
          .exec(
              "chmod 770 /data/data/com.zenderel.android.audiophotosfree/ffmpeg")
          .waitFor();
    } catch (Exception e) {
      e.printStackTrace();
      installSuccess = false;
    }
    if (ffmpeg != null) {
      try {
        ffmpeg.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // This runs on the install thread, not the UI thread.
    this.dashboard.progressDialog.dismiss();
    // A partly copied file is deleted so a failed install leaves no executable, then handler
    // receives empty message 0.
    if (!installSuccess) {
      File ffmpegFile =
          new File(
              "/data/data/com.zenderel.android.audiophotosfree/ffmpeg");
      if (ffmpegFile.exists()) {
        ffmpegFile.delete();
      }
      this.dashboard.handler.sendEmptyMessage(0);
    }
    lock.release();
  }
}
