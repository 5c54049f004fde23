/*
 * Robolectric tests of the Record screen. Each test shoots with its shutter button through
 * TestMedia.shoot and checks the saved sound with assertSoundAroundShot. The tests also check that
 * the system stream is muted during the shot only when the shutter_sound preference is false, and
 * unmuted afterwards.
 */
package com.zenderel.android.audiophotos.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.zenderel.android.audiophotosfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMedia.JpegCamera.class)
public class RecordTest {
	@Before
	public void setUp() {
		// Each test starts from empty photo folders and a fresh microphone source.
		TestMedia.clearPhotos();
		TestMedia.microphone();
	}

	/**
	 * Opens Record and shoots with its shutter button `after` ms into the recording.
	 */
	static short[] shoot(long after) throws Exception {
		ActivityController<Record> screen = Robolectric.buildActivity(Record.class).setup();
		return TestMedia.shoot(screen, screen.get().findViewById(R.id.shutter_button), screen.get().camera, after);
	}

	@Test
	public void keepsThePhotoAndTheSoundAroundTheShotWithoutTheShutterSound() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("audio_photos_preferences", Context.MODE_PRIVATE)
				.edit().putBoolean("shutter_sound", false).commit();
		// 5500 ms is more than the 5 default seconds before the shot, so the full window must be
		// kept.
		short[] pcm = shoot(5500);
		TestMedia.assertSoundAroundShot(pcm, 5, 5);
		// The system stream must be muted while the picture is taken and unmuted again afterwards.
		assertTrue(TestMedia.JpegCamera.mutedAtShot);
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
	}

	@Test
	public void clipsTheSoundToWhatWasRecordedBeforeTheShot() throws Exception {
		// Only about 1 second was recorded before the shot, so the sound must start at sample 0.
		// The shutter sound is left on, so nothing is muted.
		TestMedia.assertSoundAroundShot(shoot(1000), 5, 5);
		assertFalse(TestMedia.JpegCamera.mutedAtShot);
	}
}
