/*
 * Process-wide singleton list of PictureItems that reload rebuilds from a directory listing.
 * reload reports each rebuild to the handler given to setHandler. checkPictures later removes
 * items whose image was deleted.
 */
package unnamed;

import android.os.Handler;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 * The audio photos in AppPaths.photoDir, in the order of their names, which are their times.
 */
public final class PictureLibrary {
	/** The message's what once a reload is done; the other messages of Play's handler are 0. */
	public static final int RELOADED = 1;

	/**
	 * Created lazily, under the class lock, on the first call to getInstance.
	 */
	private static PictureLibrary instance;

	private final Vector pictures = new Vector();
	/**
	 * Must be set before reload, which sends to it unconditionally.
	 */
	private Handler handler;

	public static synchronized PictureLibrary getInstance() {
		if (instance == null) {
			instance = new PictureLibrary();
		}
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void reload() {
		pictures.clear();
		String[] names = new File(AppPaths.photoDir).list();
		if (names != null) {
			// Names are millisecond times, so among names of equal length this puts the oldest
			// first.
			Arrays.sort(names);
			for (String name : names) {
				if (name.endsWith(".jpg")) {
					PictureItem item = new PictureItem(AppPaths.photoDir + name);
					item.hasAudio = new File(item.getAudioPath()).exists();
					item.hasVideo = new File(item.getVideoPath()).exists();
					pictures.add(item);
				}
			}
		}
		// Sent even when no picture was found or the folder does not exist.
		handler.sendEmptyMessage(RELOADED);
	}

	public int getPictureCount() {
		return pictures.size();
	}

	/** Null when there is no picture at that index, as for a selection that was never made. */
	public PictureItem getPicture(int index) {
		return index >= 0 && index < pictures.size() ? (PictureItem) pictures.get(index) : null;
	}

	/** Drops the pictures whose image file is gone. */
	public void checkPictures() {
		for (Iterator it = pictures.iterator(); it.hasNext();) {
			if (!new File(((PictureItem) it.next()).imagePath).exists()) {
				it.remove();
			}
		}
	}
}
