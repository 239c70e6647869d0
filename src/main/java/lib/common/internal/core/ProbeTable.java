/*
 * Holds the state of a probing table as plain fields with accessors, plus three arrays sized in
 * the constructor: 97 slot objects and two 33-entry long arrays for hashes and keys. Nothing here
 * reads or changes the arrays beyond handing them out, so callers keep their contents and any link
 * between them through getSlots, getHashes and getKeys. ProbeSlot is a two-int value whose
 * equality and hash use both ints, and whose copy methods make separate instances.
 */
package lib.common.internal.core;

import app.arrays.dynamic.ObjectChecks;
import app.dex.util.access.ValueBase;

public class ProbeTable {
    private long keyLimit;
    private long bucketMask;
    private long tableSize;
    private int state;
    private long tagBits;
    private long[] hashes;
    private long probeCount;
    private long lastHash;
    private int probeStep;
    private long loadFactor;
    private long insertCount;
    private long[] keys;
    private ProbeSlot[] slots;

    /**
     * Each slot gets its own ProbeSlot, so a fresh table has no null slot entries; hashes and keys
     * start at zero.
     */
    public ProbeTable() {
        this.slots = new ProbeSlot[97];
        this.hashes = new long[33];
        this.keys = new long[33];
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i] = new ProbeSlot();
        }
    }

    /** Gets keyLimit. */
    public long getKeyLimit() {
        return this.keyLimit;
    }

    /** Sets keyLimit. */
    public void setKeyLimit(long value) {
        this.keyLimit = value;
    }

    /** Sets bucketMask. */
    public void setBucketMask(long value) {
        this.bucketMask = value;
    }

    /** Gets bucketMask. */
    public long getBucketMask() {
        return this.bucketMask;
    }

    /** Gets tableSize. */
    public long getTableSize() {
        return this.tableSize;
    }

    /** Sets tableSize. */
    public void setTableSize(long value) {
        this.tableSize = value;
    }

    /** Sets state. */
    public void setState(int value) {
        this.state = value;
    }

    /** Gets state. */
    public int getState() {
        return this.state;
    }

    /** Sets tagBits. */
    public void setTagBits(long value) {
        this.tagBits = value;
    }

    /** Gets tagBits. */
    public long getTagBits() {
        return this.tagBits;
    }

    /** Gets hashes. */
    public long[] getHashes() {
        // Returns the live array, not a copy, so a caller's writes change this table; getKeys and
        // getSlots behave the same way.
        return this.hashes;
    }

    /** Gets probeCount. */
    public long getProbeCount() {
        return this.probeCount;
    }

    /** Gets lastHash. */
    public long getLastHash() {
        return this.lastHash;
    }

    /** Sets lastHash. */
    public void setLastHash(long value) {
        this.lastHash = value;
    }

    /** Sets probeStep. */
    public void setProbeStep(int i) {
        this.probeStep = i;
    }

    /** Gets probeStep. */
    public int getProbeStep() {
        return this.probeStep;
    }

    /** Gets loadFactor. */
    public long getLoadFactor() {
        return this.loadFactor;
    }

    /** Sets loadFactor. */
    public void setLoadFactor(long i) {
        this.loadFactor = i;
    }

    /** Sets insertCount. */
    public void setInsertCount(long value) {
        this.insertCount = value;
    }

    /** Gets insertCount. */
    public long getInsertCount() {
        return this.insertCount;
    }

    /** Gets keys. */
    public long[] getKeys() {
        return this.keys;
    }

    /** Sets probeCount. */
    public void setProbeCount(long value) {
        this.probeCount = value;
    }

    /** Gets slots. */
    public ProbeSlot[] getSlots() {
        return this.slots;
    }

    /**
     * The keys are public and mutable, so a slot kept in a hash-based collection must not have
     * them changed while stored there, or its hashCode no longer matches.
     */
    public static class ProbeSlot extends ValueBase<ProbeSlot> {
        public int keyA;
        public int keyB;

        @Override
        public void accept(Object obj) {
            // Copies this slot's keys into the argument, not the reverse; an argument that is not
            // a ProbeSlot throws ClassCastException.
            copyTo((ProbeSlot) obj);
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectChecks.isSame(null, obj)) {
                return false;
            }
            if (ObjectChecks.isSame(this, obj)) {
                return true;
            }
            if (!(obj instanceof ProbeSlot)) {
                return false;
            }
            ProbeSlot other = (ProbeSlot) obj;
            // Equality needs both keys to match, which keeps it consistent with hashCode.
            return other.keyA == this.keyA && other.keyB == this.keyB;
        }

        @Override
        public int hashCode() {
            // XOR of both keys: (1, 2) and (2, 1) both hash to 3 without being equal, and any pair
            // with keyA equal to keyB hashes to 0.
            return this.keyA ^ this.keyB;
        }

        @Override
        public Object get() {
            // Returns a new copy, so changes to the result leave this slot alone.
            return copy();
        }

        public ProbeSlot copy() {
            ProbeSlot c = new ProbeSlot();
            // copyTo writes both keys into the new slot, giving an equal but separate instance.
            copyTo(c);
            return c;
        }

        public void copyTo(ProbeSlot dst) {
            dst.keyA = this.keyA;
            dst.keyB = this.keyB;
        }
    }
}
