/*
 * SQLite helper for one table keyed by image path. open must be called before getThumbnail or
 * putThumbnail, since both use the database it keeps.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Thumbnails as PNG bytes, kept in a database by the path of their image. Open between Play's
 * onResume and onPause.
 */
public final class ThumbnailCache extends SQLiteOpenHelper {
	private SQLiteDatabase database;

	public ThumbnailCache(Context context) {
		super(context, "thumbnails.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE thumbnails (path TEXT PRIMARY KEY, image BLOB NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any schema change drops every cached thumbnail; they are rebuilt from the images as they
		// are needed.
		db.execSQL("DROP TABLE IF EXISTS thumbnails");
		onCreate(db);
	}

	public void open() {
		database = getWritableDatabase();
	}

	/** Null when the image has no thumbnail yet. */
	public byte[] getThumbnail(String imagePath) {
		Cursor cursor = database.query("thumbnails", new String[] { "image" }, "path = ?", new String[] { imagePath },
				null, null, null);
		try {
			// path is the primary key, so there is at most one row to read.
			return cursor.moveToFirst() ? cursor.getBlob(0) : null;
		}
		finally {
			cursor.close();
		}
	}

	public void putThumbnail(String imagePath, byte[] png) {
		ContentValues values = new ContentValues();
		values.put("path", imagePath);
		values.put("image", png);
		// CONFLICT_REPLACE overwrites an existing row for the same path instead of failing.
		database.insertWithOnConflict("thumbnails", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
