/*
 * Launcher activity that wires the Record, Play and Preferences buttons to their click listeners.
 * When the ffmpeg binary is missing from the app's data folder, it also shows an indeterminate
 * progress dialog and starts FfmpegInstallThread. If the install fails, that thread sends message
 * 0 to handler, and DashboardHandler calls showInstallFailed on the UI thread. The failure alert
 * cannot be cancelled, so its only way out is the OK button's DashboardExitListener. onStart and
 * onStop bracket an analytics session around the time the screen is visible.
 */
package com.zenderel.android.audiophotos.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.zenderel.android.audiophotosfree.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.AnalyticsSession;

/**
 * The launcher screen: Record, Play and Preferences, and the ffmpeg install on the first start.
 */
public class Dashboard extends Activity {
	/**
	 * Assigned only when the install starts, so it stays null on launches where ffmpeg already
	 * exists.
	 */
	ProgressDialog progressDialog;
	/** Gets message 0 from FfmpegInstallThread when the install failed. */
	Handler handler;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		findViewById(R.id.record).setOnClickListener(new DashboardRecordClickListener(this));
		findViewById(R.id.play).setOnClickListener(new DashboardPlayClickListener(this));
		findViewById(R.id.preferences).setOnClickListener(new DashboardPreferencesClickListener(this));
		// Made before the install thread starts, so the thread always has a handler to report to.
		handler = new DashboardHandler(this);

		if (!new File("/data/data/com.zenderel.android.audiophotosfree/ffmpeg").exists()) {
			progressDialog = ProgressDialog.show(this, getString(R.string.please_wait), getString(R.string.installing), true);
			new FfmpegInstallThread(this).start();
		}
	}

	void showInstallFailed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.install_failed);
		builder.setMessage(R.string.install_failed_message);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.ok), new DashboardExitListener(this));
		builder.show();
	}

	/** Writes the stream to the file at path, making its folder first. */
	static void copyStreamToFile(InputStream in, String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int len; (len = in.read(buffer)) != -1;) {
				out.write(buffer, 0, len);
			}
		}
		finally {
			// Only the output is closed here; the input stream stays the caller's to close.
			out.close();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsSession.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsSession.onEndSession(this);
	}
}
