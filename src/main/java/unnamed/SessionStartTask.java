/*
 * Runnable that calls startSession on the AnalyticsSession it was built with, each time it is run.
 */
package unnamed;

import android.content.Context;

final class SessionStartTask implements Runnable {
   private AnalyticsSession manager;
   private Context context;

   SessionStartTask(AnalyticsSession session, Context context) {
      this.manager = session;
      this.context = context;
   }

   @Override
   public final void run() {
      this.manager.startSession();
   }
}
