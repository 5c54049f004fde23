/*
 * Base thread with a stop flag that run polls; requestStop neither interrupts the thread nor waits
 * for it.
 */
package unnamed;

/**
 * Thread whose work loop checks stopRequested and ends once requestStop has been called.
 */
public abstract class StoppableThread extends Thread {
	/**
	 * volatile, so a flag set on another thread is seen by the running loop.
	 */
	protected volatile boolean stopRequested = false;

	public void requestStop() {
		stopRequested = true;
	}
}
