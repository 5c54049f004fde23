/*
 * Mutable int box, so one value can be shared or passed back.
 */
package unnamed;

final class IntHolder {
   public int value;

   IntHolder() {
   }
}
