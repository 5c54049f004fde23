/*
 * Robolectric test of the preferences screen's two second-count sliders, prepend_time and
 * append_time. It moves each slider with arrow keys through slide, then checks the stored ints and
 * the summaries that show them. Finally it records a shot with Record to show that the stored
 * values decide how much sound is kept.
 */
package com.zenderel.android.audiophotos.activities;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zenderel.android.audiophotosfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMedia.JpegCamera.class)
public class EditPreferencesTest {
	/** Moves the preference's slider by `steps` with the arrow keys, as a user does. */
	static void slide(EditPreferences screen, String key, int steps) {
		// getView renders the preference's row on its own, and find then digs the SeekBar out of
		// that row.
		Preference preference = screen.findPreference(key);
		SeekBar bar = find((ViewGroup) preference.getView(null, screen.getListView()));
		// A negative step count moves the slider left and a positive one moves it right; zero
		// sends no key at all.
		int code = steps < 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		for (int i = 0; i < Math.abs(steps); i++) {
			bar.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		}
	}

	/**
	 * Searches depth first and returns the first SeekBar met in child order, or null when the tree
	 * holds none.
	 */
	static SeekBar find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof SeekBar) {
				return (SeekBar) group.getChildAt(i);
			}
			SeekBar nested = group.getChildAt(i) instanceof ViewGroup ? find((ViewGroup) group.getChildAt(i)) : null;
			if (nested != null) {
				return nested;
			}
		}
		return null;
	}

	@Test
	public void theSecondsAreStoredShownAndKeptByRecord() throws Exception {
		EditPreferences screen = Robolectric.buildActivity(EditPreferences.class).setup().get();
		// Both sliders start at 5 seconds.
		assertEquals("5 seconds before the photo", screen.findPreference("prepend_time").getSummary());
		assertEquals("5 seconds after the photo", screen.findPreference("append_time").getSummary());
		slide(screen, "prepend_time", -2);
		slide(screen, "append_time", 3);
		SharedPreferences stored = screen.getSharedPreferences("audio_photos_preferences", 0);
		// 5 − 2 = 3 before and 5 + 3 = 8 after, one second per key press.
		assertEquals(3, stored.getInt("prepend_time", 0));
		assertEquals(8, stored.getInt("append_time", 0));
		assertEquals("3 seconds before the photo", screen.findPreference("prepend_time").getSummary());
		assertEquals("8 seconds after the photo", screen.findPreference("append_time").getSummary());

		TestMedia.clearPhotos();
		TestMedia.microphone();
		ActivityController<Record> record = Robolectric.buildActivity(Record.class).setup();
		// Shooting 3300 ms in leaves more than the 3 seconds before the shot, so the full 3 + 8
		// seconds must be kept.
		short[] pcm = TestMedia.shoot(record, record.get().findViewById(R.id.shutter_button), record.get().camera, 3300);
		TestMedia.assertSoundAroundShot(pcm, 3, 8);
	}
}
