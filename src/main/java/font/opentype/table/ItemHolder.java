/*
 * Wraps a list of FontEntryPair items; the list passed to the constructor replaces the empty
 * default.
 */
package font.opentype.table;

import app.collections.dictionary.ObjectList;

final class ItemHolder {
   private ObjectList<FontEntryPair> items = new ObjectList<FontEntryPair>();

   ItemHolder(ObjectList<FontEntryPair> items) {
      this.items = items;
   }
}
