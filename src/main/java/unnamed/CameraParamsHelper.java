/*
 * Stateless static helpers that each call one Camera.Parameters getter or setter. A change only
 * reaches the camera once the caller passes the parameters back to it.
 */
package unnamed;

import android.hardware.Camera;

import java.util.Collections;
import java.util.List;

/**
 * Passes the camera parameter calls of the capture screens on to Camera.Parameters. Its callers
 * go through the lists of modes, so a camera that supports none gives an empty list, not null.
 */
public final class CameraParamsHelper {
	public static List<String> getSupportedFlashModes(Camera.Parameters parameters) {
		return orEmpty(parameters.getSupportedFlashModes());
	}

	public static void setFlashMode(Camera.Parameters parameters, String mode) {
		parameters.setFlashMode(mode);
	}

	public static List<String> getSupportedWhiteBalance(Camera.Parameters parameters) {
		return orEmpty(parameters.getSupportedWhiteBalance());
	}

	public static void setWhiteBalance(Camera.Parameters parameters, String balance) {
		parameters.setWhiteBalance(balance);
	}

	public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters parameters) {
		// Not passed through orEmpty, so this returns whatever the parameters return, null
		// included.
		return parameters.getSupportedPreviewSizes();
	}

	private static List<String> orEmpty(List<String> modes) {
		// Collections.emptyList is immutable, so a caller cannot add to the list it gets back.
		return modes != null ? modes : Collections.<String>emptyList();
	}

	public static void setRotation(Camera.Parameters parameters, int rotation) {
		parameters.setRotation(rotation);
	}
}
