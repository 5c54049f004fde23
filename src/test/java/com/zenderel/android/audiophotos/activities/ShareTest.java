/*
 * Robolectric tests of sharing from the Play viewer. They check that sharing encodes the picture
 * and its sound into an .mp4 with ffmpeg, then starts a chooser with a send intent for the file.
 * They also check the cases where encoding is not needed or stops early: an existing video is
 * shared at once, a cancelled encoding shares nothing, an encoder that writes much progress still
 * ends, and the progress dialog survives the activity being recreated. Encoding runs on
 * PlayEncodingThread, and awaitEncodingEnd joins those threads so that none outlives its test.
 */
package com.zenderel.android.audiophotos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.zenderel.android.audiophotosfree.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPaths;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Before
	public void setUp() throws Exception {
		TestMedia.clearPhotos();
		// Sharing needs the installed ffmpeg.
		TestMedia.installFfmpeg();
	}

	static void share() {
		// Clicks share in the latest dialog, which must be the picture viewer.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_button).performClick();
	}

	/** Waits for the encoding to report its first step, and returns its progress dialog. */
	static ProgressDialog encoding() throws InterruptedException {
		// The latest dialog must already be the encoding's progress dialog; its message stays null
		// until the first step is reported.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		TestMedia.waitFor(() -> shadowOf(progress).getMessage() != null);
		return progress;
	}

	static void awaitEncodingEnd() throws InterruptedException {
		// Joins every live PlayEncodingThread, found among all threads the JVM has a stack for.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof PlayEncodingThread) {
				thread.join();
			}
		}
	}

	@Test
	public void encodesThePictureWithItsSoundAndSharesTheVideo() throws Exception {
		TestMedia.picture("shot", 640, 480, 3);
		Play play = TestMedia.openAndTap(0).get();
		share();
		TestMedia.waitFor(() -> shadowOf(play).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(play).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String video = AppPaths.photoDir + "shot.mp4";
		assertEquals("video/mp4", send.getType());
		assertEquals(Uri.parse("file://" + video), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(play.picture.hasVideo);
		// ffprobe must be on the PATH. It prints one line per stream type and then the duration,
		// so a 3-second picture gives video, audio and about 3.0.
		Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
				"stream=codec_type:format=duration", "-of", "csv=p=0", video).start();
		String[] lines = new String(probe.getInputStream().readAllBytes()).trim().split("\n");
		assertEquals("video", lines[0]);
		assertEquals("audio", lines[1]);
		assertEquals(3.0, Double.parseDouble(lines[2]), 0.2);
	}

	@Test
	public void anEncoderThatWritesMuchProgressStillFinishes() throws Exception {
		File encoder = new File(TestMedia.FFMPEG + ".encoder");
		TestMedia.FFMPEG.renameTo(encoder);
		// The replacement script writes 200000 bytes to stderr and then runs the real encoder with
		// the same arguments, so the encoding only ends if that much output is read.
		Files.writeString(TestMedia.FFMPEG.toPath(), "#!/bin/sh\nyes frame | head -c 200000 >&2\nexec " + encoder + " \"$@\"\n");
		TestMedia.FFMPEG.setExecutable(true);
		try {
			TestMedia.picture("chatty", 64, 48, 1);
			Play play = TestMedia.openAndTap(0).get();
			share();
			TestMedia.waitFor(() -> shadowOf(play).peekNextStartedActivity() != null);
		}
		finally {
			// The real encoder is put back even when the test fails.
			encoder.renameTo(TestMedia.FFMPEG);
			// A stuck encoding is let go, so that the other tests' awaitEncodingEnd ends.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof PlayEncodingThread) {
					thread.interrupt();
				}
			}
		}
	}

	@Test
	public void anEncodedPictureIsSharedAtOnceAndACancelledEncodingSharesNothing() throws Exception {
		TestMedia.picture("a", 64, 48, 1);
		// An existing a.mp4 marks a as encoded, so sharing it must start the chooser at once
		// without encoding.
		new File(AppPaths.photoDir + "a.mp4").createNewFile();
		TestMedia.picture("b", 64, 48, 1);
		Play play = TestMedia.openAndTap(0).get();
		Dialog viewer = ShadowDialog.getLatestDialog();
		share();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(play).getNextStartedActivity().getAction());

		viewer.findViewById(R.id.forward_button).performClick();
		viewer.findViewById(R.id.share_button).performClick();
		// Cancelling the progress dialog must clear play.encoding, end the thread and start
		// nothing.
		encoding().cancel();
		TestMedia.waitFor(() -> !play.encoding);
		awaitEncodingEnd();
		// A condition that is already true still idles the main looper once, running anything the
		// ended thread posted before the check.
		TestMedia.waitFor(() -> true);
		assertNull(shadowOf(play).getNextStartedActivity());
		// The cancelled encoding must not leave a b.mp4 behind.
		assertFalse(new File(AppPaths.photoDir + "b.mp4").exists());
	}

	@Test
	public void theProgressComesBackWhenTheScreenTurns() throws Exception {
		TestMedia.picture("turn", 64, 48, 1);
		ActivityController<Play> screen = TestMedia.openAndTap(0);
		share();
		CharSequence step = shadowOf(encoding()).getMessage();
		// After recreation the new activity must show a progress dialog with the step shown
		// before.
		screen.recreate();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals(step, shadowOf(progress).getMessage());
		// The encoding is let finish so it cannot act on later tests.
		awaitEncodingEnd();
	}
}
