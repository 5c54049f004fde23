/*
 * Helpers shared by the activity and service tests. They write pictures with sound, supply a
 * microphone whose samples count up in real time, and provide a camera shadow that hands over
 * fixed JPEG bytes while timing the shot. They also install ffmpeg, open Play and wait while
 * running the main looper. shoot ties these together: microphone sets micStart, JpegCamera records
 * nanoTime stamps, and shoot turns both into sample indexes in shot and shotDone, which
 * assertSoundAroundShot then checks against the saved .pcm. microphone must therefore be installed
 * before the recording screen starts, and assertSoundAroundShot must follow the shoot it checks.
 */
package com.zenderel.android.audiophotos.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.zenderel.android.audiophotosfree.R;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;

import unnamed.AppPaths;

/** What the tests hand the app: pictures with sound, a microphone, a camera's JPEG, and waiting. */
public final class TestMedia {
	/**
	 * Samples a second, used both by the microphone and by the .pcm files that picture writes.
	 */
	static final int RATE = 22050;
	/**
	 * Where the app installs the ffmpeg binary; the tests delete, replace and run this file.
	 */
	public static final File FFMPEG = new File("/data/data/com.zenderel.android.audiophotosfree/ffmpeg");

	/** Hands the picture callback JPEG bytes, noting when (before and after), and whether the system sound was muted. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * The exact bytes the camera hands over; shoot expects the saved .jpg to equal them.
		 */
		static final byte[] JPEG = { (byte) 0xFF, (byte) 0xD8, 42, 7, (byte) 0xFF, (byte) 0xD9 };
		static long shotTime;
		static long shotDone;
		static boolean mutedAtShot;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// shotTime is taken before the callbacks run and shotDone after them, so the shot lies
			// between the two.
			shotTime = System.nanoTime();
			mutedAtShot = ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
					.isStreamMute(AudioManager.STREAM_SYSTEM);
			shutter.onShutter();
			// A clone is handed over so the app cannot change the array that shoot compares
			// against.
			jpeg.onPictureTaken(JPEG.clone(), null);
			shotDone = System.nanoTime();
		}
	}

	/**
	 * Written on the recording thread when the source is made, and read by shoot on the test
	 * thread.
	 */
	static volatile long micStart;
	/** The sample indexes, in the last shot's recording, of the moments before and after the picture callback. */
	static int shot;
	static int shotDone;

	/** A microphone that gives sample i the value i, 22050 samples a second from its start. */
	static void microphone() {
		Map<AudioRecord, ShadowAudioRecord.AudioRecordSource> sources = new WeakHashMap<>();
		// computeIfAbsent gives each AudioRecord one source with its own start and count, and the
		// weak keys let ended records be collected.
		ShadowAudioRecord.setSourceProvider(record -> sources.computeIfAbsent(record, r -> {
			long start = micStart = System.nanoTime();
			// A one-element array, because the anonymous class cannot change a captured local; it
			// counts the samples handed out so far.
			int[] given = { 0 };
			return new ShadowAudioRecord.AudioRecordSource() {
				@Override
				public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
					long due;
					// due is the number of samples elapsed since start, about 22 a millisecond;
					// the read parks in 1 ms steps until at least one new sample is due. For
					// example, 0.5 s in, due is 11025, and with 11000 given the call returns
					// min(size, 25).
					while ((due = (System.nanoTime() - start) * RATE / 1000000000L) <= given[0]) {
						LockSupport.parkNanos(1000000);
					}
					int n = (int) Math.min(size, due - given[0]);
					for (int i = 0; i < n; i++) {
						// Each sample's value is its index, cut to 16 bits, so the values wrap
						// after 32767.
						buffer[offset + i] = (short) given[0]++;
					}
					return n;
				}
			};
		}));
	}

	/**
	 * Shoots `after` ms into the screen's recording, waits for the saved alert, checks the .jpg and
	 * returns the .pcm's samples; the screen is closed after.
	 */
	static short[] shoot(ActivityController<?> screen, View shutter, Camera camera, long after) throws Exception {
		Thread.sleep(after);
		shutter.performClick();
		// Reports a successful focus; the shot times are read right after, so the picture must
		// have been taken by the time this returns.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		// Nanoseconds since the microphone started become a sample index: 1.5 s gives 1.5 × 22050
		// = 33075.
		shot = (int) ((JpegCamera.shotTime - micStart) * RATE / 1000000000L);
		shotDone = (int) ((JpegCamera.shotDone - micStart) * RATE / 1000000000L);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Closing the screen before reading the files lets the recording end.
		screen.pause().stop().destroy();
		String[] pcm = new File(AppPaths.photoDir).list((dir, name) -> name.endsWith(".pcm"));
		// Exactly one .pcm is expected, since the photo folders are cleared before each shot.
		assertEquals(1, pcm.length);
		String base = AppPaths.photoDir + pcm[0].replace(".pcm", "");
		assertArrayEquals(JpegCamera.JPEG, Files.readAllBytes(new File(base + ".jpg").toPath()));
		DataInputStream in = new DataInputStream(new FileInputStream(base + ".pcm"));
		// readShort reads big-endian, two bytes per sample, matching how picture writes its files.
		short[] samples = new short[in.available() / 2];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = in.readShort();
		}
		in.close();
		return samples;
	}

	/**
	 * The samples run on unbroken, big-endian, from `before` s before the shot (or the start) to `after` s after
	 * it; the shot is when the picture callback ran, give or take a tenth of a second.
	 */
	static void assertSoundAroundShot(short[] pcm, int before, int after) {
		// The sample the sound should start at: with shot 33075 and before 1, that is 33075 −
		// 22050 = 11025, and it is 0 if the recording is shorter than `before`.
		int first = Math.max(0, shot - before * RATE);
		// The gap is taken in 16-bit arithmetic because sample values wrap.
		int late = (short) (pcm[0] - first);
		assertTrue("first sample " + pcm[0] + ", expected " + (short) first + " or up to "
				+ (shotDone - shot) + " later", late > -RATE / 10 && late < shotDone - shot + RATE / 10);
		if (first > 0) {
			// A full window is (before + after) × RATE samples; for 1 and 2 seconds that is 66150.
			assertEquals((before + after) * RATE, pcm.length);
		}
		else {
			assertEquals(0, pcm[0]);
			// When the start is clipped, the length minus the `after` samples must land at the
			// shot, within a tenth of a second.
			int end = pcm.length - after * RATE;
			assertTrue("shot at " + end, end > shot - RATE / 10 && end < shotDone + RATE / 10);
		}
		for (int i = 1; i < pcm.length; i++) {
			// Each sample must be one more than the one before, in 16-bit terms, so nothing is
			// missing or repeated.
			assertEquals("sample " + i, (short) (pcm[i - 1] + 1), pcm[i]);
		}
	}

	/** Writes <name>.jpg, a black JPEG, and <name>.pcm, `seconds` of big-endian samples whose value is their index. */
	public static File picture(String name, int width, int height, int seconds) throws IOException {
		new File(AppPaths.photoDir).mkdirs();
		File jpg = new File(AppPaths.photoDir + name + ".jpg");
		// A new BufferedImage is all black.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		DataOutputStream out = new DataOutputStream(new FileOutputStream(AppPaths.photoDir + name + ".pcm"));
		for (int i = 0; i < seconds * RATE; i++) {
			// writeShort keeps the low 16 bits, big-endian.
			out.writeShort(i);
		}
		out.close();
		return jpg;
	}

	public static void clearPhotos() {
		// Only the files directly inside each folder are deleted; a missing folder gives null and
		// is skipped.
		for (String folder : new String[] { AppPaths.tempDir, AppPaths.photoDir }) {
			File[] files = new File(folder).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	/** Installs ffmpeg as a user's first start does. */
	public static void installFfmpeg() throws InterruptedException {
		// Installs only when the binary is missing; the Dashboard's progress dialog closes when
		// the install ends.
		if (!FFMPEG.exists()) {
			Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
			waitFor(() -> !dashboard.progressDialog.isShowing());
		}
	}

	/** Opens Play on the pictures in photoDir and taps the one at index. */
	public static ActivityController<Play> openAndTap(int index) throws InterruptedException {
		ActivityController<Play> play = Robolectric.buildActivity(Play.class).setup();
		GridView grid = (GridView) play.get().findViewById(R.id.pictures);
		// The adapter is set only after the library has loaded, so clicking earlier would find no
		// items.
		waitFor(() -> grid.getAdapter() != null);
		// The index is passed as both position and id.
		grid.performItemClick(null, index, index);
		return play;
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Waits at most 60 seconds before failing with "timed out".
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			// Advancing the main looper 10 ms runs posted UI work, such as dialogs and callbacks
			// from worker threads, between checks.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
