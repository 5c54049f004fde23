/*
 * Runnable that carries a decoded thumbnail from ThumbnailThread to its view; it is posted with
 * view.post so setImageBitmap runs on the UI thread.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Sets a loaded thumbnail on its view, on the view's thread.
 */
final class ThumbnailThreadShowTask implements Runnable {
	final ThumbnailThread thread;
	private final Bitmap thumbnail;

	ThumbnailThreadShowTask(ThumbnailThread thread, Bitmap thumbnail) {
		this.thread = thread;
		this.thumbnail = thumbnail;
	}

	@Override
	public void run() {
		thread.view.setImageBitmap(thumbnail);
	}
}
