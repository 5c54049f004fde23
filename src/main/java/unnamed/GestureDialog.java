/*
 * Dialog built with a GestureDetector supplied by its caller.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Dialog that hands each touch to its gesture detector first; a touch the detector takes, such
 * as a fling, goes no further.
 */
public final class GestureDialog extends Dialog {
	private final GestureDetector gestureDetector;

	public GestureDialog(Context context, GestureDetector gestureDetector) {
		super(context);
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// super.dispatchTouchEvent runs only when onTouchEvent returns false, and the dialog then
		// reports what its views returned.
		return gestureDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
	}
}
