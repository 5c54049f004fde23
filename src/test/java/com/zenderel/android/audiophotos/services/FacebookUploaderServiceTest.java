/*
 * Robolectric tests of FacebookUploaderService against a VideoUploadServer, whose URL is written
 * into the static API_URL before each test. The main test goes through Play's facebook button:
 * sign-in, encoding, and the started service intent. It runs the service with upload and reads
 * back the notification, the file and the token the server received. Further tests check the
 * response check on its own and a missing file. A failed upload must post a notification whose
 * intent asks Play for a new sign-in.
 */
package com.zenderel.android.audiophotos.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenderel.android.audiophotos.activities.Play;
import com.zenderel.android.audiophotos.activities.TestMedia;
import com.zenderel.android.audiophotosfree.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPaths;
import unnamed.VideoUploadServer;

@RunWith(RobolectricTestRunner.class)
public class FacebookUploaderServiceTest {
	/**
	 * Holds what the server received, in file and accessToken; a new server is made for each test
	 * and stopped after it.
	 */
	VideoUploadServer server;

	@Before
	public void setUp() throws Exception {
		server = new VideoUploadServer();
		// API_URL is static, so every service run in the test posts to this server.
		FacebookUploaderService.API_URL = server.getUrl();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("audio_photos_preferences", Context.MODE_PRIVATE);
	}

	/** Runs the service on the intent and returns the notification it posts before stopping itself. */
	static Notification upload(Intent intent) throws Exception {
		// Cancelling all notifications first makes get(0) the one posted by this run. The service
		// is created and started, and the test waits until it stops itself.
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
		FacebookUploaderService service = Robolectric.buildService(FacebookUploaderService.class, intent).create()
				.startCommand(0, 1).get();
		TestMedia.waitFor(() -> shadowOf(service).isStoppedBySelf());
		return shadowOf(manager).getAllNotifications().get(0);
	}

	static void assertFailureAsksForSignIn(Notification notification) {
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.uploaded_error_message), notification.tickerText);
		// The failure's content intent must carry facebook_authorize = true.
		assertTrue(shadowOf(notification.contentIntent).getSavedIntent().getBooleanExtra("facebook_authorize", false));
	}

	@Test
	public void theButtonSignsInEncodesAndUploads() throws Exception {
		TestMedia.clearPhotos();
		TestMedia.installFfmpeg();
		TestMedia.picture("up", 64, 48, 1);
		Play play = TestMedia.openAndTap(0).get();
		// The facebook button first shows an alert whose positive button starts the sign-in.
		ShadowDialog.getLatestDialog().findViewById(R.id.facebook_button).performClick();
		AlertDialog required = ShadowAlertDialog.getLatestAlertDialog();
		required.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The next alert that is neither the first one nor a progress dialog comes after sign-in
		// and encoding.
		TestMedia.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != required
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		String token = preferences().getString("facebook_access_token", null);
		assertNotEquals(null, token);
		// Confirming that alert must start the upload service.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestMedia.waitFor(() -> shadowOf(play).peekNextStartedService() != null);
		Intent intent = shadowOf(play).getNextStartedService();

		Notification done = upload(intent);
		assertEquals(play.getString(R.string.uploaded_message), done.tickerText);
		// The server must have received exactly the encoded .mp4 and the stored token.
		assertArrayEquals(Files.readAllBytes(new File(AppPaths.photoDir + "up.mp4").toPath()), server.file);
		assertEquals(token, server.accessToken);

		// With an empty token the server refuses, and the failure notification leads to a new sign-in.
		preferences().edit().putString("facebook_access_token", "").commit();
		Notification failed = upload(intent);
		assertFailureAsksForSignIn(failed);
		Intent again = shadowOf(failed.contentIntent).getSavedIntent();
		// Opening Play with the failure's intent must sign in again and store a non-empty token.
		ActivityController<Play> opened = Robolectric.buildActivity(Play.class, again).setup();
		assertNotEquals("", preferences().getString("facebook_access_token", ""));
		preferences().edit().putString("facebook_access_token", "").commit();
		// An intent delivered to a Play that is already open must also sign in again.
		opened.newIntent(again);
		assertNotEquals("", preferences().getString("facebook_access_token", ""));
	}

	@Test
	public void successIsXmlWithNoErrorUnderTheRoot() {
		// Only XML with no error element under the root counts as success; plain text fails too.
		assertTrue(FacebookUploaderService.isSuccessResponse("<video_upload_response><vid>1</vid></video_upload_response>"));
		assertFalse(FacebookUploaderService.isSuccessResponse(
				"<response><error_response><error_code>190</error_code></error_response></response>"));
		assertFalse(FacebookUploaderService.isSuccessResponse("Service Unavailable"));
	}

	@Test
	public void aMissingFileGivesTheFailureNotification() throws Exception {
		preferences().edit().putString("facebook_access_token", "token").commit();
		// A missing file must give the failure notification without sending anything to the
		// server.
		assertFailureAsksForSignIn(upload(new Intent().putExtra(FacebookUploaderService.EXTRA_FILENAME, "/no/such.mp4")));
		assertNull(server.file);
	}
}
