package packet.registry;

import app.mapping.IntMap;
import app.mapping.KeyValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TimedPair;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntRange;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.NodeStats;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Entity2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TimedValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.GridHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ValueCounter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ShortRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.StateHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.RecordData;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.RecordHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ObjectHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntProperty;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntSlot;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ReferenceHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.EmptyRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.MixedRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ShortCell;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.CounterSubclass;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.RefArrayHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ShortRecord2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntCell;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ReferenceRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.DelegatingIntHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntBox;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ShortValueBox;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ShortSubRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.DualRefHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.PlainRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.AttributeRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.IntWrapper;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ShortRecord3;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.LabelRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Counter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.LinkHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.NestedValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Cell;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Range;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Tally;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.SlotPair;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.PlainRecord2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Sequence;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ExtendedCell;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.LevelRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.EmptyTable;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.PriorityRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.VersionedRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TableLeaf;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.PairLeaf;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Weight;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.PlainEntry;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TableStub;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.TableSpacer;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Timing;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.RowHandler;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ChecksumRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BufferRecord;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.CellArray;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Counter2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Range2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Marker;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.ExtendedRefHolder;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BoundCounter;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Multiplier;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Quest;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Grid2;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.BaseValue;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Effect;
import ILil.IL1Iii.IL1Iii.u4e28lilI.model.Selector2;
import app.array.Disposable2;
import core.reflect.errors.TargetInvocationException;
import app.dex.util.access.TypeUtil;

public final class PacketRegistry {

    // Type codes mapped to the classes that implement them.
    public static final IntMap<Short, Class> packetTypes = new IntMap<>();
    
    static {
        // Each code must appear once. idOf compares classes by identity, so a class listed under
        // two codes returns whichever code its iteration reaches first. Code 0 is a real entry
        // (BaseRecord), so idOf gives 0 for it, never -1.
        packetTypes.put((short) 2610, LabelRecord.class); packetTypes.put((short) 524, TableStub.class); packetTypes.put((short) 523, ExtendedRefHolder.class); packetTypes.put((short) 259, PriorityRecord.class); packetTypes.put((short) 258, LevelRecord.class); packetTypes.put((short) 262, ShortCell.class);
        packetTypes.put((short) 302, Sequence.class); packetTypes.put((short) 521, ChecksumRecord.class); packetTypes.put((short) 260, Counter.class); packetTypes.put((short) 1574, RowHandler.class); packetTypes.put((short) 762, LinkHolder.class); packetTypes.put((short) 764, ILil.IL1Iii.IL1Iii.u4e28lilI.model.BufferHolder.class); packetTypes.put((short) 763, Entity2.class); packetTypes.put((short) 804, CellArray.class); packetTypes.put((short) 1336, GridHolder.class);
        packetTypes.put((short) 805, RefArrayHolder.class); packetTypes.put((short) 532, Effect.class); packetTypes.put((short) 531, TableLeaf.class); packetTypes.put((short) 30, EmptyRecord.class); packetTypes.put((short) 295, ShortValueBox.class); packetTypes.put((short) 1046, Selector2.class); packetTypes.put((short) 301, BoundCounter.class); packetTypes.put((short) 496, DelegatingIntHolder.class); packetTypes.put((short) 247, RecordHolder.class); packetTypes.put((short) 564, IntProperty.class);
        packetTypes.put((short) 53, PlainRecord.class); packetTypes.put((short) 55, IntSlot.class); packetTypes.put((short) 522, Range2.class); packetTypes.put((short) 513, Weight.class); packetTypes.put((short) 263, Counter2.class); packetTypes.put((short) 1051, StateHolder.class); packetTypes.put((short) 1048, CounterSubclass.class); packetTypes.put((short) 2881, RecordData.class); packetTypes.put((short) 300, NestedValue.class); packetTypes.put((short) 264, ValueCounter.class); packetTypes.put((short) 313, IntWrapper.class);
        packetTypes.put((short) 322, VersionedRecord.class); packetTypes.put((short) 329, Tally.class); packetTypes.put((short) 529, ReferenceRecord.class); packetTypes.put((short) 544, TableSpacer.class); packetTypes.put((short) 552, IntRange.class); packetTypes.put((short) 561, Multiplier.class); packetTypes.put((short) 525, EmptyTable.class); packetTypes.put((short) 526, ReferenceHolder.class); packetTypes.put((short) 527, Quest.class); packetTypes.put((short) 1040, ShortRecord2.class); packetTypes.put((short) 1042, ShortSubRecord.class);
        packetTypes.put((short) 1045, PairLeaf.class); packetTypes.put((short) 1049, Grid2.class); packetTypes.put((short) 1065, Timing.class); packetTypes.put((short) 1078, IntCell.class); packetTypes.put((short) 1313, Marker.class); packetTypes.put((short) 1352, AttributeRecord.class); packetTypes.put((short) 1055, IntValue.class); packetTypes.put((short) 1564, Range.class); packetTypes.put((short) 1565, MixedRecord.class); packetTypes.put((short) 2074, SlotPair.class); packetTypes.put((short) 2851, Cell.class);
        packetTypes.put((short) 298, IntBox.class); packetTypes.put((short) 299, IntHolder.class); packetTypes.put((short) 2071, TimedPair.class); packetTypes.put((short) 2096, DualRefHolder.class); packetTypes.put((short) 2338, ExtendedCell.class); packetTypes.put((short) 3379, NodeStats.class); packetTypes.put((short) 2368, ShortRecord.class); packetTypes.put((short) 3907, ShortRecord3.class); packetTypes.put((short) 505, BufferRecord.class); packetTypes.put((short) 1791, ObjectHolder.class); packetTypes.put((short) 261, PlainRecord2.class); packetTypes.put((short) 0, BaseRecord.class);
    }


    // Unknown codes fall back to a PlainEntry.
    public static BaseValue createPacket(TimedValue paramBits) {
        IntMap<Short, Class> types = packetTypes;
        // The code is looked up twice, once here and once in get. A code absent from the table
        // skips reflection entirely.
        if (types.containsKey(paramBits.getCode())) {
            Class type = types.get(paramBits.getCode());
            try {
                // Needs an accessible no-argument constructor on every registered class. A class
                // that is not a Packet fails here with a ClassCastException. Any exception the
                // constructor itself throws passes through unwrapped.
                return (BaseValue) type.newInstance();
            } catch (InstantiationException e) {
                // The checked reflection failures are rethrown as TargetInvocationException with
                // the original as cause, so callers handle one type.
                throw new TargetInvocationException(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new TargetInvocationException(e.getMessage(), e);
            }
        }
        // PlainEntry has no code in the table, so idOf on the packet returned here gives -1.
        // Creating from code 9999 and asking its id back does not round-trip.
        return new PlainEntry();
    }

    /**
     * Reverse of createPacket by linear scan over every entry, so cost grows with the table.
     * Matching is by exact runtime class: an instance of a subclass matches only its own entry,
     * never its parent's.
     */
    public static short idOf(BaseValue packet) {
        IntMap.EntryIterator iterator = packetTypes.entryIterator();
        try {
            while (iterator.hasNext()) {
                KeyValue entry = (KeyValue) iterator.next();
                // Reference comparison is enough because each Class object is unique per loader. A
                // class loaded twice would not match.
                if (entry.getValue() == packet.getClass()) {
                    return (Short) entry.getKey();
                }
            }
            // -1 is a sentinel for an unregistered class. It cannot collide with a real code,
            // since every code in the table is zero or positive.
            return -1;
        } finally {
            // The iterator is released once the lookup is done.
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class)) {
                // Runs on both the found and not-found paths, including when the return happens
                // from inside the loop.
                iterator.dispose();
            }
        }
    }
}
