/*
 * Plays a raw 16-bit mono PCM file through an AudioTrack on its own thread and reports progress to
 * a Handler. play() starts the thread. run() reads the file in chunks and swaps the byte order of
 * each sample before writing it to the track. After each chunk it posts TOTAL_TIME and
 * ELAPSED_TIME in whole seconds. When the whole file has played without stopRequested being set,
 * it posts one last message that resets the elapsed time.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class AudioPlayerThread extends StoppableThread {
	private AudioTrack track;
	
	private Handler handler;
	private String filePath;
	
	private int elapsedTime;
	private int totalTime;
	
	/**
	 * Kept even because the swap loop exchanges bytes in pairs, so each chunk holds 512 samples.
	 */
	private int bufferSize = 1024;
	
	public AudioPlayerThread(String filePath, Handler handler) {
		this.handler = handler;
		this.filePath = filePath;
		
		totalTime = 0;
		elapsedTime = 0;
		setName("AudioPlayerSafeThread");
		setPriority(Thread.MAX_PRIORITY);
	}
	
	/**
	 * Starts the thread so that run() plays the file. As with any Thread, a second call throws
	 * IllegalThreadStateException.
	 */
	public final void play() {
		start();
	}
	
	@Override
    public final void run() {
		File file = new File(filePath);
		byte[] buffer = new byte[bufferSize];
		FileInputStream fileIn = null;
		
		try {
			fileIn = new FileInputStream(file);
	        int minBufferSize = AudioTrack.getMinBufferSize(AudioRecorderThread.SAMPLE_RATE,
	        		AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
	        
	        track = new AudioTrack(AudioManager.STREAM_MUSIC, AudioRecorderThread.SAMPLE_RATE,
	        		AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
	        		AudioTrack.MODE_STREAM);
	        if (track != null) {
	        	track.play();
	        	int fileLength = (int) file.length();
	        	// Each mono sample takes two bytes, so seconds = bytes / 2 / rate, truncated. At a
	        	// rate of 8000, a 40000-byte file gives 2.
	        	totalTime = fileLength / 2 / AudioRecorderThread.SAMPLE_RATE;
	        	int totalReadBytes = 0;
	        	
	        	for (; (!stopRequested && totalReadBytes < fileLength); ) {
	        		int bytesRead = fileIn.read(buffer, 0, bufferSize);
	        		
	        		// swap the byte order of each 16-bit sample
	        		for (int i = 0; i < bytesRead; i+=2) {
	        			byte b = buffer[i];
		        		buffer[i] = buffer[i + 1];
		        		buffer[i + 1] = b;
	        		}
	        		
	        		// This check comes after the swap, which does nothing for -1 because 0 < -1 is
	        		// false. Reaching the end of the stream leaves the loop before anything is
	        		// written.
	        		if (bytesRead == -1) {
						break;
					}
				
					track.write(buffer, 0, bytesRead);
					totalReadBytes += bytesRead;
	        	
					elapsedTime = totalReadBytes / 2 / AudioRecorderThread.SAMPLE_RATE;
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putInt("TOTAL_TIME", totalTime);
					bundle.putInt("ELAPSED_TIME", elapsedTime);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
					
				track.stop();
				track.release();
				
				// Only a run that was not stopped sends the message that sets the play button
				// state and resets the elapsed time to 0.
				if (!stopRequested) {
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putBoolean("PLAY_BUTTON_STATE", true);
					bundle.putInt("TOTAL_TIME", totalTime);
					bundle.putInt("ELAPSED_TIME", 0);	
					
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
	        }
	        
			fileIn.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A failure part-way still closes the file and releases the track, which stops it.
			try {
				if (fileIn != null) {
					fileIn.close();
				}
			} catch (IOException closeFailure) {
				closeFailure.printStackTrace();
			}
			if (track != null) {
				track.release();
			}
		}
    }
}
