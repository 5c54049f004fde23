package com.zenderel.android.audiophotos.activities;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zenderel.android.audiophotosfree.R;
import unnamed.AudioPlayerThread;

/**
 * Play audio if user clicks on an item
 * 
 * 
 */
final class PlayItemClickListener implements
    AdapterView.OnItemClickListener {
  final Play play;

  PlayItemClickListener(Play play) {
    this.play = play;
  }

  @Override
  public void onItemClick(final AdapterView adapter,
      final View view, final int position, final long id) {
    Log.i("function", "onItemClick");
    // position indexes pictureList directly.
    this.play.selectedIndex = position;
    this.play.picture = this.play.pictureList
        .getPicture(this.play.selectedIndex);
    // show the picture details dialog
    this.play.showDialog(R.layout.picture_details);

    // audioPlayer holds this player so PlayPictureCancelListener can stop it; playback reports go
    // to handler.
    if (this.play.picture.hasAudio) {
      this.play.playButton.setEnabled(false);
      this.play.audioPlayer = new AudioPlayerThread(
    		  this.play.picture.getAudioPath(),
    		  this.play.handler);
      this.play.audioPlayer.play();
    }
  }
}
