/*
 * Robolectric tests of Record2, the recording screen whose camera preview takes the picture when
 * clicked. They check that a click keeps the photo with the sound around it, and how CameraPreview
 * picks a preview size from the camera's list and lays out its child. They also check that a
 * device with no camera gets an alert that closes the screen. The preview is reached as the first
 * child of the activity's content view.
 */
package com.zenderel.android.audiophotos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class Record2Test {
	/**
	 * Shadow whose Camera.open returns null, so the screen sees no camera.
	 */
	@Implements(Camera.class)
	public static class NoCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	static CameraPreview preview(Record2 screen) {
		return (CameraPreview) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	@Config(shadows = TestMedia.JpegCamera.class)
	public void aClickKeepsThePhotoAndTheSoundAroundIt() throws Exception {
		TestMedia.clearPhotos();
		TestMedia.microphone();
		// Keep 1 second before the shot and 2 seconds after it.
		RuntimeEnvironment.getApplication().getSharedPreferences("audio_photos_preferences", Context.MODE_PRIVATE)
				.edit().putInt("prepend_time", 1).putInt("append_time", 2).commit();
		ActivityController<Record2> screen = Robolectric.buildActivity(Record2.class).setup();
		Camera camera = screen.get().camera;
		// Shooting 1500 ms in leaves the whole second before the shot, so the full 3 seconds must
		// be kept.
		TestMedia.assertSoundAroundShot(TestMedia.shoot(screen, preview(screen.get()), camera, 1500), 1, 2);
	}

	@Test
	public void choosesThePreviewSizeNearestTheViewsShape() {
		Record2 screen = Robolectric.buildActivity(Record2.class).setup().get();
		CameraPreview preview = preview(screen);
		Camera.Parameters parameters = screen.camera.getParameters();
		// initSupportedPreviewSizes starts a list of sizes, and the test fills it with 640 × 480
		// and 800 × 480.
		shadowOf(parameters).initSupportedPreviewSizes();
		shadowOf(parameters).addSupportedPreviewSize(640, 480);
		shadowOf(parameters).addSupportedPreviewSize(800, 480);
		screen.camera.setParameters(parameters);
		// An 800 × 480 view matches the 800 × 480 size exactly, so the child fills the view.
		View child = layout(preview, 800, 480);
		assertEquals(800, preview.previewSize.width);
		assertEquals(800, child.getWidth());
		assertEquals(480, child.getHeight());
		// surfaceChanged must apply the chosen size to the camera and start the preview.
		preview.surfaceChanged(preview.holder, 0, 800, 480);
		assertEquals(800, shadowOf(screen.camera.getParameters()).getPreviewWidth());
		assertTrue(shadowOf(screen.camera).isPreviewing());

		// No size of the view's shape: the nearest height, centred.
		View fallback = layout(preview, 1000, 480);
		// Neither listed size has the 1000 × 480 shape, and 640 × 480 is the one picked; it is
		// centred as (1000 − 640) / 2 = 180.
		assertEquals(640, preview.previewSize.width);
		assertEquals(180, fallback.getLeft());
		assertEquals(640, fallback.getWidth());

		// No list: the view's own shape.
		parameters = screen.camera.getParameters();
		// Removing preview-size-values leaves the camera with no size list, so previewSize becomes
		// null and the child takes the whole view.
		parameters.remove("preview-size-values");
		screen.camera.setParameters(parameters);
		View whole = layout(preview, 800, 480);
		assertNull(preview.previewSize);
		assertEquals(800, whole.getWidth());
		screen.camera.stopPreview();
		// surfaceChanged must restart a stopped preview even with no chosen size.
		preview.surfaceChanged(preview.holder, 0, 800, 480);
		assertTrue(shadowOf(screen.camera).isPreviewing());
		// With no camera set, surfaceChanged must return without throwing.
		preview.setCamera(null);
		preview.surfaceChanged(preview.holder, 0, 800, 480);
	}

	/**
	 * Measures the preview exactly at width × height and lays it out, then returns its first
	 * child.
	 */
	static View layout(CameraPreview preview, int width, int height) {
		preview.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		// A first layout at 1 × 1 makes the real layout a change of size, so it always sees new
		// bounds, even when the preview already had these bounds.
		preview.layout(0, 0, 1, 1);
		preview.layout(0, 0, width, height);
		return preview.getChildAt(0);
	}

	@Test
	@Config(shadows = NoCamera.class)
	public void withoutACameraItSaysSoAndCloses() throws Exception {
		Record2 screen = Robolectric.buildActivity(Record2.class).setup().get();
		// The no-camera alert's positive button must finish the activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestMedia.waitFor(screen::isFinishing);
	}
}
