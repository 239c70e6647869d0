/*
 * Keeps an ordered list of CertSource values and wraps each one in a FlagReader when it is added.
 * It offers indexed access, clearing, copying, iteration and a membership test.
 */
package app.crypto.certificate;

import app.array.SystemArray;
import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.collections.IndexedCollection;
import app.collections.ResettableIterable;

import java.util.Iterator;

public final class ExtensionStore implements IndexedCollection, ResettableIterable {
    private GrowableList entries = new GrowableList();

    @Override
	public final Object getLock() {
        // Returns the inner list's lock, not this store.
        return this.entries.self();
    }

    /**
     * Entries are added only through add, so each one is a FlagReader; the wrapper is returned,
     * not the source.
     */
    public final FlagReader getEntry(int index) {
        return (FlagReader) this.entries.get4(index);
    }

    public final void clear() {
        this.entries.clear();
    }

    public final void add(CertSource source) {
        this.entries.add4(new FlagReader(source));
    }

    @Override
	public final Iterator iterator() {
        return resettableIterator();
    }

    @Override
	public final void copyTo(SystemArray target, int index) {
        this.entries.copyTo(target, index);
    }

    @Override
	public final SequenceIterator resettableIterator() {
        return new SequenceIterator(this.entries);
    }

    @Override
	public final int size() {
        return this.entries.size();
    }

    /**
     * Compares with CertSource.matches against each wrapper's source, in insertion order; a null
     * source throws once the store has any entries.
     */
    public final boolean contains(CertSource source) {
        for (int i = 0; i < this.entries.size(); i++) {
            if (source.matches(ObjectUtil.cast(this.entries.get4(i), FlagReader.class).getSource())) {
                return true;
            }
        }
        return false;
    }
}
