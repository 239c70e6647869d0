package app.document.page.layout;

import app.mapping.IntMap;
import lib.common.data.Element3;
import lib.common.data.ItemDescriptor;
import lib.common.data.NamedMetric;
import lib.common.data.Offsets;
import lib.common.data.TypedLink;

/**
 * The objects defined by EMF+ object records, by slot: a definition replaces any earlier object
 * in its slot, and drawing records read the slot back as the object kind they expect. An empty
 * slot reads as null.
 */
public class ObjectTable {
    private final IntMap<Integer, Element3> entries = new IntMap<Integer, Element3>();

    public Element3 get(int index) {
        return entries.get(index);
    }

    public void setEntry(int index, Element3 value) {
        entries.put(index, value);
    }

    /**
     * The pen in the slot.
     */
    public ItemDescriptor getItem(int index) {
        return (ItemDescriptor) get(index);
    }

    /**
     * The brush in the slot.
     */
    public TypedLink getRaw(int index) {
        return (TypedLink) get(index);
    }

    /**
     * The font in the slot.
     */
    public NamedMetric getDescriptor(int index) {
        return (NamedMetric) get(index);
    }

    /**
     * The point offsets in the slot.
     */
    public Offsets getOffsets(int index) {
        return (Offsets) get(index);
    }
}
