/*
 * Robolectric tests of the launch screen. They check that its three buttons start the record, play
 * and preferences screens, and that it installs the ffmpeg binary or shows an error alert that
 * closes it. They also check that it wraps the default uncaught-exception handler, so a crash is
 * logged and still reaches the handler set before it. Each test first makes sure ffmpeg is present
 * through TestMedia.installFfmpeg, which builds a Dashboard of its own when the binary is missing.
 */
package com.zenderel.android.audiophotos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenderel.android.audiophotosfree.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	@Test
	public void buttonsOpenRecordPlayAndPreferences() throws Exception {
		TestMedia.installFfmpeg();
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		// buttons and screens are parallel arrays: the button at index i must start the screen at
		// index i.
		int[] buttons = { R.id.record, R.id.play, R.id.preferences };
		Class<?>[] screens = { Record.class, Play.class, EditPreferences.class };
		for (int i = 0; i < buttons.length; i++) {
			dashboard.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against the one start that it caused.
			assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void installsFfmpegOrSaysTheInstallFailed() throws Exception {
		File ffmpeg = TestMedia.FFMPEG;
		// Deleting the binary first makes installFfmpeg do a real install instead of returning at
		// once.
		ffmpeg.delete();
		TestMedia.installFfmpeg();
		assertTrue(ffmpeg.canExecute());
		// Running the installed file with -version, with stderr merged into stdout, proves it is a
		// working executable and not just a copied file.
		Process version = new ProcessBuilder(ffmpeg.getPath(), "-version").redirectErrorStream(true).start();
		assertTrue(new String(version.getInputStream().readAllBytes()).startsWith("ffmpeg version"));

		// A file where the app's folder belongs makes the copy fail.
		File folder = ffmpeg.getParentFile();
		ffmpeg.delete();
		folder.delete();
		// A plain file now sits at the folder's path, so the install cannot create the folder or
		// write into it.
		assertTrue(folder.createNewFile());
		try {
			Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
			// The install's error alert is shown after the progress dialog, so the latest alert
			// differing from progressDialog means the error has appeared.
			TestMedia.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dashboard.progressDialog);
			assertFalse(dashboard.progressDialog.isShowing());
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The error alert's positive button must finish the activity.
			TestMedia.waitFor(dashboard::isFinishing);
		}
		finally {
			// Removing the plain file lets later tests create the folder and install again.
			folder.delete();
		}
	}

	@Test
	public void crashesAreLoggedAndReachTheHandlerInstalledBefore() throws Exception {
		TestMedia.installFfmpeg();
		// The handler in place before the test is restored in finally, so no later test runs with
		// the test's handler or Dashboard's wrapper.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> seen = new ArrayList<>();
		Thread.UncaughtExceptionHandler previous = (thread, e) -> seen.add(e);
		Thread.setDefaultUncaughtExceptionHandler(previous);
		try {
			Robolectric.buildActivity(Dashboard.class).setup();
			// Dashboard must have installed its own handler on top of `previous`.
			assertNotSame(previous, Thread.getDefaultUncaughtExceptionHandler());
			RuntimeException crash = new RuntimeException("crash");
			// Calling the installed handler directly stands for an uncaught crash; it must pass
			// the same throwable once to `previous` and also log it.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(List.of(crash), seen);
			assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.throwable == crash));
		}
		finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
