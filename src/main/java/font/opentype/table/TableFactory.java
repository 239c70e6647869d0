/*
 * Supplies Pivot's metrics state through toPath; this class returns a new StateHolder on every
 * call.
 */
package font.opentype.table;

class TableFactory {
   public StateHolder toPath() {
      return new StateHolder();
   }
}
