/*
 * Camera screen built on a CameraPreview view rather than a layout. Clicking the preview focuses
 * and shoots through Record2FocusClickListener, and the shot is saved with Record's static save
 * and showSaved. onResume starts an AudioRecorderThread only if the camera opened; otherwise an
 * uncancellable alert ends the screen. onPause undoes this. After a save, onSaved restarts the
 * preview and the recorder while the camera is still held.
 */
package com.zenderel.android.audiophotos.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import com.zenderel.android.audiophotosfree.R;

import java.util.Timer;

import unnamed.AudioRecorderThread;

/**
 * The capture screen on CameraPreview: a click on the preview focuses and shoots, and the photo is
 * saved with its sound as Record saves it.
 */
public class Record2 extends Activity {
	Camera camera;
	Timer timer;
	Camera.ShutterCallback shutterCallback;
	Camera.PictureCallback pictureCallback;
	byte[] pictureData;
	long shutterTime;
	private CameraPreview preview;
	private AudioRecorderThread recorder;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preview = new CameraPreview(this, this);
		setContentView(preview);
		preview.setOnClickListener(new Record2FocusClickListener(this));
		timer = new Timer();
		shutterCallback = new Record2ShutterCallback(this);
		pictureCallback = new Record2PictureCallback(this);
	}

	/** Without a camera the screen says so, and its button closes it; the preview, which needs one to be measured, is hidden. */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		}
		catch (Exception e) {
			e.printStackTrace();
			// Set again so that a failed open takes the same path as a null result.
			camera = null;
		}
		if (camera == null) {
			preview.setVisibility(View.GONE);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.camera_unavailable);
			builder.setMessage(R.string.camera_unavailable_message);
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.ok), new Record2FinishListener(this));
			builder.show();
			// Returns before a recorder is made, and because camera is null, onPause skips all its
			// cleanup.
			return;
		}
		preview.setCamera(camera);
		recorder = new AudioRecorderThread();
		recorder.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			recorder.requestStop();
			// The preview lets go of the camera before the camera is released.
			preview.setCamera(null);
			camera.release();
			camera = null;
		}
	}

	/** Stops the preview once the picture is taken. */
	static void finishCapture(Record2 record2) {
		// Needs the camera to be open; camera is null only while the screen is paused or after a
		// failed open.
		record2.camera.stopPreview();
	}

	/** Runs on the timer's thread, ten seconds after the shot. */
	void stopRecording() {
		try {
			Record.save(this, recorder, pictureData, shutterTime);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(new Record2SavedTask(this));
	}

	/** Shows the saved alert and, while the screen is open, restarts the preview and the recording. */
	void onSaved() {
		Record.showSaved(this, new Record2DismissListener(this));
		if (camera != null) {
			camera.startPreview();
			recorder = new AudioRecorderThread();
			recorder.start();
		}
	}
}
