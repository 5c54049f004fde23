/*
 * Stoppable thread whose run loop reads microphone samples into samples until requestStop, then
 * records stopTime and frees the AudioRecord. save is called from another thread: it stops and
 * joins this one, then locates the shot by counting back from stopTime. Each thread records only
 * once, so every shot needs a new one.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone (22050 Hz, mono, 16-bit) into a SampleBuffer, which keeps the last 20
 * seconds, until stopped; save then writes the sound around a shot.
 */
public final class AudioRecorderThread extends StoppableThread {
	public static final int SAMPLE_RATE = 22050;

	private final SampleBuffer samples = new SampleBuffer();
	private long stopTime;

	@Override
	public void run() {
		int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		// getMinBufferSize counts bytes and each 16-bit sample takes two, so this array holds the
		// same span of audio as shorts.
		short[] buffer = new short[bufferSize / 2];
		recorder.startRecording();
		while (!stopRequested) {
			int read = recorder.read(buffer, 0, buffer.length);
			for (int i = 0; i < read; i++) {
				samples.write(buffer[i]);
			}
		}
		// Taken after the last read, so it marks the end of the buffered samples that save counts
		// back from.
		stopTime = System.nanoTime();
		recorder.stop();
		recorder.release();
	}

	/**
	 * Stops the recording, then writes the samples from prependSeconds before the shot (a
	 * System.nanoTime value) to appendSeconds after it, clipped to what was recorded, as
	 * big-endian 16-bit.
	 */
	public void save(String pcmPath, long shutterTime, int prependSeconds, int appendSeconds)
			throws IOException, InterruptedException {
		requestStop();
		// Once join returns, run has finished, so stopTime is set and no more samples are written
		// while they are read.
		join();
		samples.finish();
		int count = samples.getCount();
		// E.g. 441000 samples with the stop 10 s after the shot: 10e9 ns × 22050 / 1e9 = 220500
		// back, so shot = 220500. With 5 s on each side, first = 110250 and last = 330750.
		int shot = count - (int) ((stopTime - shutterTime) * SAMPLE_RATE / 1000000000L);
		int first = Math.max(0, shot - prependSeconds * SAMPLE_RATE);
		int last = Math.max(first, Math.min(count, shot + appendSeconds * SAMPLE_RATE));
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(pcmPath)));
		try {
			// Every sample is read in order so the buffer advances; only those in [first, last)
			// are written.
			for (int i = 0; i < count; i++) {
				short sample = samples.read();
				if (i >= first && i < last) {
					out.writeShort(sample);
				}
			}
		}
		finally {
			out.close();
		}
	}
}
