/*
 * Robolectric tests of the picture browser and the classes behind it. The tests cover the grid of
 * thumbnails, or the alert shown when there are none, and the viewer dialog that plays a picture's
 * sound and moves between pictures with buttons or swipes. They also cover PictureLibrary's
 * listing of .jpg files with their .pcm and .mp4 companions, and ThumbnailCache serving a second
 * load without the file. Every test starts from empty photo folders, and the pictures are written
 * with TestMedia.picture.
 */
package com.zenderel.android.audiophotos.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenderel.android.audiophotosfree.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppPaths;
import unnamed.PictureLibrary;
import unnamed.ThumbnailCache;
import unnamed.ThumbnailThread;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	@Before
	public void setUp() {
		// Each test must see only the pictures it writes itself.
		TestMedia.clearPhotos();
	}

	@Test
	public void theGridShowsEachPictureOrSaysThereAreNone() throws Exception {
		Play empty = Robolectric.buildActivity(Play.class).setup().get();
		// With no pictures, Play shows an alert, and its negative button must finish the activity.
		TestMedia.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestMedia.waitFor(empty::isFinishing);

		for (int i = 0; i < 3; i++) {
			TestMedia.picture("p" + i, 64, 48, 1);
		}
		GridView grid = (GridView) Robolectric.buildActivity(Play.class).setup().get().findViewById(R.id.pictures);
		// Thumbnails load off the main thread, so the test waits until all three cells hold a
		// drawable.
		TestMedia.waitFor(() -> grid.getChildCount() == 3 && ((ImageView) grid.getChildAt(0)).getDrawable() != null
				&& ((ImageView) grid.getChildAt(1)).getDrawable() != null
				&& ((ImageView) grid.getChildAt(2)).getDrawable() != null);
	}

	/**
	 * Reads the pixel width of the bitmap shown in the viewer dialog. The tests tell pictures
	 * apart by this width, and they expect half the written width, for example 64 → 32.
	 */
	static int shownWidth(Dialog dialog) {
		return ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.picture)).getDrawable()).getBitmap().getWidth();
	}

	/**
	 * Sends down, move and up events at height 200 within 20 ms, with the move halfway between the
	 * two x values. When from is greater than to the swipe goes leftward, and the test expects
	 * that to show the next picture.
	 */
	static void fling(Dialog dialog, float from, float to) {
		long start = SystemClock.uptimeMillis();
		dialog.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, from, 200, 0));
		dialog.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
		dialog.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, to, 200, 0));
	}

	@Test
	public void aTapShowsThePicturePlaysItsSoundAndMovesOn() throws Exception {
		for (int i = 0; i < 3; i++) {
			// Written widths are 64, 80 and 96, so the viewer shows 32, 40 and 48.
			TestMedia.picture("p" + i, 64 + 16 * i, 48, 1);
		}
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		// The listener is static and global: it collects every byte any AudioTrack writes, so it
		// is removed in finally.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, bytes, format) -> played.write(bytes, 0, bytes.length);
		ShadowAudioTrack.addAudioDataListener(listener);
		try {
			TestMedia.openAndTap(0);
			Dialog dialog = ShadowDialog.getLatestDialog();
			ImageButton back = (ImageButton) dialog.findViewById(R.id.back_button);
			ImageButton forward = (ImageButton) dialog.findViewById(R.id.forward_button);
			// The play button becomes enabled once the sound is ready.
			TestMedia.waitFor(() -> dialog.findViewById(R.id.play_button).isEnabled());
			// p0 holds 22050 samples, which is one second of sound, so the label reads 00:01 in
			// total.
			assertEquals("00:00/00:01", ((TextView) dialog.findViewById(R.id.time_label)).getText().toString());
			byte[] sound = Files.readAllBytes(new File(AppPaths.photoDir + "p0.pcm").toPath());
			// The .pcm file is written big-endian; swapping every byte pair turns it into the
			// little-endian order expected in the track's data.
			for (int i = 0; i < sound.length; i += 2) {
				byte b = sound[i];
				sound[i] = sound[i + 1];
				sound[i + 1] = b;
			}
			assertArrayEquals(sound, played.toByteArray());
			assertEquals(32, shownWidth(dialog));
			// No back image is shown on the first picture.
			assertNull(back.getDrawable());

			forward.performClick();
			assertEquals(40, shownWidth(dialog));
			back.performClick();
			assertEquals(32, shownWidth(dialog));
			fling(dialog, 600, 100);
			assertEquals(40, shownWidth(dialog));
			fling(dialog, 100, 600);
			assertEquals(32, shownWidth(dialog));
			forward.performClick();
			forward.performClick();
			assertEquals(48, shownWidth(dialog));
			// On the last picture the forward image is gone and back is shown.
			assertNull(forward.getDrawable());
			assertNotNull(back.getDrawable());

			// Pressing back must dismiss the viewer.
			dialog.onBackPressed();
			TestMedia.waitFor(() -> !dialog.isShowing());
		}
		finally {
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
	}

	@Test
	public void theLibraryListsJpegsByNameWithTheirSoundAndVideo() throws Exception {
		// Files are created in the order b, a, c so that the library must sort them by name. Then
		// a.pcm is removed, b.mp4 is added, and notes.txt must be ignored because it is not a
		// .jpg.
		TestMedia.picture("b", 8, 8, 1);
		TestMedia.picture("a", 8, 8, 1);
		File c = TestMedia.picture("c", 8, 8, 1);
		new File(AppPaths.photoDir + "a.pcm").delete();
		new File(AppPaths.photoDir + "b.mp4").createNewFile();
		new File(AppPaths.photoDir + "notes.txt").createNewFile();
		PictureLibrary library = PictureLibrary.getInstance();
		library.setHandler(new Handler(Looper.getMainLooper()));
		library.reload();
		assertEquals(3, library.getPictureCount());
		String[] names = { "a", "b", "c" };
		// Rows are {hasAudio, hasVideo} for a, b and c.
		boolean[][] audioVideo = { { false, false }, { true, true }, { true, false } };
		for (int i = 0; i < 3; i++) {
			assertEquals(AppPaths.photoDir + names[i] + ".jpg", library.getPicture(i).imagePath);
			assertEquals(audioVideo[i][0], library.getPicture(i).hasAudio);
			assertEquals(audioVideo[i][1], library.getPicture(i).hasVideo);
		}
		c.delete();
		// checkPictures drops pictures whose .jpg has gone, so index 2 no longer exists after c is
		// deleted.
		library.checkPictures();
		assertEquals(2, library.getPictureCount());
		assertNull(library.getPicture(2));
	}

	@Test
	public void aSecondThumbnailLoadComesFromTheDatabase() throws Exception {
		// A 0-second picture: only the 400 × 300 image matters here.
		String path = TestMedia.picture("t", 400, 300, 0).getPath();
		Activity activity = Robolectric.setupActivity(Activity.class);
		ThumbnailCache cache = new ThumbnailCache(activity);
		cache.open();
		for (int load = 0; load < 2; load++) {
			ImageView view = new ImageView(activity);
			activity.setContentView(view);
			// run() is called on the test thread, not started as a thread, so the cache work is
			// done before waitFor idles the main looper for the view update.
			new ThumbnailThread(cache, path, view).run();
			TestMedia.waitFor(() -> view.getDrawable() != null);
			assertNotNull(cache.getThumbnail(path));
			// The first delete succeeds; on the second pass the file is already gone, so the
			// thumbnail shown there can only come from the cache.
			assertTrue(new File(path).delete() || load == 1);
		}
		cache.close();
		assertFalse(new File(path).exists());
	}
}
