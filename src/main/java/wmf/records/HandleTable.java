/*
 * Maps integer handles to chunk handlers in one of two modes chosen at construction. Extended mode
 * gives flagged handles to the first twenty objects and then keys records by their own value,
 * while plain mode reuses freed slots.
 */
package wmf.records;

import app.collections2.HashTable;
import app.dex.util.access.TypeUtil;
import app.exceptions.InvalidOperationException;

final class HandleTable {
   private static final int slotFlag;
   private int nextSlot;
   private final HashTable slots = new HashTable();
   private final boolean extended;

   HandleTable(boolean extended) {
      this.extended = extended;
   }

   final ChunkHandler getObject(int handle) {
      return (ChunkHandler)this.slots.getValue(handle);
   }

   final void addObject(ChunkHandler record) {
      int slot;
      if (this.extended) {
         if (this.slots.size() > 19) {
            slot = record.getValue();
         } else {
            // The new flagged handle is written back to the record.
            slot = this.nextSlot++ | slotFlag;
            record.setValue(slot);
         }
      } else if (record != null) {
         // Reuse the first free slot.
         for(slot = 0; slot < this.slots.size(); ++slot) {
            if (!this.slots.containsKey(slot)) {
               throw new InvalidOperationException("WMF Objects find slot error");
            }

            if (this.slots.getValue(slot) == null) {
               this.slots.setItem(slot, record);
               return;
            }
         }

         throw new InvalidOperationException("Object count is out of range.");
      } else {
         // A null record claims a new index, and that index can later be filled by a non-null
         // record.
         slot = this.nextSlot++;
      }

      this.slots.setItem(slot, record);
   }

   final void removeObject(int handle) {
      if (this.extended) {
         // Handles carrying slotFlag are kept.
         if ((handle & slotFlag) == slotFlag) {
            return;
         }

         this.slots.removeKey(handle);
      } else {
         // Only the value is set to null and the key is kept, so addObject can reuse the slot.
         this.slots.setItem(handle, (Object)null);
      }

   }

   static {
      slotFlag = TypeUtil.convert(2147483648L, 10);
   }
}
