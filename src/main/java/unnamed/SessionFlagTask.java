/*
 * Runnable that calls setSessionFlag on its AnalyticsSession, using the context and flag captured
 * when it was built, so that the call can be posted and run later.
 */
package unnamed;

import android.content.Context;

final class SessionFlagTask implements Runnable {
   private AnalyticsSession manager;
   private Context context;
   private boolean enabled;

   SessionFlagTask(AnalyticsSession session, Context context, boolean enabled) {
      this.manager = session;
      this.context = context;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      this.manager.setSessionFlag(this.context, this.enabled);
   }
}
