/*
 * Plain holder for one event's label, source, message and time.
 */
package unnamed;

final class EventRecord {
   public String label;
   public String source;
   public String message;
   public long time;

   EventRecord() {
   }
}
