/*
 * Shows the photo library as a grid and opens a full-screen dialog for one picture, with its
 * recorded audio, swipe and back/forward navigation, and share or Facebook actions. Sharing
 * encodes a video on a background thread, which reports progress through onEncodingStep; step 4
 * ends in a share chooser and step 5 ends in an upload confirmation. selectedIndex, encoding and
 * encodingStep survive recreation: onSaveInstanceState writes them, onCreate reads them back, and
 * onResume shows the progress dialog again. onResume and onPause are paired: one acquires the wake
 * lock, opens the thumbnail cache and reloads the library, and the other stops thumbnail threads,
 * closes the cache and releases the lock.
 */
package com.zenderel.android.audiophotos.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.admob.android.ads.AdManager;
import com.zenderel.android.audiophotosfree.R;

import java.util.Iterator;
import java.util.Vector;

import unnamed.AudioPlayerThread;
import unnamed.FacebookSession;
import unnamed.GestureDialog;
import unnamed.PictureItem;
import unnamed.PictureLibrary;
import unnamed.PlayHandler;
import unnamed.SwipeGestureListener;
import unnamed.ThumbnailCache;
import unnamed.ThumbnailThread;

/**
 * Fields that are not private can be reached by the Play* listeners, handler and encoding thread
 * in this package, which are each handed this activity in their constructors.
 */
public class Play extends Activity {
	private ProgressDialog progressDialog;
	private GridView pictureGrid;
	private GestureDetector gestureDetector;
	private GestureDialog pictureDialog;
	ImageButton playButton;
	private ImageButton backButton;
	private ImageButton forwardButton;
	private ImageButton shareButton;
	private ImageButton facebookButton;
	private TextView timeLabel;
	ThumbnailCache thumbnailCache;
	private PowerManager.WakeLock wakeLock;
	SharedPreferences preferences;
	/**
	 * Replaced with an empty Vector on each onResume; onPause casts every element to
	 * ThumbnailThread, so only those may be added.
	 */
	Vector tasks;
	PictureItem picture;
	Bitmap pictureBitmap;
	FacebookSession facebook;
	PictureLibrary pictureList;
	AudioPlayerThread audioPlayer;
	LayoutInflater layoutInflater;

	/**
	 * -1 means no picture is selected, and onCreate skips the library lookup in that case.
	 */
	int selectedIndex = -1;
	boolean encoding = false;
	/**
	 * Records the last step passed to onEncodingStep so that onResume can replay its message after
	 * the activity is recreated.
	 */
	private int encodingStep = 0;
	private boolean facebookAuthorize = false;

	PlayHandler handler;

	private Thread encodingThread;

	private com.android.vending.licensing.g licenseChecker;

	private MediaScannerConnection scanner;
	private MediaScannerConnection.MediaScannerConnectionClient scannerClient;

	/**
	 * The progress dialog is shown before the thread starts, so progressDialog already exists when
	 * onEncodingStep is first called.
	 */
	final void startEncoding(boolean toShare) {
		showProgressDialog();
		encodingThread = new PlayEncodingThread(this, toShare);
		encodingThread.start();
	}

	private void loadPicture() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 2 halves each dimension, so a 2048x1536 photo decodes to 1024x768, a
		// quarter of the pixels.
		options.inSampleSize = 2;
		// The bitmap is kept in a field so the navigation methods can recycle it before the next
		// decode replaces it.
		pictureBitmap = BitmapFactory.decodeFile(picture.imagePath, options);
		ImageView pictureView = (ImageView) pictureDialog.findViewById(R.id.picture);
		pictureView.setImageBitmap(pictureBitmap);
		pictureView.setVisibility(View.VISIBLE);
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getResources().getString(R.string.please_wait));
		progressDialog.setCancelable(true);
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The dialog is cancelable, so a back press reaches the cancel listener as well as the
		// dismiss listener.
		progressDialog.setOnCancelListener(new PlayCancelListener(this));
		progressDialog.setOnDismissListener(new PlayDismissListener(this));
		progressDialog.show();

		// Prevent the screen orientation from changing during progress dialog
		// event
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	// Play the audio recorded for the current picture
	void playAudio() {
		// The button stays disabled while audio plays, and setPlayEnabled is the public way to
		// enable it again.
		playButton.setEnabled(false);
		audioPlayer = new AudioPlayerThread(picture.getAudioPath(), handler);
		audioPlayer.play();
	}

	// Share the video of the current picture, encoding it first if needed
	void shareVideo() {
		// With no video yet, encoding runs first, and onEncodingStep step 4 sends the same share
		// intent once picture.hasVideo is set.
		if (!picture.hasVideo) {
			startEncoding(false);
		}
		else {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + picture.getVideoPath()));
			sharingIntent.setType("video/mp4");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.send_email_subject));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.send_email_text));
			startActivity(Intent.createChooser(sharingIntent, "Share:"));
		}
	}

	void showFacebookRequired() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.facebook_required);
		builder.setMessage(R.string.facebook_required_message);
		builder.setCancelable(true);
		builder.setNegativeButton(getResources().getString(R.string.go_back), new PlayNeutralClickListener(this));
		builder.setPositiveButton(getResources().getString(R.string.ok), new PlayFacebookLoginListener(this));
		builder.show();
	}

	public final void refreshGrid() {
		// With an empty library a dialog offers only an exit button, but the adapter is still
		// installed below.
		if (pictureList.getPictureCount() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.no_photos);
			builder.setMessage(R.string.no_photos_message);
			builder.setNegativeButton(getResources().getString(R.string.ok), new PlayExitListener(this));
			builder.show();
		}

		// A new adapter is built on each refresh, so the grid reflects the library's current
		// count.
		PlayImageAdapter adapter = new PlayImageAdapter(this, this);
		pictureGrid.setAdapter(adapter);
	}

	/**
	 * Steps 1 to 3 only change the message, step 4 ends a share, and step 5 ends a Facebook
	 * upload; any other value is stored but changes nothing.
	 */
	public final void onEncodingStep(int step) {
		encodingStep = step;
		switch (step) {
		case 1:
			// The message is the generic encoding text, a blank line, then the text for that step.
			progressDialog.setMessage(getResources().getString(R.string.encoding) + "\n\n" + getResources().getString(R.string.encoding_step_1));
			break;
		case 2:
			progressDialog.setMessage(getResources().getString(R.string.encoding) + "\n\n" + getResources().getString(R.string.encoding_step_2));
			break;
		case 3:
			progressDialog.setMessage(getResources().getString(R.string.encoding) + "\n\n" + getResources().getString(R.string.encoding_step_3));
			break;
		case 4:
			// Clearing encoding here stops onResume from showing the progress dialog again; if no
			// video was produced, nothing else happens.
			progressDialog.dismiss();
			encoding = false;

			if (picture.hasVideo) {
				try {
					// The new file is passed to the media scanner only while the connection is up;
					// any exception is printed and the share still goes ahead.
					if (scanner.isConnected()) {
						scanner.scanFile(picture.getVideoPath(), "video/mp4");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + picture.getVideoPath()));
				sharingIntent.setType("video/mp4");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.send_email_subject));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.send_email_text));
				startActivity(Intent.createChooser(sharingIntent, "Share:"));
			}
			break;
		// Upload to facebook
		case 5:
			// Same finish as step 4, except that a video leads to an upload confirmation instead
			// of a share chooser.
			progressDialog.dismiss();
			encoding = false;

			if (picture.hasVideo) {
				try {
					if (scanner.isConnected()) {
						scanner.scanFile(picture.getVideoPath(), "video/mp4");
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				confirmFacebookUpload(picture.getVideoPath());
			}
			break;
		}
	}

	/**
	 * The positive button carries the video path into the upload listener; the negative button
	 * only dismisses.
	 */
	void confirmFacebookUpload(String videoPath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.upload_to_facebook);
		builder.setMessage(R.string.upload_to_facebook_message);
		builder.setPositiveButton(getResources().getString(R.string.ok), new PlayFacebookUploadListener(this, videoPath));
		builder.setNegativeButton(getResources().getString(R.string.go_back), new PlayDismissClickListener(this));
		builder.show();
	}

	public final void setTimeLabel(int durationSeconds, int positionSeconds) {
		// Minutes are always shown as 00 and seconds are padded to two digits, with position
		// first: duration 42 and position 7 give "00:07/00:42".
		timeLabel.setText("00:" + String.format("%02d", positionSeconds) + "/00:" + String.format("%02d", durationSeconds));
	}

	public final void setPlayEnabled(boolean enabled) {
		// playButton is null until onCreateDialog has built the picture dialog.
		if (playButton != null) {
			playButton.setEnabled(enabled);
		}
	}

	public final boolean isPictureDialogShowing() {
		return (pictureDialog != null && pictureDialog.isShowing());
	}

	public final void showPreviousPicture() {
		// At index 0 the selection stays put and only the button icons are refreshed.
		if (selectedIndex > 0) {
			selectedIndex--;
			picture = pictureList.getPicture(selectedIndex);

			// The old image is hidden, its audio stopped and its bitmap recycled before
			// loadPicture decodes the new one.
			pictureDialog.findViewById(R.id.picture).setVisibility(View.GONE);

			if (audioPlayer != null) {
				audioPlayer.requestStop();
			}

			if (pictureBitmap != null) {
				pictureBitmap.recycle();
			}

			loadPicture();

			// Audio starts on its own whenever the newly shown picture has a recording.
			if (picture.hasAudio) {
				playButton.setEnabled(false);
				audioPlayer = new AudioPlayerThread(picture.getAudioPath(), handler);
				audioPlayer.play();
			}
		}

		// Update forward button to show whether it will go to another picture
		if (selectedIndex < pictureList.getPictureCount() - 1) {
			forwardButton.setImageResource(R.drawable.ic_menu_forward);
		}
		else {
			forwardButton.setImageDrawable(null);
		}

		// Update back button to show whether it will go to another picture
		if (selectedIndex > 0) {
			backButton.setImageResource(R.drawable.ic_menu_back);
		}
		else {
			backButton.setImageDrawable(null);
		}
	}

	public final void showNextPicture() {
		// Mirrors showPreviousPicture, moving one step toward the last index.
		if (selectedIndex < pictureList.getPictureCount() - 1) {
			selectedIndex++;
			picture = pictureList.getPicture(selectedIndex);

			pictureDialog.findViewById(R.id.picture).setVisibility(View.GONE);

			if (audioPlayer != null) {
				audioPlayer.requestStop();
			}

			if (pictureBitmap != null) {
				pictureBitmap.recycle();
			}

			loadPicture();

			if (picture.hasAudio) {
				playButton.setEnabled(false);
				audioPlayer = new AudioPlayerThread(picture.getAudioPath(), handler);
				audioPlayer.play();
			}
		}

		// Update forward button to show whether it will go to another picture
		if (selectedIndex < pictureList.getPictureCount() - 1) {
			forwardButton.setImageResource(R.drawable.ic_menu_forward);
		}
		else {
			forwardButton.setImageDrawable(null);
		}

		// Update back button to show whether it will go to another picture
		if (selectedIndex > 0) {
			backButton.setImageResource(R.drawable.ic_menu_back);
		}
		else {
			backButton.setImageDrawable(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed on so the Facebook session can finish a login it started.
		facebook.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Let the window extend beyond the screen
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		super.onCreate(savedInstanceState);

		// Registers the emulator and one listed device ID as ad test devices.
		AdManager.setTestDevices(new String[] { AdManager.TEST_EMULATOR, "23C5B78F3BF7167DB96BE0E70BE13D9E" });

		setContentView(R.layout.play);

		// Wake lock for background task usage
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// Created here, acquired in onResume and released in onPause, so the acquire and release
		// calls stay balanced.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "com.example.android.audiophotosfree");

		// Retrieve user's preferences
		preferences = getSharedPreferences("audio_photos_preferences", MODE_PRIVATE);

		// Retrieve layout inflater
		layoutInflater = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		// Initialize media scanner
		scannerClient = new PlayMediaScannerClient(this);
		// Connected here and disconnected in onDestroy; onEncodingStep checks isConnected before
		// scanning.
		scanner = new MediaScannerConnection(this, scannerClient);
		scanner.connect();

		// Initialize the gesture detector for navigating between pictures
		gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

		// Thumbnail cache, opened in onResume
		thumbnailCache = new ThumbnailCache(this);

		// Initialize the picture handler
		handler = new PlayHandler(this);
		// The library is a shared instance, and it is given this activity's handler so its updates
		// arrive through PlayHandler.
		pictureList = PictureLibrary.getInstance();
		pictureList.setHandler(handler);

		// Initialize the Facebook session handler
		facebook = new FacebookSession("YOUR_FACEBOOK_APP_ID");
		// With nothing stored, the token defaults to null and the expiry to 0.
		facebook.setAccessToken(preferences.getString("facebook_access_token", null));
		facebook.setAccessExpires(preferences.getLong("facebook_expires", 0));

		// Set up the grid of photos
		pictureGrid = (GridView) findViewById(R.id.pictures);
		pictureGrid.setOnItemClickListener(new PlayItemClickListener(this));

		// Extract the previous state of the activity to the current instance
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Bundle.getInt returns 0 for a missing key, so an intent without this extra
				// selects the first picture.
				selectedIndex = extras.getInt("selected_picture_index");
				if (selectedIndex != -1) {
					picture = pictureList.getPicture(selectedIndex);
				}
				encoding = extras.getBoolean("encoding");
				encodingStep = extras.getInt("encoding_step");

				// If requested, jump right into the Facebook login screen
				facebookAuthorize = extras.getBoolean("facebook_authorize");
			}
		}
		else {
			selectedIndex = savedInstanceState.getInt("selected_picture_index");
			if (selectedIndex != -1) {
				picture = pictureList.getPicture(selectedIndex);
			}
			encoding = savedInstanceState.getBoolean("encoding");
			encodingStep = savedInstanceState.getInt("encoding_step");
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// The layout ID picture_details doubles as the dialog ID; every other ID goes to the
		// default handling.
		switch (id) {

		// Creates the gesture dialog for action buttons
		case R.layout.picture_details:

			View view = layoutInflater.inflate(R.layout.picture_details, null);
			backButton = (ImageButton) view.findViewById(R.id.back_button);
			backButton.setOnClickListener(new PlayBackClickListener(this));

			forwardButton = (ImageButton) view.findViewById(R.id.forward_button);
			forwardButton.setOnClickListener(new PlayForwardClickListener(this));

			playButton = (ImageButton) view.findViewById(R.id.play_button);
			playButton.setOnClickListener(new PlayAudioClickListener(this));

			shareButton = (ImageButton) view.findViewById(R.id.share_button);
			shareButton.setOnClickListener(new PlayShareClickListener(this));

			facebookButton = (ImageButton) view.findViewById(R.id.facebook_button);
			facebookButton.setOnClickListener(new PlayFacebookClickListener(this));

			timeLabel = (TextView) view.findViewById(R.id.time_label);

			// Create the gesture dialog and configure it
			pictureDialog = new GestureDialog(this, gestureDetector);
			pictureDialog.setContentView(view);
			// The fullscreen flag hides the status bar while a picture is shown.
			pictureDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog = pictureDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the scanner connection opened in onCreate.
		scanner.disconnect();

		if (licenseChecker != null) {
			licenseChecker.a();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent that reaches an existing instance with facebook_authorize set starts
		// authorization with the offline_access and publish_stream permissions.
		if (intent.getBooleanExtra("facebook_authorize", false)) {
			String[] permissions = new String[] { "offline_access", "publish_stream" };
			facebook.authorize(this, permissions, new PlayFacebookRequestListener(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Terminate all thumbnail threads
		for (Iterator thread = tasks.iterator(); thread.hasNext();) {
			((ThumbnailThread) thread.next()).requestStop();
		}

		// Close the thumbnail cache
		try {
			// Failures while closing are printed, so the wake lock below is still released.
			thumbnailCache.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Release wake locks
		wakeLock.release();

		pictureList.checkPictures();

		// Dismiss dialog if currently showing
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case R.layout.picture_details:
			// Runs before every show of the cached dialog, so the current selection is decoded and
			// the icons are recomputed each time.
			dialog.findViewById(R.id.picture).setVisibility((View.GONE));
			dialog.setOnCancelListener(new PlayPictureCancelListener(this, dialog));

			loadPicture();

			// Update forward button to show whether it will go to another
			// picture
			if (selectedIndex < pictureList.getPictureCount() - 1) {
				forwardButton.setImageResource(R.drawable.ic_menu_forward);
			}
			else {
				forwardButton.setImageDrawable(null);
			}

			// Update back button to show whether it will go to another picture
			if (selectedIndex > 0) {
				backButton.setImageResource(R.drawable.ic_menu_back);
			}
			else {
				backButton.setImageDrawable(null);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Hold wake locks (prevent sleep)
		wakeLock.acquire();

		// If the encoding process was occuring before, we need to continue
		// showing
		// the encoding process
		if (encoding) {
			// A fresh dialog is created, and replaying the stored step restores its message.
			showProgressDialog();
			onEncodingStep(encodingStep);
		}

		// If the Facebook sharing process was occuring before, we need jump
		// right into their authentication screen
		if (facebookAuthorize) {
			String[] permissions = new String[] { "offline_access", "publish_stream" };
			facebook.authorize(this, permissions, new PlayFacebookRequestListener(this));
		}
		// Reset after each resume so that authorization starts at most once per launch request.
		facebookAuthorize = false;

		// A new Vector per resume, since onPause stopped every thread in the old one.
		tasks = new Vector();

		// Reopen the thumbnail cache and reload the pictures
		thumbnailCache.open();
		// Reopening the cache before reloading means thumbnail work started by the reload can use
		// it.
		pictureList.reload();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones onCreate reads from savedInstanceState.
		outState.putInt("selected_picture_index", selectedIndex);
		outState.putBoolean("encoding", encoding);
		outState.putInt("encoding_step", encodingStep);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
