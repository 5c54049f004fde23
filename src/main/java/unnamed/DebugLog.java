/*
 * Wraps android.util.Log debug, error and warning calls behind one static switch. When disabled is
 * true, each method skips logging and returns 0; otherwise it returns whatever Log returns. The
 * methods are package-private, so only classes in this package can call them.
 */
package unnamed;

import android.util.Log;

public final class DebugLog {
	
    // When true, all logging is suppressed.
    private static boolean disabled = false;

    static int logDebug(final String tag, final String msg) {
        return disabled ? 0 : Log.d(tag, msg);
    }
    
    static int logError(final String tag, final String msg) {
        return disabled ? 0 : Log.e(tag, msg);
    }
    
    static int logDebug(final String tag, final String msg, final Throwable e) {
        return disabled ? 0 : Log.d(tag, msg, e);
    }
    
    static int logError(final String tag, String msg, final Throwable e) {
        return disabled ? 0 : Log.e(tag, msg, e);
    }

    static int logWarning(final String tag, final String msg) {
        return disabled ? 0 : Log.w(tag, msg);
    }
}
