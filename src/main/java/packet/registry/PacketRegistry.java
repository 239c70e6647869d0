/*
 * Maps short type codes to model classes and converts in both directions. createPacket reads the
 * code from a TimedValue, looks it up in the static packetTypes table and builds the matching
 * class through its no-argument constructor. idOf scans the same table to recover the code for an
 * object's exact class. The table is filled in a static initializer before either method can run,
 * and neither method changes it. An unknown code yields a PlainEntry, and an unregistered class
 * yields -1.
 */
package packet.registry;

import app.mapping.IntMap;
import app.mapping.KeyValue;
import lib.common.model.TimedPair;
import lib.common.model.IntRange;
import lib.common.model.NodeStats;
import lib.common.model.Entity2;
import lib.common.model.TimedValue;
import lib.common.model.GridHolder;
import lib.common.model.ValueCounter;
import lib.common.model.ShortRecord;
import lib.common.model.StateHolder;
import lib.common.model.RecordData;
import lib.common.model.IntHolder;
import lib.common.model.RecordHolder;
import lib.common.model.ObjectHolder;
import lib.common.model.IntProperty;
import lib.common.model.IntSlot;
import lib.common.model.ReferenceHolder;
import lib.common.model.EmptyRecord;
import lib.common.model.MixedRecord;
import lib.common.model.IntValue;
import lib.common.model.ShortCell;
import lib.common.model.CounterSubclass;
import lib.common.model.RefArrayHolder;
import lib.common.model.BaseRecord;
import lib.common.model.ShortRecord2;
import lib.common.model.IntCell;
import lib.common.model.ReferenceRecord;
import lib.common.model.DelegatingIntHolder;
import lib.common.model.IntBox;
import lib.common.model.ShortValueBox;
import lib.common.model.ShortSubRecord;
import lib.common.model.DualRefHolder;
import lib.common.model.PlainRecord;
import lib.common.model.AttributeRecord;
import lib.common.model.IntWrapper;
import lib.common.model.ShortRecord3;
import lib.common.model.LabelRecord;
import lib.common.model.Counter;
import lib.common.model.LinkHolder;
import lib.common.model.NestedValue;
import lib.common.model.Cell;
import lib.common.model.Range;
import lib.common.model.Tally;
import lib.common.model.SlotPair;
import lib.common.model.PlainRecord2;
import lib.common.model.Sequence;
import lib.common.model.ExtendedCell;
import lib.common.model.LevelRecord;
import lib.common.model.EmptyTable;
import lib.common.model.PriorityRecord;
import lib.common.model.VersionedRecord;
import lib.common.model.TableLeaf;
import lib.common.model.PairLeaf;
import lib.common.model.Weight;
import lib.common.model.PlainEntry;
import lib.common.model.TableStub;
import lib.common.model.TableSpacer;
import lib.common.model.Timing;
import lib.common.model.RowHandler;
import lib.common.model.ChecksumRecord;
import lib.common.model.BufferRecord;
import lib.common.model.CellArray;
import lib.common.model.Counter2;
import lib.common.model.Range2;
import lib.common.model.Marker;
import lib.common.model.ExtendedRefHolder;
import lib.common.model.BoundCounter;
import lib.common.model.Multiplier;
import lib.common.model.Quest;
import lib.common.model.Grid2;
import lib.common.model.BaseValue;
import lib.common.model.Effect;
import lib.common.model.Selector2;
import app.array.Disposable2;
import core.reflect.errors.TargetInvocationException;
import app.dex.util.access.TypeUtil;

/**
 * Holds only static state and methods, so one registry table is shared by every caller instead of
 * one per instance.
 */
public final class PacketRegistry {

    // Type codes mapped to the classes that implement them.
    public static final IntMap<Short, Class> packetTypes = new IntMap<>();
    
    static {
        // Each literal is cast to short to match the map's Short key type; every value here lies
        // within a short's range of -32768 to 32767, so no cast changes a value.
        packetTypes.put((short) 2610, LabelRecord.class); packetTypes.put((short) 524, TableStub.class); packetTypes.put((short) 523, ExtendedRefHolder.class); packetTypes.put((short) 259, PriorityRecord.class); packetTypes.put((short) 258, LevelRecord.class); packetTypes.put((short) 262, ShortCell.class);
        packetTypes.put((short) 302, Sequence.class); packetTypes.put((short) 521, ChecksumRecord.class); packetTypes.put((short) 260, Counter.class); packetTypes.put((short) 1574, RowHandler.class); packetTypes.put((short) 762, LinkHolder.class); packetTypes.put((short) 764, lib.common.model.BufferHolder.class); packetTypes.put((short) 763, Entity2.class); packetTypes.put((short) 804, CellArray.class); packetTypes.put((short) 1336, GridHolder.class);
        packetTypes.put((short) 805, RefArrayHolder.class); packetTypes.put((short) 532, Effect.class); packetTypes.put((short) 531, TableLeaf.class); packetTypes.put((short) 30, EmptyRecord.class); packetTypes.put((short) 295, ShortValueBox.class); packetTypes.put((short) 1046, Selector2.class); packetTypes.put((short) 301, BoundCounter.class); packetTypes.put((short) 496, DelegatingIntHolder.class); packetTypes.put((short) 247, RecordHolder.class); packetTypes.put((short) 564, IntProperty.class);
        packetTypes.put((short) 53, PlainRecord.class); packetTypes.put((short) 55, IntSlot.class); packetTypes.put((short) 522, Range2.class); packetTypes.put((short) 513, Weight.class); packetTypes.put((short) 263, Counter2.class); packetTypes.put((short) 1051, StateHolder.class); packetTypes.put((short) 1048, CounterSubclass.class); packetTypes.put((short) 2881, RecordData.class); packetTypes.put((short) 300, NestedValue.class); packetTypes.put((short) 264, ValueCounter.class); packetTypes.put((short) 313, IntWrapper.class);
        packetTypes.put((short) 322, VersionedRecord.class); packetTypes.put((short) 329, Tally.class); packetTypes.put((short) 529, ReferenceRecord.class); packetTypes.put((short) 544, TableSpacer.class); packetTypes.put((short) 552, IntRange.class); packetTypes.put((short) 561, Multiplier.class); packetTypes.put((short) 525, EmptyTable.class); packetTypes.put((short) 526, ReferenceHolder.class); packetTypes.put((short) 527, Quest.class); packetTypes.put((short) 1040, ShortRecord2.class); packetTypes.put((short) 1042, ShortSubRecord.class);
        packetTypes.put((short) 1045, PairLeaf.class); packetTypes.put((short) 1049, Grid2.class); packetTypes.put((short) 1065, Timing.class); packetTypes.put((short) 1078, IntCell.class); packetTypes.put((short) 1313, Marker.class); packetTypes.put((short) 1352, AttributeRecord.class); packetTypes.put((short) 1055, IntValue.class); packetTypes.put((short) 1564, Range.class); packetTypes.put((short) 1565, MixedRecord.class); packetTypes.put((short) 2074, SlotPair.class); packetTypes.put((short) 2851, Cell.class);
        // Code 0 is registered like any other code, so a TimedValue whose code is 0 produces a
        // BaseRecord rather than the PlainEntry fallback.
        packetTypes.put((short) 298, IntBox.class); packetTypes.put((short) 299, IntHolder.class); packetTypes.put((short) 2071, TimedPair.class); packetTypes.put((short) 2096, DualRefHolder.class); packetTypes.put((short) 2338, ExtendedCell.class); packetTypes.put((short) 3379, NodeStats.class); packetTypes.put((short) 2368, ShortRecord.class); packetTypes.put((short) 3907, ShortRecord3.class); packetTypes.put((short) 505, BufferRecord.class); packetTypes.put((short) 1791, ObjectHolder.class); packetTypes.put((short) 261, PlainRecord2.class); packetTypes.put((short) 0, BaseRecord.class);
    }


    // Unknown codes fall back to a PlainEntry.
    public static BaseValue createPacket(TimedValue paramBits) {
        IntMap<Short, Class> types = packetTypes;
        // The containsKey check runs first, so a missing code goes straight to the fallback
        // instead of depending on what get returns for an absent key.
        if (types.containsKey(paramBits.getCode())) {
            Class type = types.get(paramBits.getCode());
            try {
                // newInstance calls the class's accessible no-argument constructor, so every
                // registered class needs one; the cast also requires each registered class to be a
                // BaseValue subtype, otherwise a ClassCastException is thrown and neither catch
                // clause handles it.
                return (BaseValue) type.newInstance();
            } catch (InstantiationException e) {
                // Both reflective failures are rethrown as TargetInvocationException with the
                // original exception kept as the cause, so callers deal with a single unchecked
                // wrapper type.
                throw new TargetInvocationException(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new TargetInvocationException(e.getMessage(), e);
            }
        }
        // Reached only when the code is absent from the table; for example a code of 9999 has no
        // entry, so it produces a new PlainEntry.
        return new PlainEntry();
    }

    /**
     * Reverse lookup that walks every entry until it finds a match, so its cost grows with the
     * table size; a BaseRecord instance returns 0, and a PlainEntry, which has no entry of its
     * own, returns -1.
     */
    public static short idOf(BaseValue packet) {
        IntMap.EntryIterator iterator = packetTypes.entryIterator();
        try {
            while (iterator.hasNext()) {
                KeyValue entry = (KeyValue) iterator.next();
                // Compares classes with == on getClass, so a subclass of a registered class does
                // not inherit its parent's code and falls through to -1.
                if (entry.getValue() == packet.getClass()) {
                    // The matched key is cast to Short and unboxed into the short return value.
                    return (Short) entry.getKey();
                }
            }
            // No entry uses -1 as its code, so this value marks a class that is not in the table.
            return -1;
        } finally {
            // The iterator is released once the lookup is done.
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class)) {
                // Because this call sits in finally, it runs both after an early return with a
                // matched code and on the -1 path.
                iterator.dispose();
            }
        }
    }
}
