/*
 * Camera screen that keeps an AudioRecorderThread listening between onResume and onPause, so the
 * sound from before a shot is already buffered. A shutter click starts autofocus through
 * RecordShutterClickListener. The picture callback stores the JPEG bytes in pictureData and the
 * nanoTime of the shot in shutterTime. stopRecording runs on timer's thread and calls save, which
 * stops the recorder and writes the .pcm and .jpg pair. It then posts RecordSavedTask, so onSaved
 * shows the alert and, if the camera is still open, restarts the preview with a fresh recorder.
 * camera is null whenever the screen is paused, and each callback that touches it checks for that.
 */
package com.zenderel.android.audiophotos.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenderel.android.audiophotosfree.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;

import unnamed.AppPaths;
import unnamed.AudioRecorderThread;
import unnamed.CameraRotationListener;

/**
 * Takes a photo and keeps the sound around it: the microphone records all the time the screen is
 * open, and ten seconds after a shot the photo is saved with the sound from before and after it.
 */
public class Record extends Activity implements SurfaceHolder.Callback {
	Camera camera;
	Timer timer;
	Camera.ShutterCallback shutterCallback;
	Camera.PictureCallback pictureCallback;
	/**
	 * Set by the shutter click so that further clicks are ignored while an autofocus is pending.
	 */
	boolean focusing = false;
	boolean shutterSoundEnabled = true;
	byte[] pictureData;
	/**
	 * A System.nanoTime value, compared in AudioRecorderThread.save with the time the recording
	 * stopped.
	 */
	long shutterTime;
	private AudioRecorderThread recorder;
	private CameraRotationListener rotationListener;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record);
		timer = new Timer();
		shutterCallback = new RecordShutterCallback(this);
		pictureCallback = new RecordPictureCallback(this);

		((SurfaceView) findViewById(R.id.camera_surface)).getHolder().addCallback(this);
		View shutterButton = findViewById(R.id.shutter_button);
		shutterButton.setOnClickListener(new RecordShutterClickListener(this));
		rotationListener = new CameraRotationListener(this);
		rotationListener.addView(shutterButton);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a change made in the preferences screen applies the next time
		// Record is shown.
		shutterSoundEnabled = getSharedPreferences("audio_photos_preferences", MODE_PRIVATE).getBoolean("shutter_sound", true);
		camera = Camera.open();
		rotationListener.setCamera(camera);
		rotationListener.enable();
		// A new thread every time, since a Thread that has run cannot be started again.
		recorder = new AudioRecorderThread();
		recorder.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		rotationListener.disable();
		// Only asks the thread to stop; it is not joined here.
		recorder.requestStop();
		camera.release();
		// Cleared so that onSaved and the surface callbacks can tell the camera is gone.
		camera = null;
	}

	/** Unmutes the system stream, which plays the shutter sound, when on is true; mutes it else. */
	static void enableSound(Record record, boolean on) {
		AudioManager audioManager = (AudioManager) record.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, !on);
	}

	/**
	 * Writes <photoDir>/<time>.pcm with the sound around the shot, as many seconds before and after
	 * it as the preferences say, and <time>.jpg with the camera's bytes.
	 */
	static void save(Context context, AudioRecorderThread recorder, byte[] pictureData, long shutterTime)
			throws IOException, InterruptedException {
		SharedPreferences preferences = context.getSharedPreferences("audio_photos_preferences", MODE_PRIVATE);
		new File(AppPaths.photoDir).mkdirs();
		// Both files share one millisecond-time base name, e.g. 1234 gives <photoDir>1234.pcm and
		// <photoDir>1234.jpg, which PictureItem later pairs up.
		String path = AppPaths.photoDir + System.currentTimeMillis();
		recorder.save(path + ".pcm", shutterTime, preferences.getInt("prepend_time", 5),
				preferences.getInt("append_time", 5));
		FileOutputStream out = new FileOutputStream(path + ".jpg");
		try {
			out.write(pictureData);
		}
		finally {
			out.close();
		}
	}

	static void showSaved(Activity activity, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.saved);
		builder.setMessage(R.string.saved_message);
		builder.setPositiveButton(activity.getString(R.string.ok), listener);
		builder.show();
	}

	/** Runs on the timer's thread; the user hears of it, and the next shot is readied, on the UI thread. */
	void stopRecording() {
		try {
			save(this, recorder, pictureData, shutterTime);
		}
		catch (Exception e) {
			// A failed save is only logged; the saved alert is still shown.
			e.printStackTrace();
		}
		runOnUiThread(new RecordSavedTask(this));
	}

	/** Shows the saved alert and, while the screen is open, restarts the preview and the recording. */
	void onSaved() {
		showSaved(this, new RecordDismissListener(this));
		if (camera != null) {
			camera.startPreview();
			// save has stopped and joined the old recorder, so the next shot needs a new one.
			recorder = new AudioRecorderThread();
			recorder.start();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (camera != null) {
			camera.startPreview();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
		}
	}
}
