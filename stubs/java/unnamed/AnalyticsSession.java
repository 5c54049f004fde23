package unnamed;

import android.content.Context;

/**
 * Stand-in for the analytics service: sessions and crashes are written to the log through
 * DebugLog instead of being sent anywhere.
 */
public final class AnalyticsSession {
	private static final String TAG = "AnalyticsSession";

	static final AnalyticsSession crashReporter = new AnalyticsSession();

	private boolean active;

	/**
	 * Installs the crash handler unless it is already the default one, then starts the session.
	 */
	public static synchronized void onStartSession(Context context) {
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler());
		}
		new SessionStartTask(crashReporter, context).run();
	}

	public static synchronized void onEndSession(Context context) {
		new SessionFlagTask(crashReporter, context, false).run();
		new SessionTask(crashReporter).run();
	}

	void logException(Throwable e) {
		DebugLog.logError(TAG, "uncaught exception", e);
	}

	void setSessionFlag(Context context, boolean active) {
		this.active = active;
		DebugLog.logDebug(TAG, context.getPackageName() + (active ? " session active" : " session ended"));
	}

	void startSession() {
		active = true;
		DebugLog.logDebug(TAG, "session started");
	}

	void processSession() {
		DebugLog.logDebug(TAG, active ? "session still active" : "session closed");
	}
}
