/*
 * Visitor that copies a CacheEntry's 10 bytes back into its SampleBank buffer. The entry's index
 * is looked up in indexByEntry, and the bytes go to offset 2 + index*10, so index 3 lands at
 * offset 32.
 */
package lib.common.resources;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

final class EntryListener extends AbstractVisitor {
    private SampleBank bank;

    EntryListener(SampleBank sampleBank) {
        bank = sampleBank;
    }

    @Override
    public final void visit(Object source, Sentinel2 sentinel) {
        CacheEntry entry = (CacheEntry) source;
        int index = this.bank.indexByEntry.get(entry);
        System.arraycopy(entry.getBytes(), 0, this.bank.getData(), 2 + index * 10, 10);
    }
}
