/*
 * Maps each 16-bit record type to one codec instance, built once when the class loads. Readers and
 * writers call getCodec with a record's type, and any type without an entry gets the shared
 * fallback codec.
 */
package emf.plus.records;

import app.mapping.IntMap;
import app.filter.ops.AngleNormalizeOp;
import app.filter.ops.ArrayFilter;
import app.filter.ops.ArrayHeaderCodec;
import app.filter.ops.BinaryOpRemapper;
import app.filter.ops.BlendFilter;
import app.filter.ops.BranchOp;
import app.filter.ops.BridgeBase;
import app.filter.ops.ConditionalOp;
import app.filter.ops.ConditionalWrapRule;
import app.filter.ops.ConstOpRemapper;
import app.filter.ops.ContrastFilter;
import app.filter.ops.CountedOp;
import app.filter.ops.DirectWrapper;
import app.filter.ops.FieldWrapOp;
import app.filter.ops.FrameHeader;
import app.filter.ops.GrayscaleFilter;
import app.filter.ops.IndexedCodec;
import app.filter.ops.IntWrapOp;
import app.filter.ops.InvertFilter;
import app.filter.ops.ItemWrapRule;
import app.filter.ops.ListCodec;
import app.filter.ops.ModeFilter;
import app.filter.ops.MultiFieldRule;
import app.filter.ops.NopRemapper;
import app.filter.ops.NullWrapper;
import app.filter.ops.ObjectDecoder;
import app.filter.ops.ObjectGuidDispatcher;
import app.filter.ops.ObjectWrapper;
import app.filter.ops.OpacityFilter;
import app.filter.ops.PairCodec;
import app.filter.ops.PairOpRemapper;
import app.filter.ops.PairWrapRule;
import app.filter.ops.PassFilter;
import app.filter.ops.PassthroughCodec;
import app.filter.ops.PlainWrapRule;
import app.filter.ops.PlainWrapper;
import app.filter.ops.ReferenceFilter;
import app.filter.ops.ReferenceWrapCodec;
import app.filter.ops.ReferenceWrapper;
import app.filter.ops.RefWrapOp;
import app.filter.ops.RotationFilter;
import app.filter.ops.SepiaFilter;
import app.filter.ops.ShiftFilter;
import app.filter.ops.SimpleWrapOp;
import app.filter.ops.SnapshotFilter;
import app.filter.ops.StrokeAttrFilter;
import app.filter.ops.StrokeStateFilter;
import app.filter.ops.SwapOpRemapper;
import app.filter.ops.SwitchRule;
import app.filter.ops.TimedOpRemapper;
import app.filter.ops.ThresholdFilter;
import app.filter.ops.TintFilter;
import app.filter.ops.UnaryOpRemapper;
import app.filter.ops.ValueWrapOp;
import app.filter.ops.ValueWrapRule;

public final class RecordRegistry
{
	/**
	 * Returned by getCodec for any type not in the map. It is one instance, so every unmapped
	 * record shares the same codec object.
	 */
	public static final OpacityFilter fallbackCodec = new OpacityFilter();

	/**
	 * Keyed by the record type as a boxed short, which is why getCodec takes a short and every key
	 * below is cast. Each type gets a single codec object that all lookups share.
	 */
	public static final IntMap<Short, RecordCodec> codecsByType = new IntMap<Short, RecordCodec>();

	/**
	 * Fills the map with 54 distinct types from 16385 to 16442. The types 16389, 16390, 16391 and
	 * 16439 have no entry, so getCodec sends them to the fallback codec. Each literal is below
	 * 32767, so the cast to short keeps its value unchanged. Every value is a new, non-null
	 * instance, so a lookup on a mapped type never yields null. Because the same instance serves
	 * every record of its type, a codec that keeps per-record state would carry it from one record
	 * to the next.
	 */
	static
	{
			codecsByType.put((short) 16437,		new BridgeBase());
			codecsByType.put((short) 16433,	new NullWrapper());

			codecsByType.put((short) 16435,        new InvertFilter());
			codecsByType.put((short) 16434, new PlainWrapRule());
			codecsByType.put((short) 16436,       new PassFilter());

			// Entry order plays no part in lookups. Only the type key decides which codec is
			// returned.
			codecsByType.put((short) 16387,      new ValueWrapOp());
			codecsByType.put((short) 16386,  new SepiaFilter());
			codecsByType.put((short) 16388,    new SimpleWrapOp());
			codecsByType.put((short) 16385,     new StrokeStateFilter());
			codecsByType.put((short) 16393,   new RefWrapOp());
			codecsByType.put((short) 16402,   new ValueWrapRule());
			codecsByType.put((short) 16409, new SwitchRule());
			codecsByType.put((short) 16407, new FrameHeader());
			codecsByType.put((short) 16408, new IndexedCodec());
			codecsByType.put((short) 16438,  new BlendFilter());
			codecsByType.put((short) 16399,  new ConditionalWrapRule());
			codecsByType.put((short) 16410,       new PairCodec());
			codecsByType.put((short) 16411,        new BranchOp());
			codecsByType.put((short) 16397,       new StrokeAttrFilter());
			codecsByType.put((short) 16405, new IntWrapOp());
			codecsByType.put((short) 16401,        new AngleNormalizeOp());
			codecsByType.put((short) 16395,       new ShiftFilter());
			codecsByType.put((short) 16412,     new TimedOpRemapper());
			codecsByType.put((short) 16406, new ModeFilter());
			codecsByType.put((short) 16398,	new ConstOpRemapper());
			codecsByType.put((short) 16404, new ContrastFilter());
			codecsByType.put((short) 16400,	new RotationFilter());
			codecsByType.put((short) 16396,	new ListCodec());
			codecsByType.put((short) 16394,	new ConditionalOp());

			// Each entry ties one type to one codec class. Moving an entry to another type changes
			// how records of both types are read and written.
			codecsByType.put((short) 16403,    new SnapshotFilter());
			codecsByType.put((short) 16392,        new ObjectDecoder());
			codecsByType.put((short) 16440,	new ObjectGuidDispatcher());

			// Grouping and spacing in this block have no effect on the map.
			codecsByType.put((short) 16414, new DirectWrapper());
			codecsByType.put((short) 16419, new GrayscaleFilter());
			codecsByType.put((short) 16420, new PassthroughCodec());
			codecsByType.put((short) 16417, new PlainWrapper());
			codecsByType.put((short) 16418, new NopRemapper());
			codecsByType.put((short) 16413, new PairOpRemapper());
			codecsByType.put((short) 16416, new TintFilter());
			codecsByType.put((short) 16415, new ThresholdFilter());
			codecsByType.put((short) 16423, new BinaryOpRemapper());
			codecsByType.put((short) 16424, new ReferenceFilter());
			codecsByType.put((short) 16425, new FieldWrapOp());
			codecsByType.put((short) 16422, new ArrayHeaderCodec());
			codecsByType.put((short) 16421, new ReferenceWrapper());
			codecsByType.put((short) 16442, new ArrayFilter());
			codecsByType.put((short) 16441, new MultiFieldRule());
			codecsByType.put((short) 16428,	new ObjectWrapper());
			codecsByType.put((short) 16427,	new ReferenceWrapCodec());
			codecsByType.put((short) 16431,	new ItemWrapRule());
			codecsByType.put((short) 16430,	new SwapOpRemapper());
			codecsByType.put((short) 16432,	new CountedOp());
			codecsByType.put((short) 16426,	new UnaryOpRemapper());
			codecsByType.put((short) 16429,	new PairWrapRule());

	}

	/**
	 * Lookups use the short value exactly as read from the header. Type 16437 returns the
	 * BridgeBase instance, while 16389 has no entry and returns fallbackCodec.
	 */
	public static RecordCodec getCodec(short recordType)
	{
		// Checking for the key first means an unknown type gets the fallback and not a missing
		// value.
		return codecsByType.containsKey(recordType)
			? codecsByType.get(recordType)
			: fallbackCodec;
	}
}
