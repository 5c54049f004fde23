package com.zenderel.android.audiophotos.activities;

import android.os.Bundle;
import android.os.Message;

import unnamed.AppPaths;
import unnamed.AudioRecorderThread;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Class to handle the audiophoto encoding process
 * 
 */
final class PlayEncodingThread extends Thread {
  final Play play;
  private final boolean shareWhenDone;

  PlayEncodingThread(Play play, boolean shareWhenDone) {
    this.play = play;
    this.shareWhenDone = shareWhenDone;
  }

  /**
   * Reads the encoder's progress output, which ffmpeg writes to stderr, as it comes, so that a full
   * pipe never stops the encoder; then waits for it to exit.
   */
  private static void waitFor(Process process) throws IOException, InterruptedException {
    InputStream output = process.getErrorStream();
    byte[] buffer = new byte[4096];
    while (output.read(buffer) != -1) {
      // The output is only read, not kept.
    }
    process.waitFor();
  }

  @Override
  public void run() {
    // Marks encoding active; PlayCancelListener clears this flag to stop before the next step.
    this.play.encoding = true;
    new File(AppPaths.tempDir).mkdirs();
    File audioFile = new File(this.play.picture.getAudioPath());
    // The audio is raw 16-bit mono, so each sample is two bytes. Example: 441000 bytes gives
    // 220500 samples, which is 10 s at 22050 Hz. Partial seconds are dropped.
    int pcmLength = (int) audioFile.length() / 2;
    // duration in seconds at a sample rate of 22050
    int duration = pcmLength / AudioRecorderThread.SAMPLE_RATE;
    try {
      // turn the still image into an mp4 video
      if (this.play.encoding) {
        // ENCODING_STEP values 1 to 3 report progress to handler; 4 means done, and 5
        // means done and share.
        Message message = this.play.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("ENCODING_STEP", 1);
        message.setData(bundle);
        this.play.handler.sendMessage(message);
        // duration*25 frames makes 25 fps, so 10 s gives 250 frames; waitFor blocks this thread
        // until ffmpeg exits.
        waitFor(Runtime
            .getRuntime()
            .exec(
                "/data/data/com.zenderel.android.audiophotosfree/ffmpeg -loop_input -vframes "
                    + Integer.toString(duration * 25)
                    + " -i " + this.play.picture.imagePath
                    + " -y " + AppPaths.tempDir
                    + "temp.mp4"));
      }
      // encode raw pcm->wav
      if (this.play.encoding) {
        Message message = this.play.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("ENCODING_STEP", 2);
        message.setData(bundle);
        this.play.handler.sendMessage(message);
        // The format must match how the raw audio was written: s16be, 22050 Hz, mono.
        waitFor(Runtime
            .getRuntime()
            .exec(
                "/data/data/com.zenderel.android.audiophotosfree/ffmpeg -f s16be -ar "
                    + AudioRecorderThread.SAMPLE_RATE
                    + " -ac 1 -i "
                    + this.play.picture.getAudioPath()
                    + " -y " + AppPaths.tempDir
                    + "temp.wav"));
      }
      // combine into a final mp4 file
      if (this.play.encoding) {
        Message message = this.play.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("ENCODING_STEP", 3);
        message.setData(bundle);
        this.play.handler.sendMessage(message);
        // The output sits beside the image with its extension replaced, so /x/pic.jpg becomes
        // /x/pic.mp4.
        String outputVideo = this.play.picture.getVideoPath();
        // -map 0:0 -map 1:0 takes the first stream of each input: the video from temp.mp4 and the
        // audio from temp.wav.
        waitFor(Runtime
            .getRuntime()
            .exec(
                "/data/data/com.zenderel.android.audiophotosfree/ffmpeg -i "
                    + AppPaths.tempDir + "temp.mp4 -i "
                    + AppPaths.tempDir + "temp.wav "
                    + "-map 0:0 -map 1:0 -y "
                    + outputVideo));
        // hasVideo is set only when the output file exists.
        if (new File(outputVideo).exists()) {
          this.play.picture.hasVideo = true;
        }
      }
      // finished encoding
      if (this.play.encoding) {
        Message message = this.play.handler.obtainMessage();
        Bundle bundle = new Bundle();
        if (this.shareWhenDone) {
          bundle.putInt("ENCODING_STEP", 5);
        } else {
          bundle.putInt("ENCODING_STEP", 4);
        }
        message.setData(bundle);
        this.play.handler.sendMessage(message);
      }
    } catch (Exception e) {
      // A failure prints the trace and still sends the finished message (step 4 or 5), which
      // closes the progress dialog; without a video nothing is shared.
      e.printStackTrace();
      if (this.play.encoding) {
        Message message = this.play.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("ENCODING_STEP", this.shareWhenDone ? 5 : 4);
        message.setData(bundle);
        this.play.handler.sendMessage(message);
      }
    }
  }
}
