/*
 * Holder of one picture's image path and two flags set by PictureLibrary.reload; the audio and
 * video paths are derived on each call.
 */
package unnamed;

/**
 * An audio photo: the JPEG, and the .pcm sound and .mp4 video beside it that share its name.
 */
public final class PictureItem {
	public String imagePath;
	public boolean hasAudio;
	public boolean hasVideo;

	public PictureItem(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getAudioPath() {
		// E.g. .../123.jpg gives .../123.pcm; a path with no '.' would make substring throw.
		return imagePath.substring(0, imagePath.lastIndexOf('.')) + ".pcm";
	}

	public String getVideoPath() {
		return imagePath.substring(0, imagePath.lastIndexOf('.')) + ".mp4";
	}
}
