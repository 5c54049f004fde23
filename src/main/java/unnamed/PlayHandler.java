/*
 * Handler that dispatches on a message's what or on the keys of its Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenderel.android.audiophotos.activities.Play;

/**
 * Brings the reports of the encoding, the audio player and the picture library to Play on its
 * own thread. The player's last report enables the play button and sets the time label back to
 * the start.
 */
public final class PlayHandler extends Handler {
	final Play play;

	public PlayHandler(Play play) {
		this.play = play;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.peekData();
		if (msg.what == PictureLibrary.RELOADED) {
			play.refreshGrid();
		}
		else if (data == null) {
			// A message other than RELOADED that carries no data is ignored.
			return;
		}
		else if (data.containsKey("ENCODING_STEP")) {
			play.onEncodingStep(data.getInt("ENCODING_STEP"));
		}
		else if (data.containsKey("PLAY_BUTTON_STATE")) {
			play.setPlayEnabled(data.getBoolean("PLAY_BUTTON_STATE"));
		}
		// Checked apart from the branches above, so one message can set both the play button state
		// and the time label.
		if (data != null && data.containsKey("TOTAL_TIME")) {
			play.setTimeLabel(data.getInt("TOTAL_TIME"), data.getInt("ELAPSED_TIME"));
		}
	}
}
