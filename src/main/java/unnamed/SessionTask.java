/*
 * Runnable that calls processSession on its AnalyticsSession each time it runs.
 */
package unnamed;

final class SessionTask implements Runnable {
   private AnalyticsSession manager;

   SessionTask(AnalyticsSession session) {
      this.manager = session;
   }

   @Override
   public final void run() {
      this.manager.processSession();
   }
}
