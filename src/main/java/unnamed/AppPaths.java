/*
 * Static paths fixed once, when the class loads, from the external storage directory.
 */
package unnamed;

import android.os.Environment;

/**
 * Folders of the app on external storage, each ending in '/'; whoever writes into one makes it
 * first.
 */
public final class AppPaths {
	public static final String photoDir = Environment.getExternalStorageDirectory() + "/audiophotos/";
	/**
	 * tempDir sits inside photoDir, so mkdirs on tempDir also creates photoDir.
	 */
	public static final String tempDir = photoDir + "temp/";
}
