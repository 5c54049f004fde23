/*
 * Thread that looks up the image path in the cache, or else decodes the image downscaled and
 * caches it as PNG. It then posts a ThumbnailThreadShowTask to the view's thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Loads one picture's thumbnail, from the cache or else from its image, which it then caches,
 * and shows it in its view unless stopped first.
 */
public final class ThumbnailThread extends StoppableThread {
	/** Thumbnails are decoded to at least this many pixels on their shorter side. */
	static final int SIZE = 96;

	private final ThumbnailCache cache;
	private final String imagePath;
	final ImageView view;

	public ThumbnailThread(ThumbnailCache cache, String imagePath, ImageView view) {
		this.cache = cache;
		this.imagePath = imagePath;
		this.view = view;
	}

	@Override
	public void run() {
		try {
			Bitmap thumbnail;
			byte[] png = cache.getThumbnail(imagePath);
			if (png != null) {
				thumbnail = BitmapFactory.decodeByteArray(png, 0, png.length);
			}
			else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// Bounds-only pass: fills outWidth and outHeight without decoding any pixels.
				BitmapFactory.decodeFile(imagePath, options);
				// E.g. a 2592×1944 image gives 1944 / 96 = 20; an image shorter than 96 on its
				// short side gives 0, which is raised to 1.
				options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / SIZE);
				options.inJustDecodeBounds = false;
				thumbnail = BitmapFactory.decodeFile(imagePath, options);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes);
				cache.putThumbnail(imagePath, bytes.toByteArray());
			}
			// The cache is written even when the thread was stopped; only the display is skipped.
			if (!stopRequested) {
				view.post(new ThumbnailThreadShowTask(this, thumbnail));
			}
		}
		catch (Exception e) {
			// On any failure the view is left as it was.
			e.printStackTrace();
		}
	}
}
