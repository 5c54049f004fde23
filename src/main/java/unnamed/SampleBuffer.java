/*
 * Ring buffer of 441000 16-bit samples. write() stores samples and wraps, keeping only the newest
 * once the buffer is full. finish() switches to reading, and read() then returns samples oldest
 * first. getCount() gives how many samples are valid.
 */
package unnamed;

public final class SampleBuffer {
	private short[] buffer;
	private int index;
	private int count;
	private boolean full;
	private boolean finished;
	
	public SampleBuffer() {
		buffer = new short[441000];
		index = 0;
		count = 0;
		full = false;
		finished = false;
	}
	
	public final int getCount() {
		return count;
	}
	
	public final void write(short sample) {
		if (finished) {
			throw sneakyThrow(new Exception());
		}
		
		buffer[index++] = sample;
		
		if (index == buffer.length) {
			index = 0;
			full = true;
		}
	}
	
	public final short read() {
		if (!finished) {
			throw sneakyThrow(new Exception());
		}
		
		short sample = buffer[index++];
			
		if (index == buffer.length) {
			index = 0;
		}
			
		return sample;
	}
	
	/**
	 * When the buffer is full, index already points at the oldest sample, so reading starts there.
	 * Otherwise reading restarts at 0.
	 */
	public final void finish() {
		finished = true;
		
		if (full) {
			count = buffer.length;
		} else {
			count = index;
			index = 0;
		}
	}
	
	// throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
