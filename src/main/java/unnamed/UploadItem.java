/*
 * Immutable value naming a file to upload, with its optional title and description; nothing here
 * checks the values.
 */
package unnamed;

/**
 * One queued upload; a null title or description means the uploader's default.
 */
public final class UploadItem {
	public final String filename;
	public final String title;
	public final String description;

	public UploadItem(String filename, String title, String description) {
		this.filename = filename;
		this.title = title;
		this.description = description;
	}
}
