/*
 * Maps short record codes to parser objects through a table filled once in a static initializer
 * when the class is first loaded, and returns the parser for a given code. Both fields are private
 * and nothing in the class changes the table after the initializer, so lookups only read it. Each
 * code is bound to a single instance, so every lookup of that code returns the same parser object,
 * and any state that object holds is shared by all callers. A code with no entry resolves to one
 * shared SetFlagOnNode object instead of null.
 */
package app.core.internal.imaging.formats.common.registry2;

import app.format.parser.core.ui.tag.readers.DualSettingFilter;
import app.format.parser.core.ui.tag.readers.SingleSettingFilter;
import app.format.parser.core.ui.tag.readers.ConditionalSettingFilter;
import app.format.parser.core.ui.tag.readers.PlainSettingFilter;
import app.format.parser.core.ui.tag.readers.WrapFilter;
import app.format.parser.core.ui.tag.readers.OffsetSettingFilter;
import app.format.parser.core.ui.tag.readers.GuardedSettingFilter;
import app.format.parser.core.ui.tag.readers.ArrayWrapHandler;
import app.format.parser.core.ui.tag.readers.DualWrapHandler;
import app.format.parser.core.ui.tag.readers.GuidDispatchHandler;
import app.format.parser.core.ui.tag.readers.SimpleWrapHandler;
import app.format.parser.core.ui.tag.readers.ConditionalHandler;
import app.format.parser.core.ui.tag.readers.NestedConditionalHandler;
import app.format.parser.core.ui.tag.readers.PairSetHandler;
import app.format.parser.core.ui.tag.readers.ConditionalPairHandler;
import app.format.parser.core.ui.tag.readers.ReplaceHandler;
import app.format.parser.core.ui.tag.readers.ObjectWriteFilter;
import app.format.parser.core.ui.tag.readers.WrapperFilter;
import app.format.parser.core.ui.tag.readers.StreamWriteFilter;
import app.format.parser.core.ui.tag.readers.NumberWriteFilter;
import app.format.parser.core.ui.tag.readers.DictWrapFilter;
import app.format.parser.core.ui.tag.readers.ArrayWrapFilter;
import app.format.parser.core.ui.tag.readers.FieldWriteFilter;
import app.format.parser.core.ui.tag.readers.SetFlagOnNode;
import app.format.parser.core.ui.tag.readers.ListWrapFilter;
import app.format.parser.core.ui.tag.readers.RefWriteFilter;
import app.format.parser.core.ui.tag.readers.ObjectDispatchFilter;
import app.format.parser.core.ui.tag.readers.StringWrapFilter;
import app.format.parser.core.ui.tag.readers.ObjectReadFilter;
import app.format.parser.core.ui.tag.readers.ScrambleArrayEntries;
import app.format.parser.core.ui.tag.readers.ApplyConditionalOp;
import app.format.parser.core.ui.tag.readers.ConfigureWrapper;
import app.format.parser.core.ui.tag.readers.WrapInstance;
import app.format.parser.core.ui.tag.readers.ReplaceWithDerived;
import app.format.parser.core.ui.tag.readers.SetValueFromResult;
import app.format.parser.core.ui.tag.readers.SetValueFromCounter;
import app.format.parser.core.ui.tag.readers.ApplyConditionalValue;
import app.format.parser.core.ui.tag.readers.WrapWithOuter;
import app.format.parser.core.ui.tag.readers.AppendResult;
import app.format.parser.core.ui.tag.readers.WrapWithSecondary;
import app.format.parser.core.ui.tag.readers.ConfigureAll;
import app.format.parser.core.ui.tag.readers.ApplyFinalFlags;
import app.format.parser.core.ui.tag.readers.WrapNodeWithContext;
import app.format.parser.core.ui.tag.readers.WrapNodeSimple;
import app.format.parser.core.ui.tag.readers.WrapNodeAlt;
import app.format.parser.core.ui.tag.readers.ApplyNodeEdits;
import app.format.parser.core.ui.tag.readers.ApplyConditionalEdits;
import app.format.parser.core.ui.tag.readers.WrapNodeWithField6Reader;
import app.format.parser.core.ui.tag.readers.AttachNodeChild;
import app.format.parser.core.ui.tag.readers.ApplyTypedEdits;
import app.format.parser.core.ui.tag.readers.ApplyEditsWithFlag;
import app.format.parser.core.ui.tag.readers.ApplyClassEdits;
import app.format.parser.core.ui.tag.readers.ApplyConditionalFlags;
import app.format.parser.core.ui.tag.readers.ChainedSettingFilter;
import app.format.parser.core.ui.tag.readers.SwappedSettingFilter;
import app.mapping.IntMap;
import lib.common.internal.registry2.RecordParser;
import app.format.parser.core.ui.tag.readers.AppendResult;
import app.format.parser.core.ui.tag.readers.WrapNodeAlt;
import app.format.parser.core.ui.tag.readers.ApplyFinalFlags;
import app.format.parser.core.ui.tag.readers.ConfigureAll;
import app.format.parser.core.ui.tag.readers.ApplyConditionalEdits;
import app.format.parser.core.ui.tag.readers.ApplyNodeEdits;
import app.format.parser.core.ui.tag.readers.WrapNodeSimple;
import app.format.parser.core.ui.tag.readers.WrapNodeWithContext;
import app.format.parser.core.ui.tag.readers.WrapWithSecondary;

/**
 * Has only static members, so an instance carries no state and every lookup goes through the
 * class-level table.
 */
public final class ChunkHandler {
    // Returned for record codes that have no registered parser
    private static SetFlagOnNode fallback = new SetFlagOnNode();
    /**
     * Keys are boxed Short values; getParser boxes its primitive argument with Short.valueOf, so a
     * lookup hits only when the stored key has the same numeric value, which the short casts in
     * the initializer keep consistent.
     */
    private static IntMap<Short, RecordParser> parsers = new IntMap<>();

    static {
        // Fifty-four entries with distinct keys from 16385 to 16442, leaving 16389, 16390, 16391
        // and 16439 unregistered, so those four codes and any value outside the range get the
        // fallback. Every literal is below 32767, so the short cast keeps its value; a code above
        // that would wrap to a negative short and be stored under a different key.
        parsers.put((short) 16437, new PairSetHandler());
        parsers.put((short) 16433, new StringWrapFilter());
        parsers.put((short) 16435, new WrapInstance());
        parsers.put((short) 16434, new SimpleWrapHandler());
        parsers.put((short) 16436, new ListWrapFilter());
        parsers.put((short) 16387, new AppendResult());
        parsers.put((short) 16386, new WrapNodeAlt());
        parsers.put((short) 16388, new WrapWithOuter());
        parsers.put((short) 16385, new ApplyFinalFlags());
        parsers.put((short) 16393, new RefWriteFilter());
        parsers.put((short) 16402, new ReplaceHandler());
        parsers.put((short) 16409, new NestedConditionalHandler());
        parsers.put((short) 16407, new ApplyEditsWithFlag());
        parsers.put((short) 16408, new ApplyTypedEdits());
        parsers.put((short) 16438, new ConfigureAll());
        parsers.put((short) 16399, new ApplyConditionalValue());
        parsers.put((short) 16410, new DualWrapHandler());
        parsers.put((short) 16411, new ApplyConditionalEdits());
        parsers.put((short) 16397, new ConditionalPairHandler());
        parsers.put((short) 16405, new SetValueFromCounter());
        parsers.put((short) 16401, new ApplyConditionalFlags());
        parsers.put((short) 16395, new ConditionalHandler());
        parsers.put((short) 16412, new StreamWriteFilter());
        parsers.put((short) 16406, new ObjectWriteFilter());
        parsers.put((short) 16398, new ConditionalSettingFilter());
        parsers.put((short) 16404, new OffsetSettingFilter());
        parsers.put((short) 16400, new ApplyNodeEdits());
        parsers.put((short) 16396, new ApplyConditionalOp());
        parsers.put((short) 16394, new ObjectDispatchFilter());
        parsers.put((short) 16403, new SetValueFromResult());
        parsers.put((short) 16392, new ObjectReadFilter());
        // 16440 has a parser while 16439 does not, so a lookup of 16439 gets the fallback even
        // though its neighbours are registered.
        parsers.put((short) 16440, new GuidDispatchHandler());
        parsers.put((short) 16414, new WrapNodeSimple());
        parsers.put((short) 16419, new WrapNodeWithField6Reader());
        parsers.put((short) 16420, new WrapFilter());
        parsers.put((short) 16417, new ArrayWrapFilter());
        parsers.put((short) 16418, new WrapperFilter());
        parsers.put((short) 16413, new NumberWriteFilter());
        parsers.put((short) 16416, new WrapNodeWithContext());
        parsers.put((short) 16415, new WrapWithSecondary());
        parsers.put((short) 16423, new ApplyClassEdits());
        parsers.put((short) 16424, new SingleSettingFilter());
        parsers.put((short) 16425, new PlainSettingFilter());
        parsers.put((short) 16422, new ArrayWrapHandler());
        parsers.put((short) 16421, new SwappedSettingFilter());
        // 16442 is the highest registered code; any larger value resolves to the fallback.
        parsers.put((short) 16442, new ScrambleArrayEntries());
        parsers.put((short) 16441, new ConfigureWrapper());
        parsers.put((short) 16428, new FieldWriteFilter());
        parsers.put((short) 16427, new DictWrapFilter());
        parsers.put((short) 16431, new ReplaceWithDerived());
        parsers.put((short) 16430, new ChainedSettingFilter());
        parsers.put((short) 16432, new GuardedSettingFilter());
        parsers.put((short) 16426, new AttachNodeChild());
        parsers.put((short) 16429, new DualSettingFilter());
    }

    /**
     * Returns the registered parser for the code, or the shared fallback when the code has no
     * entry, so callers never receive null from this method for an unknown code. For example,
     * getParser((short) 16437) returns the PairSetHandler instance, while getParser((short) 16439)
     * returns the SetFlagOnNode fallback.
     */
    public static RecordParser getParser(short s) {
        // containsKey is checked before get so that an absent code yields the fallback; both calls
        // box the same value, so each call performs two lookups on the map.
        return parsers.containsKey(Short.valueOf(s)) ? parsers.get(Short.valueOf(s)) : fallback;
    }
}
