package ILil.IL1Iii.IL1Iii.u4e28lilI.data;

import lib.imaging.psd.core.geometry.IndexEntry;

/**
 * Stores the entry array by reference and does not copy it.
 */
public final class IndexArray extends Collection2 {
    private IndexEntry[] indices;

    public final IndexEntry[] getIndices() {
        return indices;
    }

    public final void setIndices(IndexEntry[] value) {
        indices = value;
    }
}
