package com.android.vending.licensing;

/**
 * Stand-in for the licence checker. This app starts no check, and this stand-in binds no service,
 * so there is never a connection for a() to release.
 */
public final class g {
	/** Ends the checker's connection to the licence service; with none bound it has nothing to do. */
	public synchronized void a() {
	}
}
