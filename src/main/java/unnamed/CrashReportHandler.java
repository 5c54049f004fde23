/*
 * Sends an uncaught exception to the analytics crash reporter, then passes it to the default
 * handler that was set when this object was built. A failure while logging is logged in turn and
 * does not stop the hand-off.
 */
package unnamed;

final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
   private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

   CrashReportHandler() {
   }

   @Override
   public final void uncaughtException(Thread thread, Throwable e) {
      try {
         AnalyticsSession.crashReporter.logException(e);
      } catch (Throwable e2) {
         DebugLog.logError("FlurryAgent", "", e2);
      }

      if (this.defaultHandler != null) {
         this.defaultHandler.uncaughtException(thread, e);
      }

   }
}
