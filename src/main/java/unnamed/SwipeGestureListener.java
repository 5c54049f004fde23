/*
 * Fling handler that checks the picture dialog is showing and that the gesture's distance, drift
 * and speed are within limits before calling Play.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zenderel.android.audiophotos.activities.Play;

/**
 * Turns a clear horizontal fling on the picture dialog into the next (right to left) or the
 * previous (left to right) picture.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final int MIN_DISTANCE = 120;
	private static final int MAX_OFF_PATH = 250;
	private static final int MIN_VELOCITY = 200;

	final Play play;

	public SwipeGestureListener(Play play) {
		this.play = play;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float distance = e2.getX() - e1.getX();
		// E.g. dx −150, dy 40 and vx −300 pass every limit and, being negative, show the next
		// picture; dx −100 fails the 120 minimum.
		if (!play.isPictureDialogShowing() || Math.abs(e2.getY() - e1.getY()) > MAX_OFF_PATH
				|| Math.abs(distance) < MIN_DISTANCE || Math.abs(velocityX) < MIN_VELOCITY) {
			// Returning false leaves the event unhandled, so it goes on to the dialog.
			return false;
		}
		if (distance < 0) {
			play.showNextPicture();
		}
		else {
			play.showPreviousPicture();
		}
		return true;
	}
}
