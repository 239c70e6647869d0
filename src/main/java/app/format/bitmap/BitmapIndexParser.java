/*
 * Reads a binary block directory and a set of counted tables from one stream into the buffer held
 * by a TypeContext. readBlocks finds its marker, reads a list of (id, address) pairs, and runs the
 * handler for each known id in a fixed order, seeking to that id's address first. The static read
 * methods share one pattern: check a marker, skip 4 bytes, read a 16-bit count, let a clamp helper
 * bound it, create a slot table on the buffer, and fill slots 1 through count. Many of them jump
 * to an absolute offset and must restore the saved position afterward, because the next table
 * record is read from where the stream stood before the jump.
 */
package app.format.bitmap;

import app.mapping.IntMap;
import app.model.ValueWrapper;
import image.codec.blocks.BlockReadHelper;
import app.arrays.dynamic.ValueSetter;
import app.serial.context.TypeContext;
import app.exceptions.FormatException;
import app.net.packet.handler.BitPackingWriter;
import app.net.packet.handler.ItemHandler;
import app.net.packet.handler.ListHandler;
import app.net.packet.handler.LocationHandler;
import app.net.packet.handler.MountHandler;
import app.net.packet.handler.StatsHandler;
import app.net.packet.handler.UnsupportedHandler;
import app.model3.ShapeTransform;
import app.model3.StrokeSpec;
import app.model3.HeaderInfo;
import app.model3.IndexedSlots;
import app.model3.LineStyleSettings;
import app.model3.CellIndex;
import css.parse.StackFrameInterpreter;
import lib.common.internal.imaging.PrecisionReader;
import app.collections.primitive.IntList;
import app.pdf.model2.ValueEntry;
import xmp.model.XmpFloatValue;
import xmp.model.XmpTreeNode;
import app.io.streams.AsyncStream;

/**
 * Keeps one instance of each handler and interpreter per parser, so every table read through the
 * same parser reuses the same objects.
 */
public class BitmapIndexParser extends BlockReadHelper {
	final UnsupportedHandler unsupportedHandler = new UnsupportedHandler();
	final ItemHandler itemHandler = new ItemHandler();
	final ListHandler listHandler = new ListHandler();
	final LocationHandler locationHandler = new LocationHandler();
	final MountHandler mountHandler = new MountHandler();
	final StatsHandler statsHandler = new StatsHandler();
	final StackFrameInterpreter stackFrameInterpreter = new StackFrameInterpreter();
	final BitPackingWriter entityUpdateHandler = new BitPackingWriter();
	
	/**
	 * Called for index entries of type 17 and bitmap index entries of type 5, each time with the
	 * stream placed at that entry's target offset.
	 */
	final ValueSetter<TypeContext> valueSetter;
	
	public BitmapIndexParser(ValueSetter<TypeContext> valueSetter) {
		this.valueSetter = valueSetter;
	}
	
	/**
	 * Reads no bytes when the marker check fails and returns at once, as every read method here
	 * does.
	 */
	static void readStatsTable(BitmapIndexParser parser, TypeContext context) {
		if(!hasMarker(context, 0x6C746F72L))
			return;
		AsyncStream reflector = context.getReflector();
		// The second seek argument 1 moves relative to the current position, and 0 moves to an
		// absolute offset; the save-and-restore pairs in this class depend on this.
		reflector.seek(4, 1);
		// The count is passed as a one-element array so the clamp helper can replace it; the code
		// reads count[0] back afterward.
		int[] count = {context.getFactory().readUInt16()};
		parser.computeClamp(context, count, 12, 12, 1);
		int total = count[0] & 0xFFFF;
		context.getBuffer().setDataSlots(new IndexedSlots<>(HeaderInfo.class, total));
		// Slots are 1-based, so a count of 3 fills indices 1, 2 and 3, and a count of 0 skips the
		// loop.
		for(int i = 1; (i & 0xFFFF) <= total; i++)
			parser.processBlocksOf(HeaderInfo.class, context, parser.statsHandler, i);
	}
	
	static void readLocationTable(BitmapIndexParser parser, TypeContext context) {
		if(!hasMarker(context, 0x6E657072L))
			return;
		AsyncStream reflector = context.getReflector();
		reflector.seek(4, 1);
		int[] count = {context.getFactory().readUInt16()};
		parser.computeClamp(context, count, 10, 12, 1);
		int total = count[0] & 0xFFFF;
		context.getBuffer().setTransformSlots(new IndexedSlots<>(ShapeTransform.class, total));
		for(int i = 1; (i & 0xFFFF) <= total; i++)
			parser.processBlocksOf(ShapeTransform.class, context, parser.locationHandler, i);
	}
	
	/**
	 * Does nothing when the id has no address in the table; otherwise it seeks to the address,
	 * masked to an unsigned 32-bit value, and leaves the stream wherever the setter stops.
	 */
	private static void applyIfPresent(TypeContext context, int key, IntMap<Integer, Long> fixupTable, ValueSetter<TypeContext> setter) {
		if(fixupTable.containsKey(key)) {
			Long entryAddress = fixupTable.get(key);
			context.getReflector().seek(entryAddress & 0xFFFFFFFFL, 0);
			setter.setValue2(context);
		}
	}
	
	static void readIndexEntries(BitmapIndexParser parser, TypeContext context) {
		if(!hasMarker(context, 0x66657869L))
			return;
		context.getReflector().seek(4, 1);
		int[] count = {context.getFactory().readUInt16()};
		parser.clampByMode(context, count, 6, 8);
		int total = count[0] & 0xFFFF;
		context.getBuffer().setPivotSlots(new IndexedSlots<>(XmpTreeNode.class, total));
		for(int i = 1; (i & 0xFFFF) <= total; i++) {
			int index = i & 0xFFFF;
			// The entry is stored and made current before its fields are read, so a record whose
			// type isn't 17 leaves a blank XmpTreeNode in the table.
			context.getBuffer().setValueHolder(new XmpTreeNode());
			context.getBuffer().getPivotSlots().set(index, context.getBuffer().getNode());
			// version 2 prefixes each record with its size
			int recordSize;
			// In mode 2 each record begins with its own size. A size below the 6 bytes of offset
			// and type ends the whole table read, leaving the remaining slots unfilled.
			if(context.getFactory().getCoordinateMode() == 2) {
				recordSize = context.getFactory().readUInt16() & 0xFFFF;
				if(recordSize < 6)
					return;
			} else {
				recordSize = 0;
			}
			long offset = context.getFactory().readUInt32();
			long type = context.getFactory().readUInt16() & 0xFFFF;
			// Saves the position after the offset and type, so the absolute jump to a type-17
			// target can return here for the next record.
			long oldPos = context.getReflector().getPosition();
			if((type & 0xFFFFFFFFL) == 17L) {
				context.getReflector().seek(offset & 0xFFFFFFFFL, 0);
				parser.valueSetter.setValue2(context);
				context.getReflector().seek(oldPos, 0);
			}
			if(recordSize != 0) {
				AsyncStream reflector = context.getReflector();
				// Skips whatever the record holds beyond the 6 bytes already read; for example, a
				// size of 10 skips 4 more bytes.
				recordSize -= 6;
				reflector.seek(recordSize, 1);
			}
		}
	}
	
	/**
	 * Each record is 6 skipped bytes, then a 4-byte offset. The table slot takes the
	 * block the interpreter leaves open on the settings.
	 */
	static void readFrames(BitmapIndexParser parser, TypeContext context) {
		if(!hasMarker(context, 0x63707869L))
			return;
		context.getReflector().seek(4, 1);
		int[] count = {context.getFactory().readUInt16()};
		// The stream is never restored between records, so each record is read straight after the
		// previous one.
		clampToLimit(context, count, 8);
		int total = count[0] & 0xFFFF;
		context.getBuffer().setFillSlots(new IndexedSlots<>(ValueWrapper.class, total));
		for(int i = 1; (i & 0xFFFF) <= total; i++) {
			int index = i & 0xFFFF;
			context.getReflector().seek(6, 1);
			long offset = context.getFactory().readUInt32();
			long oldPos = context.getReflector().getPosition();
			context.getReflector().seek(offset & 0xFFFFFFFFL, 0);
			parser.stackFrameInterpreter.parse(context);
			context.getBuffer().getFillSlots().set(index, context.getSettings().endBlock());
			context.getReflector().seek(oldPos, 0);
		}
	}
	
	static void readPairs(BitmapIndexParser parser, TypeContext context) {
		if(!hasMarker(context, 0x61746F72L))
			return;
		AsyncStream reflector = context.getReflector();
		reflector.seek(4, 1);
		PrecisionReader reader = context.getFactory();
		int[] count = {reader.readUInt16()};
		// Each record is two 16-bit values read inline, and the second is stored as the column.
		clampToLimit(context, count, 4);
		int total = count[0] & 0xFFFF;
		IndexedSlots<CellIndex> pairs = new IndexedSlots<>(CellIndex.class, total);
		context.getBuffer().setCellSlots(pairs);
		for(int i = 1; (i & 0xFFFF) <= total; i++) {
			CellIndex pair = new CellIndex();
			pair.setRow(reader.readUInt16());
			pair.setColumn(reader.readUInt16());
			pairs.set(i & 0xFFFF, pair);
		}
	}
	
	static void readUnsupportedTable(BitmapIndexParser parser, TypeContext context) {
		if(!hasMarker(context, 0x6C747869L))
			return;
		AsyncStream reflector = context.getReflector();
		reflector.seek(4, 1);
		PrecisionReader reader = context.getFactory();
		// Another 4 bytes follow the count, and the offset list begins right after them.
		int rawCount = reader.readUInt16();
		reflector.seek(4, 1);
		int[] count = {rawCount};
		clampToLimit(context, count, 4);
		int total = count[0] & 0xFFFF;
		context.getBuffer().setEnumSlots(new IndexedSlots<>(LineStyleSettings.class, total));
		for(int i = 1; (i & 0xFFFF) <= total; i++) {
			// Offsets are read one by one from the table, so the position is saved before each
			// jump and restored after it.
			long offset = reader.readUInt32();
			long oldPos = reflector.getPosition();
			reflector.seek(offset & 0xFFFFFFFFL, 0);
			parser.processBlocksOf(LineStyleSettings.class, context, parser.unsupportedHandler, i);
			reflector.seek(oldPos, 0);
		}
	}
	
	static void readListTable(BitmapIndexParser parser, TypeContext context) {
		if(!hasMarker(context, 0x746F6472L))
			return;
		AsyncStream reflector = context.getReflector();
		reflector.seek(4, 1);
		int[] count = {context.getFactory().readUInt16()};
		parser.computeClamp(context, count, 2, 2, 1);
		int total = count[0] & 0xFFFF;
		context.getBuffer().setDashArrays(new IndexedSlots<>(int[].class, total));
		for(int i = 1; (i & 0xFFFF) <= total; i++)
			parser.processBlocksOf(IntList.class, context, parser.listHandler, i);
	}
	
	static void readItemTable(BitmapIndexParser parser, TypeContext context) {
		if(!hasMarker(context, 0x726C6372L))
			return;
		AsyncStream reflector = context.getReflector();
		reflector.seek(4, 1);
		int[] count = {context.getFactory().readUInt16()};
		parser.computeClamp(context, count, 2, 2, 2);
		int total = count[0] & 0xFFFF;
		context.getBuffer().setPatternSlots(new IndexedSlots<>(ValueEntry.class, total));
		for(int i = 1; (i & 0xFFFF) <= total; i++)
			parser.processBlocksOf(ValueEntry.class, context, parser.itemHandler, i);
	}
	
	static void readBitmapIndex(BitmapIndexParser parser, TypeContext context) {
		// Uses the same marker as readUnsupportedTable and readEntityUpdates, so whichever of
		// these runs handles the table.
		if(!hasMarker(context, 0x6C747869L))
			return;
		context.getReflector().seek(4, 1);
		int rawCount = context.getFactory().readUInt16();
		// version 2 prefixes each record with its size
		long recordSize;
		if(context.getFactory().getCoordinateMode() == 2) {
			recordSize = context.getFactory().readUInt16() & 0xFFFF;
			if(recordSize < 4L)
				return;
		} else {
			recordSize = 0L;
		}
		// The index type is read once and applies to every record in the table.
		int indexType = context.getFactory().readUInt16();
		int[] count = {rawCount};
		parser.clampByMode(context, count, 4, 4);
		int total = count[0] & 0xFFFF;
		context.getBuffer().setClipSlots(new IndexedSlots<>(XmpTreeNode.class, total));
		for(int i = 1; (i & 0xFFFF) <= total; i++) {
			int index = i & 0xFFFF;
			// Type 6 throws on the first record, type 5 reads an offset and fills a slot, and any
			// other type leaves the slot empty.
			if(indexType != 5) {
				if(indexType == 6)
					throw new FormatException("Bitmap index type = 6");
			} else {
				context.getBuffer().setValueHolder(new XmpTreeNode());
				context.getBuffer().getClipSlots().set(index, context.getBuffer().getNode());
				long offset = context.getFactory().readUInt32() & 0xFFFFFFFFL;
				long oldPos = context.getReflector().getPosition();
				context.getReflector().seek(offset, 0);
				parser.valueSetter.setValue2(context);
				context.getReflector().seek(oldPos, 0);
			}
			// In mode 2 this skips the record's bytes beyond a 4-byte offset; for example, a size
			// of 8 skips 4.
			if(recordSize > 0L)
				context.getReflector().seek(recordSize - 4L, 1);
		}
	}
	
	static void readFrameOffsets(BitmapIndexParser parser, TypeContext context) {
		if(!hasMarker(context, 0x67707869L))
			return;
		context.getReflector().seek(4, 1);
		int[] count = {context.getFactory().readUInt16()};
		parser.clampByMode(context, count, 16, 18);
		// Unlike the other methods, the count isn't masked here, but the loop compares both sides
		// masked to 16 bits, so the result is the same.
		int total = count[0];
		for(int i = 1; (i & 0xFFFF) <= (total & 0xFFFF); i++) {
			// version 2 prefixes each record with its size
			int recordSize;
			if(context.getFactory().getCoordinateMode() == 2) {
				recordSize = 0xFFFF & context.getFactory().readUInt16();
				// Each record holds a 4-byte offset and 12 further bytes, so a declared size below
				// 16 stops the read.
				if(recordSize < 16)
					return;
			} else {
				recordSize = 0;
			}
			long offset = context.getFactory().readUInt32();
			context.getReflector().seek(12, 1);
			long target = offset & 0xFFFFFFFFL;
			// 0 and 0xFFFFFFFF are skipped as empty offsets
			if(target != 0L && target != 0xFFFFFFFFL) {
				long oldPos = context.getReflector().getPosition();
				context.getReflector().seek(target, 0);
				parser.stackFrameInterpreter.parseEntry(context);
				context.getReflector().seek(oldPos, 0);
			}
			// Skips any bytes beyond the 16 already consumed; for example, a size of 20 skips 4.
			if(recordSize != 0) {
				AsyncStream reflector = context.getReflector();
				recordSize -= 16;
				reflector.seek(recordSize, 1);
			}
		}
	}
	
	static void readMountTable(BitmapIndexParser parser, TypeContext context) {
		if(!hasMarker(context, 0x74746F72L))
			return;
		AsyncStream reflector = context.getReflector();
		reflector.seek(4, 1);
		int[] count = {context.getFactory().readUInt16()};
		parser.computeClamp(context, count, 2, 2, 1);
		int total = count[0] & 0xFFFF;
		context.getBuffer().setBorderSlots(new IndexedSlots<>(StrokeSpec.class, total));
		for(int i = 1; (i & 0xFFFF) <= total; i++)
			parser.processBlocksOf(StrokeSpec.class, context, parser.mountHandler, i);
	}
	
	static void readEntityUpdates(BitmapIndexParser parser, TypeContext context) {
		if(!hasMarker(context, 0x6C747869L))
			return;
		AsyncStream reflector = context.getReflector();
		reflector.seek(4, 1);
		int rawCount = context.getFactory().readUInt16();
		context.getReflector().seek(4, 1);
		int[] count = {rawCount};
		parser.clampByMode(context, count, 4, 4);
		int total = count[0] & 0xFFFF;
		// All offsets are read into this array before any jump, because the seeks below are never
		// undone and the table can't be read after them.
		long[] offsets = new long[total];
		for(int i = 0; (i & 0xFFFF) < total; i++)
			offsets[i & 0xFFFF] = context.getFactory().readUInt32();
		context.getBuffer().setBrushSlots(new IndexedSlots<>(XmpFloatValue.class, total));
		for(int i = 1; (i & 0xFFFF) <= total; i++) {
			// Slot i uses offsets[i - 1], because the array is 0-based and the slots are 1-based.
			context.getReflector().seek(offsets[(i & 0xFFFF) - 1] & 0xFFFFFFFFL, 0);
			parser.processBlocksOf(XmpFloatValue.class, context, parser.entityUpdateHandler, i);
		}
	}
	
	///Reads the block offset table and hands each known block to its handler
	public final void readBlocks(TypeContext readContext) {
		if(!hasMarker(readContext, 0x726D7869L))
			return;
		AsyncStream streamReflector = readContext.getReflector();
		// Skips 8 bytes, not the 4 the tables skip, before reading the entry count.
		streamReflector.seek(8, 1);
		int[] offTop = {readContext.getFactory().readUInt16()};
		
		// Each directory entry is a 16-bit id followed by a 32-bit address, 6 bytes in all.
		clampToLimit(readContext, offTop, 6);
		
		final IntMap<Integer, Long> fixupTable = new IntMap<>();
		
		// The masks on both sides keep the comparison within 0 to 65535, so the bound matches the
		// 16-bit count read from the stream.
		for(int i = 1; (i & 0xFFFF) <= (0xFFFF & offTop[0]); i++) {
			int id = readContext.getFactory().readUInt16();
			long addr = readContext.getFactory().readUInt32();
			fixupTable.put(id, addr);
		}
		// Saves the position after the directory, since each handler below moves the stream to its
		// own address.
		long oldPos = readContext.getReflector().getPosition();
		// Handlers run in this fixed order, not the order the ids appear in the stream, and an id
		// with no entry is skipped.
		applyIfPresent(readContext, 0x0011, fixupTable, new BlockHandler(this) );
		applyIfPresent(readContext, 0x0015, fixupTable, new PixelHandler(this) );
		applyIfPresent(readContext, 0x0007, fixupTable, new AlphaHandler(this) );
		applyIfPresent(readContext, 0x0014, fixupTable, new HistogramHandler(this) );
		applyIfPresent(readContext, 0x0013, fixupTable, new ChannelHandler(this) );
		applyIfPresent(readContext, 0x0010, fixupTable, new RowHandler(this) );
		applyIfPresent(readContext, 0x000F, fixupTable, new ColorHandler(this) );
		applyIfPresent(readContext, 0x0005, fixupTable, new PaletteHandler(this) );
		applyIfPresent(readContext, 0x0006, fixupTable, new GammaHandler(this) );
		applyIfPresent(readContext, 0x0008, fixupTable, new TransparencyHandler(this) );
		applyIfPresent(readContext, 0x0004, fixupTable, new GammaTableHandler(this) );
		applyIfPresent(readContext, 0x0002, fixupTable, new ChunkHandler(this) );
		
		// Returns the stream to the end of the directory so the caller continues from there,
		// whichever handlers ran.
		readContext.getReflector().seek(oldPos, 0);
	}
	
}
