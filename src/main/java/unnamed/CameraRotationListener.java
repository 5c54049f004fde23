/*
 * Turns device orientation readings into one of four quadrants (0, 90, 180 or 270). When the
 * quadrant changes, it sets the camera's rotation parameter to that quadrant plus 90 and animates
 * every registered view by the shortest turn. totalRotation keeps a running, unwrapped angle so
 * that each animation begins where the previous one ended. setCamera applies the current quadrant
 * straight away.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import java.util.ArrayList;
import java.util.Iterator;

public final class CameraRotationListener extends OrientationEventListener {
	private Camera camera = null;
	
	private int orientation = 270;
	private int totalRotation = 0;
	private int lastRotation = 270;
	
	private ArrayList views = new ArrayList();	
	
	public CameraRotationListener(Context context) {
		super(context);
	}
	
	public final void setCamera(Camera camera) {
		this.camera = camera;
		
		Camera.Parameters parameters = this.camera.getParameters();
		// Wraps quadrant plus 90, so 270 becomes 0 and 90 becomes 180. The camera passed in must
		// not be null.
		CameraParamsHelper.setRotation(parameters, (lastRotation + 90) % 360);
		
		try {
			this.camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void addView(View view) {
		views.add(view);
	}
	
	@Override
	public final void onOrientationChanged(int orientation) {
		this.orientation = orientation;
		
		int rotation = lastRotation;
		
		// Buckets: 45–134 gives 90, 135–224 gives 180 and 225–314 gives 270. Anything else,
		// including 315–359, 0–44 and negative readings, gives 0.
		if (this.orientation >= 45 && this.orientation < 315) {
			if (this.orientation < 135) {
				rotation = 90;
			} else if (this.orientation < 225) {
				rotation = 180;
			} else if (this.orientation < 315) {
				rotation = 270;
			}
		} else {
			rotation = 0;
		}
		
		if (rotation != lastRotation) {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				CameraParamsHelper.setRotation(parameters, (rotation + 90) % 360);
				try {
					camera.setParameters(parameters);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// take the shortest way round
			int delta = lastRotation - rotation;
			// For example, going from 0 to 270 gives a raw delta of -270, which is raised to 90,
			// so the views turn 90 degrees rather than 270.
			if (delta > 180) {
				delta -= 360;
			} else if (delta < -180) {
				delta += 360;
			}
			
			// Never wrapped, so each new animation starts at the angle that the previous one left
			// behind through setFillAfter.
			int newTotal = totalRotation + delta;
			Iterator iter = views.iterator();
			
			while (iter.hasNext()) {
				View view = (View) iter.next();
				
				RotateAnimation animation = 
					new RotateAnimation(totalRotation, newTotal, view.getWidth() / 2, view.getHeight() / 2);
				
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(150);
				animation.setFillAfter(true);
				view.startAnimation(animation);
			}
			
			totalRotation = newTotal;
			lastRotation = rotation;
		}
	}
}
