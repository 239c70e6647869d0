/*
 * Decodes TrueType-style glyph records from font data into glyph objects and encodes glyph objects
 * back into glyf-format byte blobs, which it keeps in memory. buildGlyph opens a reader on either
 * the source's stream for one glyph or the concatenation of stored blobs. readGlyph then uses loca
 * offsets and hmtx metrics to decode a simple or composite record, recursing into components.
 * loadGlyphBytes encodes a glyph, appends the blob and records its list index under a key built
 * from the source hash and glyph index; getGlyphIndex, isCached and writeTo read that shared
 * state. A composite's components must be stored before the composite so their keys resolve to
 * blob indices.
 */
package font.opentype.table;

import app.array.ByteMath;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.TypeHelper;
import app.collect.ItemSet;
import app.collect.ObjectUtil;
import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.ObjectList;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import app.files.stream.EndOfStreamException;
import java.util.Iterator;
import lombok.SneakyThrows;

public class SvgElement extends FontTableSegment{
	/**
	 * Encoded glyph records in the order loadGlyphBytes added them. concatGlyphBlobs and writeTo
	 * join them in this order, so a blob's list index fixes where it lands in the output.
	 */
	private ObjectList<byte[]> glyphBlobs = new ObjectList<>();
	/**
	 * Maps a glyphKey string to the index of its blob in glyphBlobs. Entries are only added, never
	 * removed, so a key keeps the blob it was first stored with.
	 */
	private ChainedDictionary<String,Integer> blobIndexByKey = new ChainedDictionary<>();

	SvgElement(ParseNode parent,long blobStart,long blobEnd,long blobStride){
		super(parent,blobStart,blobEnd,blobStride);
	}
	SvgElement(TrueTypeFont4 owner,TrueTypeFont3 source){
		super(owner,source);
	}
	/**
	 * Base added to loca offsets when seeking. In-memory data is the concatenation of stored
	 * blobs, which starts at 0; a stream-backed segment uses its own table offset.
	 */
	private long getGlyphOffset(){
		return isInMemory() ? 0 : getOffset();
	}

	/**
	 * Reports whether two nodes read the same font data, so that a glyph's raw bytes can be reused
	 * unchanged. It requires non-null fonts, equal prefix and path, readable and seekable streams
	 * at the same position, equal owner full names and equal glyph counts. The streams it opens
	 * are closed in the finally block, even on an early return.
	 */
	@SneakyThrows
	private static boolean isSameGlyph(ParseNode nodeA,ParseNode nodeB){
		if(!(nodeA != null && nodeB != null))
			return false;
		{
			AsyncStream streamA = null;
			AsyncStream streamB = null;
			try{
				if(!(nodeA.getFont() != null && nodeB.getFont() != null))
					return false;
				if(!(TypeHelper.objectsEqual(nodeA.getFont().getPrefix(),nodeB.getFont().getPrefix())))
					return false;
				if(!(TypeHelper.objectsEqual(nodeA.getFont().getPath(),nodeB.getFont().getPath())))
					return false;
				// A file-backed source supplies its own font stream; any other source has its
				// input stream wrapped.
				streamA = ((nodeA.getFont().getData()instanceof FileFontSource) ? ((FileFontSource)nodeA.getFont().getData()).getFontStream() : AsyncStream.wrap(nodeA.getFont().getData().getInputStream()));
				streamB = ((nodeB.getFont().getData()instanceof FileFontSource) ? ((FileFontSource)nodeB.getFont().getData()).getFontStream() : AsyncStream.wrap(nodeB.getFont().getData().getInputStream()));
				if(!(streamA.canRead() && streamB.canRead()))
					return false;
				if(!(streamA.canSeek() && streamB.canSeek()))
					return false;
				if(!(streamA.getPosition() == streamB.getPosition()))
					return false;
				if(!(TypeHelper.objectsEqual(nodeA.getOwnerFont().getFullName(),nodeB.getOwnerFont().getFullName())))
					return false;
				return nodeA.getOwnerFont().getGlyphCount2() == nodeB.getOwnerFont().getGlyphCount2();
			}
			finally{
				if(streamA != null)
					streamA.close();
				if(streamB != null)
					streamB.close();
			}
		}
	}
	/**
	 * Decodes the record for targetGlyphIndex into glyphHolder[0], using the one-element arrays as
	 * out parameters. componentDepth is shared by every recursive call and counts the composite
	 * levels entered so far.
	 */
	private void readGlyph(FontDataReader reader,int targetGlyphIndex,FontGlyph[] glyphHolder,int[] componentDepth){
		long locaOffset1 = 0;
		long locaOffset2 = 0;
		// A per-glyph stream source holds one record, so it starts at 0 and its end is read as a
		// 64-bit value at the reader's position. Otherwise both bounds come from consecutive loca
		// entries, so entry targetGlyphIndex + 1 must exist.
		if(getSource()instanceof GlyphMappingResolver){
			locaOffset1 = 0;
			locaOffset2 = reader.readInt64();
		}
		else{
			locaOffset1 = getOwner().getLocaTable().getOffsets().get(targetGlyphIndex);
			locaOffset2 = getOwner().getLocaTable().getOffsets().get(targetGlyphIndex + 1);
		}
		double leftSideBearing = 0;
		double advanceWidth = 0;
		BoundingBox boundingBox = new BoundingBox();
		if(getOwner().getHmtxTable() != null){
			if(getOwner().getHmtxTable().getItems().size() == 1){
				// Masking with 0xFFFF reads the 16-bit advance as unsigned. With a single hmtx
				// entry, every glyph shares that advance.
				advanceWidth = (getOwner().getHmtxTable().getItems().get(0).advanceWidth & 0xFFFFL);
				if(getOwner().getHmtxTable().getSamples().length <= 0)
					leftSideBearing = 0;
				else
					leftSideBearing = getOwner().getHmtxTable().getSamples()[0];
			}
			else if(targetGlyphIndex <= getOwner().getHmtxTable().getItems().size() - 1){
				advanceWidth = (getOwner().getHmtxTable().getItems().get(targetGlyphIndex).advanceWidth & 0xFFFFL);
				leftSideBearing = getOwner().getHmtxTable().getItems().get(targetGlyphIndex).leftSideBearing;
			}
			else if(targetGlyphIndex < ObjectUtil.castTo(getOwner().getMaxpTable().getRevision(),8)){
				advanceWidth = ObjectUtil.castTo(getOwner().getHmtxTable().getLastAdvanceWidth(),8);
				int index = targetGlyphIndex - getOwner().getHmtxTable().getItems().size();
				if(index < 0 || index >= getOwner().getHmtxTable().getSamples().length)
					leftSideBearing = 0;
				else
					leftSideBearing = getOwner().getHmtxTable().getSamples()[index];
			}
			else if(getOwner().getHheaTable() != null){
				// Past that bound, the hhea maximum advance is used instead, with the same sample
				// lookup for the bearing.
				advanceWidth = (getOwner().getHheaTable().getMaxAdvance() & 0xFFFFL);
				int index = targetGlyphIndex - getOwner().getHmtxTable().getItems().size();
				if(index < 0 || index >= SystemArray.asVector(getOwner().getHmtxTable().getSamples()).getLength())
					leftSideBearing = 0;
				else
					leftSideBearing = getOwner().getHmtxTable().getSamples()[index];
			}
		}
		double glyphWidth = 0;
		// Both offsets are masked to unsigned 32-bit. Equal offsets, such as 100 and 100, mean the
		// glyph has no outline and go to the empty branch at the end.
		if(ByteMath.sign((locaOffset2 & 0xFFFFFFFFL) - (locaOffset1 & 0xFFFFFFFFL)) > 0){
			reader.seek((getGlyphOffset() & 0xFFFFFFFFL) + (locaOffset1 & 0xFFFFFFFFL));
			short contourCount = reader.readInt16();
			short min_x = reader.readFWord();
			short min_y = reader.readFWord();
			short max_x = reader.readFWord();
			short max_y = reader.readFWord();
			boundingBox = new BoundingBox();
			boundingBox.xMin = min_x;
			boundingBox.yMin = min_y;
			boundingBox.xMax = max_x;
			boundingBox.yMax = max_y;
			glyphWidth = min_y;
			// A non-negative contour count marks a simple glyph; a negative one marks a composite.
			if(contourCount >= 0){
				glyphHolder[0] = new FontGlyph();
				FontGlyph glyph = glyphHolder[0];
				SimpleGlyph simpleGlyph = null;
				if(contourCount != 0){
					simpleGlyph = SimpleGlyph.create();
					glyph.setTable(simpleGlyph);
					simpleGlyph.instructionLength = contourCount;
					simpleGlyph.endPoints = new int[contourCount];
					for(int i = 0;i < contourCount;i++){
						simpleGlyph.endPoints[i] = reader.readUInt16();
					}
					int instructionLength = reader.readUInt16() & 0xFFFF;
					simpleGlyph.instructions = new byte[instructionLength];
					for(int i = 0;i < instructionLength;i++){
						simpleGlyph.instructions[i] = reader.readUnsignedByte();
					}
					simpleGlyph.pointCount = 0;
					// The point count is the largest contour end index plus one, so end points {3,
					// 7} give 8 points.
					for(int i = 0,__arrayLen=simpleGlyph.endPoints.length;i < __arrayLen; i++) {
						int j = simpleGlyph.endPoints[i];{
							if(simpleGlyph.pointCount < (j & 0xFFFF))
								simpleGlyph.pointCount = (j & 0xFFFF);
						}
					}
					simpleGlyph.pointCount += 1;
					simpleGlyph.marked = new boolean[simpleGlyph.pointCount];
					simpleGlyph.selected = new boolean[simpleGlyph.pointCount];
					simpleGlyph.onCurveFlags = new byte[simpleGlyph.pointCount];
					// A flag with bit 0x08 is followed by a repeat count, and the flag is copied
					// into that many later slots. For example, flag 0x09 with count 2 fills three
					// slots. The i + 1 bound keeps a large count from running past the array.
					for(int i = 0;i < simpleGlyph.pointCount;i++){
						byte flag = reader.readUnsignedByte();
						simpleGlyph.onCurveFlags[i] = flag;
						if(((flag & 0xFF) & 0x08) != 0){
							int repeatCount = (reader.readUnsignedByte() & 0xFF);
							for(int j = 0;j < repeatCount && i + 1 < simpleGlyph.pointCount;j++){
								i++;
								simpleGlyph.onCurveFlags[i] = flag;
							}
						}
					}
					short[] xRaw = new short[simpleGlyph.pointCount];
					simpleGlyph.xCoords = new double[simpleGlyph.pointCount];
					// Bit 0x02 means a one-byte delta whose sign comes from 0x10, where set means
					// positive. Without 0x02, bit 0x10 means a delta of 0; otherwise a signed
					// 16-bit delta is read. Deltas accumulate into absolute values, so 10, -3 and
					// 5 give 10, 7 and 12.
					for(int i = 0;i < simpleGlyph.pointCount;i++){
						if(((simpleGlyph.onCurveFlags[i] & 0xFF) & 0x02) != 0){
							if(((simpleGlyph.onCurveFlags[i] & 0xFF) & 0x10) != 0){
								xRaw[i] = (short)(reader.readUnsignedByte() & 0xFF);
							}
							else{
								xRaw[i] = (short)-(reader.readUnsignedByte() & 0xFF);
							}
						}
						else if(((simpleGlyph.onCurveFlags[i] & 0xFF) & 0x10) != 0){
							xRaw[i] = 0;
						}
						else{
							xRaw[i] = reader.readInt16();
						}
						if(i == 0)
							simpleGlyph.xCoords[i] = xRaw[i];
						else
							simpleGlyph.xCoords[i] = xRaw[i] + simpleGlyph.xCoords[i - 1];
					}
					short[] yRaw = new short[simpleGlyph.pointCount];
					simpleGlyph.yCoords = new double[simpleGlyph.pointCount];
					// Same scheme as x, using bits 0x04 and 0x20.
					for(int i = 0;i < simpleGlyph.pointCount;i++){
						if(((simpleGlyph.onCurveFlags[i] & 0xFF) & 0x04) != 0){
							if(((simpleGlyph.onCurveFlags[i] & 0xFF) & 0x20) != 0){
								yRaw[i] = (short)(reader.readUnsignedByte() & 0xFF);
							}
							else{
								yRaw[i] = (short)-(reader.readUnsignedByte() & 0xFF);
							}
						}
						else if(((simpleGlyph.onCurveFlags[i] & 0xFF) & 0x20) != 0){
							yRaw[i] = 0;
						}
						else{
							yRaw[i] = reader.readInt16();
						}
						if(i == 0)
							simpleGlyph.yCoords[i] = yRaw[i];
						else
							simpleGlyph.yCoords[i] = yRaw[i] + simpleGlyph.yCoords[i - 1];
					}
					// Rewinds to the record start and re-reads exactly the bytes consumed. This
					// lets loadGlyphBytes copy the record unchanged when isSameGlyph matches.
					long endPos = reader.readPosition();
					reader.seek((getGlyphOffset() & 0xFFFFFFFFL) + (locaOffset1 & 0xFFFFFFFFL));
					byte[] glyphRawData = reader.readBytes((int)((endPos & 0xFFFFFFFFL) - ((getGlyphOffset() & 0xFFFFFFFFL) + (locaOffset1 & 0xFFFFFFFFL))));
					glyph.setGlyphSource(new FontGlyph.GlyphDataSource(getSource(),new IntValue(targetGlyphIndex),glyphRawData));
				}
				else{
					simpleGlyph = SimpleGlyph.createEmpty();
					glyph.setTable(simpleGlyph);
				}
			}
			else{//contourCount < 0
				// Composite records: each component is parsed in turn, and the depth is
				// incremented once for this composite level.
				GlyphMerger ttc = new GlyphMerger();
				glyphHolder[0] = ttc;
				componentDepth[0]++;
				int flags;
				while(true){
					flags = (reader.readUInt16() & 0xFFFF);
					int glyphIndex = (reader.readUInt16() & 0xFFFF);
					AffineMatrix map = new AffineMatrix();
					short dx = 0;
					short dy = 0;
					// Flag 0x0001 selects 16-bit arguments; otherwise they are signed bytes.
					if(((flags & 0xFFFF) & 0x0001) != 0){
						dx = reader.readInt16();
						dy = reader.readInt16();
					}
					else{
						dx = reader.readSignedByte();
						dy = reader.readSignedByte();
					}
					// Flag 0x0008 reads one scale for both axes, 0x0040 separate x and y scales,
					// and 0x0080 a full 2x2 matrix. All are F2Dot14 values.
					if(((flags & 0xFFFF) & 0x0008) != 0){
						map.setA(reader.readF2Dot14());
						map.setD(map.getA());
					}
					else if(((flags & 0xFFFF) & 0x0040) != 0){
						map.setA(reader.readF2Dot14());
						map.setD(reader.readF2Dot14());
					}
					else if(((flags & 0xFFFF) & 0x0080) != 0){
						map.setA(reader.readF2Dot14());
						map.setB(reader.readF2Dot14());
						map.setC(reader.readF2Dot14());
						map.setD(reader.readF2Dot14());
					}
					// E is max(|A|,|B|) and F is max(|C|,|D|). Each is doubled when its compared
					// magnitudes are equal, then multiplied by the arguments when 0x0002 is set.
					// With A=D=1 and B=C=0, no doubling occurs, so dx=5 and dy=-2 give E=5 and
					// F=-2.
					map.setE(ByteMath.max(ByteMath.abs(map.getA()),ByteMath.abs(map.getB())));
					map.setF(ByteMath.max(ByteMath.abs(map.getC()),ByteMath.abs(map.getD())));
					if(ByteMath.abs(ByteMath.abs(map.getA()) - ByteMath.abs(map.getC())) <= 0)
						map.setE((2.0 * map.getE()));
					if(ByteMath.abs(ByteMath.abs(map.getC()) - ByteMath.abs(map.getD())) <= 0)
						map.setF((2.0 * map.getF()));
					if(((flags & 0xFFFF) & 0x0002) != 0){
						map.setE((map.getE() * dx));
						map.setF((map.getF() * dy));
					}
					// A recursive read on the same reader seeks elsewhere, so the position after
					// this record is saved and restored below.
					long oldPos = reader.readPosition();
					// stop following components once the nesting limit is reached
					if(componentDepth[0] >= 50)
						break;
					// A component that names the glyph being read is not followed, because that
					// would re-enter this same record.
					if(targetGlyphIndex != glyphIndex){
						FontGlyph resolvedGlyph = null;
						// A per-glyph stream source gets a fresh reader for the component.
						// Otherwise the shared reader is reused, relying on the saved position.
						if(getSource()instanceof GlyphMappingResolver){
							FontStreamSource subGlyphSource = ((GlyphMappingResolver)getSource()).getStreamSourceAt(glyphIndex);
							if(subGlyphSource != null){
								FontDataReader subReader = new FontDataReader(subGlyphSource);
								FontGlyph[] glyphHolderB = new FontGlyph[1];
								readGlyph(subReader,glyphIndex,glyphHolderB,componentDepth);
								resolvedGlyph = glyphHolderB[0];
							}
							else{
								resolvedGlyph = null;
							}
						}
						else{
							FontGlyph[] glyphHolderB = new FontGlyph[1];
							readGlyph(reader,glyphIndex,glyphHolderB,componentDepth);
							resolvedGlyph = glyphHolderB[0];
						}
						// A component that resolves to null is left out of the component list.
						if(resolvedGlyph != null)
							ttc.getComponents().add(new TablePair(resolvedGlyph,map));
					}
					reader.seek(oldPos);
					// Flag 0x0020 means another component record follows.
					if(((flags & 0xFFFF) & 0x0020) == 0)
						break;
				}
				// flags here is the last record read. Bit 0x0100 means an instruction block
				// follows the components.
				if(((flags & 0xFFFF) & 0x0100) != 0){
					int instructionLength = reader.readInt16() & 0xFFFF;
					byte[] raw = new byte[instructionLength];
					for(int i = 0;i < instructionLength;i++){
						raw[i] = reader.readUnsignedByte();
					}
					((SimpleGlyph)ttc.getTable()).instructions = raw;
					try{
						// For CJK fonts, the prep program is run first. Its machine state, with
						// all four filters set to one copy pair, then runs the glyph's own
						// program.
						if(getSource().getOwnerFont().isCjkFont()){
							CompressedTable prepTable = getOwner().getPrepTable();
							prepTable.ensureLoaded();
							byte[] rawInstructions = prepTable.data;
							ParseNode src = getOwner().getPrepTable().getSource();
							ScriptInterpreter interpreter = new ScriptInterpreter(rawInstructions,src);
							interpreter.run();
							ChannelState vm = interpreter.machine;
							SimpleGlyph old = (SimpleGlyph)ttc.getTable();
							SourceCopyPair t = new SourceCopyPair(old);
							vm.outputFilter = t;
							vm.secondaryFilter = t;
							vm.primaryFilter = t;
							vm.tempFilter = t;
							ScriptInterpreter interpreter2 = new ScriptInterpreter(ttc,getSource(),vm);
							interpreter2.run();
						}
					}
					catch(RuntimeException ex){
						// Interpreter failures are rethrown unless the platform level is 1. At
						// level 1 they are logged and the glyph is kept.
						if(PlatformIds.getInstance().getLevel() != 1)
							throw ex;
						ParserContext.getInstance().getRegistry().getErrorReporter().logError(ex);
					}
				}
				// A composite carries no raw bytes, so loadGlyphBytes re-encodes it from its
				// components.
				ttc.setGlyphSource(new FontGlyph.GlyphDataSource(getSource(),new IntValue(targetGlyphIndex),null));
				// At the depth limit, unitsPerEm is set to 1, which loadGlyphBytes encodes as an
				// empty record.
				if(componentDepth[0] >= 50){
					glyphHolder[0].setUnitsPerEm(1);
				}
			}
		}
		else{
			// An empty glyph gets a zero-length raw record and an empty outline table.
			glyphHolder[0] = new FontGlyph();
			glyphHolder[0].setGlyphSource(new FontGlyph.GlyphDataSource(getSource(),new IntValue(targetGlyphIndex),new byte[0]));
			SimpleGlyph simpleGlyph = SimpleGlyph.createEmpty();
			glyphHolder[0].setTable(simpleGlyph);
		}
		// Metrics are applied to every outcome; an empty glyph keeps the default bounding box.
		glyphHolder[0].setMinX(leftSideBearing);
		glyphHolder[0].setMaxY(0);
		glyphHolder[0].setOriginX(advanceWidth);
		glyphHolder[0].setOriginY(glyphWidth);
		glyphHolder[0].setBoundingBox(boundingBox);
	}
	/**
	 * Decodes one glyph, starting the component depth at 0. A read past the end of data yields a
	 * placeholder with unitsPerEm 1, which is later stored as an empty blob. The reader is
	 * disposed on every path.
	 */
	private FontGlyph buildGlyph(int glyphIndex){
		FontGlyph glyph = null;
		// In memory, all stored blobs are concatenated, so loca offsets must be relative to that
		// concatenation.
		FontStreamSource source = (!isInMemory() ? getSource().getStreamSourceAt(glyphIndex) : concatGlyphBlobs());
		FontDataReader reader = new FontDataReader(source);
		try{
			FontGlyph[] glyphHolder = new FontGlyph[1];
			readGlyph(reader,glyphIndex,glyphHolder,new int[]{0});
			glyph = glyphHolder[0];
			glyph.setGlyphIndex((int)getOwner().getHeadTable().getUnitsPerEm());
		}
		catch(EndOfStreamException e){
			glyph = new FontGlyph();
			StringUtil.format("parsing of glyph#{0} failed. exception: {1}",glyphIndex,e.toString());
			glyph.setGlyphIndex((int)getOwner().getHeadTable().getUnitsPerEm());
			glyph.setUnitsPerEm(1);
		}
		finally{
			reader.dispose();
		}
		return glyph;
	}
	/**
	 * Appends a point as a delta from the running cursor held in prevX[0] and prevY[0], then moves
	 * the cursor. For example, from (10,0) to (15,-3) stores (5,-3) and leaves the cursor at
	 * (15,-3).
	 */
	private static void appendPoint(PointDeltaList outList,int absX,int absY,byte flags,int[] prevX,int[] prevY){
		PointDelta delta = new PointDelta();
		delta.flags = (byte)(delta.flags | flags);
		delta.deltaX = absX - prevX[0];
		delta.deltaY = absY - prevY[0];
		outList.add(delta.copy());
		prevX[0] = absX;
		prevY[0] = absY;
	}
	/**
	 * Builds a new byte source from every stored blob in list order. Nothing is cached, so each
	 * call re-joins the list.
	 */
	private FontStreamSource concatGlyphBlobs(){
		ByteArrayStream buffer = new ByteArrayStream();
		byte[] result;
		try{
			BinaryWriter writer = new BinaryWriter(buffer,true);
			try{
				for(byte[] blob : glyphBlobs){
					writer.writeBytes(blob);
				}
			}
			finally{
				writer.dispose();
			}
			result = buffer.getBuffer();
		}
		finally{
			buffer.dispose();
		}
		return new ByteArrayFontSource(result);
	}

	/**
	 * Builds a key from the owner's hash code and the glyph index, such as "1234-7". It returns
	 * null for the default source.
	 */
	private static String glyphKey(FontGlyph glyph){
		if(glyph.getGlyphSource() != FontGlyph.GlyphDataSource.DEFAULT){
			int h = glyph.getGlyphSource().getOwner().hashCode();
			int gi = ((IntValue)glyph.getGlyphSource().getGlyphRef()).getValue();
			// key={hash}-{glyphIndex}
			return StringUtil.format("{0}-{1}",h,gi);
		}
		return null;
	}
	/**
	 * The glyph must already have been stored by loadGlyphBytes. For an unknown key the lookup
	 * yields null, which cannot be unboxed to int.
	 */
	final int getGlyphIndex(FontGlyph glyph){
		String key = glyphKey(glyph);
		return blobIndexByKey.get(key);
	}
	public FontGlyph getGlyph(int glyphIndex){
		return buildGlyph(glyphIndex);
	}
	/**
	 * Adds each distinct component glyph index of a composite record to output. Empty and simple
	 * glyphs add nothing.
	 */
	final void collectComponents(int glyphIndex,ObservableList output){
		FontDataReader reader = new FontDataReader(getSource().getStreamSourceAt(glyphIndex));
		try{
			long raw1 = (getOwner().getLocaTable().getOffsets().get(glyphIndex) & 0xFFFFFFFFL);
			long raw2 = ((getOwner().getLocaTable().getOffsets().get(glyphIndex + 1) & 0xFFFFFFFFL) & 0xFFFFFFFFL);
			long offset1 = raw1;
			long offset2 = raw2;
			if(ByteMath.sign(offset2 - offset1) <= 0)
				return;
			int contourCount = 0;
			reader.seek((getGlyphOffset() & 0xFFFFFFFFL) + (offset1 & 0xFFFFFFFFL));
			contourCount = reader.readInt16();
			if(contourCount >= 0)
				return;
			// skip the bounding box
			reader.seek(reader.readPosition() + 8);
			while(true){
				boolean moreComponents = false;
				int flags = reader.readUInt16();
				int componentGlyphIndex = reader.readUInt16() & 0xFFFF;
				IntValue componentGlyphIndexValue = new IntValue(componentGlyphIndex);
				// Duplicate component indices are skipped through containsElement.
				if(!output.containsElement(componentGlyphIndexValue)){
					output.add(componentGlyphIndexValue);
				}
				{
					int __flags = flags & 0xFFFF;
					moreComponents = (__flags & 0x0020) != 0;
				}
				if(!moreComponents)
					return;
				// Skips the rest of this record to reach the next one: 4 or 2 argument bytes, plus
				// 2 or 4 scale bytes, plus 8 for a matrix. For example, flags 0x0029 skip 4 + 2 =
				// 6 bytes.
				int nextRead = 0;
				if((((flags & 0xFFFF) & 0x0001) != 0))
					nextRead += 2 + 2;
				else
					nextRead += 1 + 1;
				if((((flags & 0xFFFF) & 0x0008) != 0))
					nextRead += 2;
				else if((((flags & 0xFFFF) & 0x0040) != 0))
					nextRead += 2 + 2;
				if((((flags & 0xFFFF) & 0x0080) != 0))
					nextRead += 2 + 2 + 2 + 2;
				reader.seek(reader.readPosition() + nextRead);
			}
		}
		finally{
			reader.dispose();
		}
	}
	/**
	 * Returns the glyph's encoded bytes in result[0], and in cached[0] whether this call stored
	 * them (false on a key hit). Paths in order: existing key, placeholder, raw copy, outline
	 * encoding, component encoding.
	 */
	final void loadGlyphBytes(FontGlyph glyph,byte[][] result,boolean[] cached){
		String key = glyphKey(glyph);
		if((key != null) && blobIndexByKey.containsKey(key)){
			int id = blobIndexByKey.get(key);
			result[0] = glyphBlobs.get(id & 0xFFFF);
			cached[0] = false;
			return;
		}
		// unitsPerEm of 1 marks a failed or over-deep read, which is stored as an empty blob.
		if(glyph.getUnitsPerEm() == 1){
			result[0] = new byte[0];
			glyphBlobs.add(result[0]);
			cached[0] = true;
			if(key != null)
				blobIndexByKey.put(key,glyphBlobs.size() - 1);
			return;
		}
		// Instructions are kept only when present and non-empty.
		SimpleGlyph ttc = (glyph.getTable()instanceof SimpleGlyph) ? (SimpleGlyph)glyph.getTable() : null;
		boolean hasInstructions = false;
		byte[] instructions = null;
		if((ttc != null) && (instructions = ttc.instructions) != null && (instructions.length > 0))
			{hasInstructions = true;}
		else{hasInstructions = false;instructions = null;}
		GlyphMerger resolvedTTC = ObjectUtil.cast(glyph,GlyphMerger.class);
		// A simple glyph read from the same font data is stored as its original raw bytes.
		if(resolvedTTC == null && getSource() != null && glyph.getGlyphSource() != FontGlyph.GlyphDataSource.DEFAULT
				&& isSameGlyph(getSource(),glyph.getGlyphSource().getOwner())){
			result[0] = glyph.getGlyphSource().getData();
		}
		else if(resolvedTTC == null || resolvedTTC.getComponents().size() <= 0){
			int numberOfContours = 0;
			ObjectList<PointDeltaList> contoursFlags = new ObjectList<>();
			PointDeltaList contourFlags = null;
			int[] x = {0};
			int[] y = {0};
			Iterator<PointSink> it = glyph.getMetrics().getState().iterator();
			while(it.hasNext()){
				PointSink cmd = it.next();

				// A Point2D2 command ends the current contour; the next drawable command opens a
				// new list.
				if(cmd instanceof Point2D2){
					// the next point starts a new contour
					contourFlags = null;
					continue;
				}
				else{
					if(contourFlags == null){
						contourFlags = new PointDeltaList();
						contoursFlags.add(contourFlags);
					}
					{
						Point2 pt = ObjectUtil.cast(cmd,Point2.class);
						if(pt != null){
							// on curve
							appendPoint(contourFlags,(int)pt.getX(),(int)pt.getY(),(byte)(0x01),x,y);
						}
						else{
							MutablePoint mpt = ObjectUtil.cast(cmd,MutablePoint.class);
							if(mpt != null){
								// on curve
								appendPoint(contourFlags,(int)mpt.getX(),(int)mpt.getY(),(byte)(0x01),x,y);
							}
							else{
								// A cubic segment becomes two off-curve points plus its end point.
								// Each off-curve point is three quarters of a control point plus
								// one quarter of the adjacent end. From (0,0) with controls (4,8)
								// and (8,8) and end (12,0), this gives (3,6), (9,6) and then
								// (12,0).
								Triangle tri = ObjectUtil.cast(cmd,Triangle.class);
								if(tri != null){
									// off curve
									//control
									appendPoint(contourFlags,(int)((3.0 * tri.getX1() + x[0]) / 4.0),(int)((3.0 * tri.getY1() + y[0]) / 4.0),(byte)(0x00),x,y);
									appendPoint(contourFlags,(int)((3.0 * tri.getX2() + tri.getX3()) / 4.0),(int)((3.0 * tri.getY2() + tri.getY3()) / 4.0),(byte)(0x00),x,y);
									// on curve
									appendPoint(contourFlags,(int)tri.getX3(),(int)tri.getY3(),(byte)(0x01),x,y);
								}
							}
						}
					}
				}
			}
			numberOfContours = contoursFlags.size();
			ByteArrayStream buffer = new ByteArrayStream();
			try{
				BinaryWriter writer = new BinaryWriter(buffer);
				try{
					// With no contours nothing is written, so the blob is empty.
					if(contoursFlags.size() > 0){
						writer.writeShort((short)numberOfContours);
						writer.writeShort((short)glyph.getBoundingBox().xMin);
						writer.writeShort((short)glyph.getBoundingBox().yMin);
						writer.writeShort((short)glyph.getBoundingBox().xMax);
						writer.writeShort((short)glyph.getBoundingBox().yMax);
						int endPtIndex = 0;
						// End points are cumulative last indices, so contours of 4 and 3 points
						// give 3 and 6.
						for(int i = 0;i < contoursFlags.size();i++){
							PointDeltaList flagList = contoursFlags.get(i);
							endPtIndex += flagList.size();
							writer.writeUShortMasked(endPtIndex - 1);
						}
						if(!hasInstructions){
							writer.writeUShortMasked(0);
						}
						else{
							writer.writeUShortMasked(ObjectUtil.castTo(instructions.length,9));
							for(int i = 0;i < instructions.length;i++){
								writer.writeByte(instructions[i]);
							}
						}
						// Flags are only 0x01 or 0x00, written once per point without repeats.
						// Because of this, readGlyph reads every delta below as a 16-bit value.
						for(int j = 0;j < contoursFlags.size();j++){
							PointDeltaList points = contoursFlags.get(j);
							for(int i = 0;i < points.size();i++){
								writer.writeByte((points.getAt(i).copy()).flags);
							}
						}
						for(int j = 0;j < contoursFlags.size();j++){
							PointDeltaList points = contoursFlags.get(j);
							for(int i = 0;i < points.size();i++){
								writer.writeShort((short)(points.getAt(i).copy()).deltaX);
							}
						}
						for(int j = 0;j < contoursFlags.size();j++){
							PointDeltaList points = contoursFlags.get(j);
							for(int i = 0;i < points.size();i++){
								writer.writeShort((short)(points.getAt(i).copy()).deltaY);
							}
						}
					}
				}
				finally{
					writer.dispose();
				}
				// The buffer is closed before its contents are copied out.
				buffer.close();
				result[0] = buffer.toByteArray();
			}
			finally{
				buffer.dispose();
			}
		}
		else{
			ByteArrayStream buffer = new ByteArrayStream();
			try{
				int numberOfContours = 0;
				short x_min = 0;
				short y_min = 0;
				short x_max = 0;
				short y_max = 0;
				BinaryWriter writer = new BinaryWriter(buffer);
				try{
					{
						// A contour count of -1 marks a composite record.
						numberOfContours = -1;
						x_min = (short)glyph.getBoundingBox().xMin;
						y_min = (short)glyph.getBoundingBox().yMin;
						x_max = (short)glyph.getBoundingBox().xMax;
						y_max = (short)glyph.getBoundingBox().yMax;
						writer.writeShort((short)numberOfContours);
						writer.writeShort(x_min);
						writer.writeShort(y_min);
						writer.writeShort(x_max);
						writer.writeShort(y_max);
					}
					for(int i = 0;i < resolvedTTC.getComponents().size();i++){
						TablePair component = resolvedTTC.getComponents().getAt(i);
						{
							// Each component uses 16-bit XY arguments and a full 2x2 matrix.
							// 0x0020 is set on all but the last, and 0x0100 on the last when
							// instructions follow. So three components with instructions give
							// 0x00A3, 0x00A3 and 0x0183.
							int flags = 0x0080 | 0x0002 | 0x0001;
							if(i < resolvedTTC.getComponents().size() - 1)
								flags |= 0x0020;
							else if(hasInstructions)
								flags |= 0x0100;
							writer.writeUShortMasked(flags);
						}
						// The index written is the component's blob index, not its source glyph
						// index, so the component must have been stored first.
						String key2 = glyphKey((resolvedTTC.getComponents().getAt(i).getFirst()));
						{
							int glyphBlobIndex = blobIndexByKey.get(key2);
							writer.writeUShortMasked(glyphBlobIndex);
						}
						// Offsets E and F are truncated to int, then to 16 bits.
						int e = (int)component.getSecond().getE();
						int f = (int)component.getSecond().getF();
						writer.writeShort((short)e);
						writer.writeShort((short)f);
						writer.writeF2Dot14(component.getSecond().getA());
						writer.writeF2Dot14(component.getSecond().getB());
						writer.writeF2Dot14(component.getSecond().getC());
						writer.writeF2Dot14(component.getSecond().getD());
					}
					if(hasInstructions){
						writer.writeUShortMasked(ObjectUtil.castTo(instructions.length,9));
						for(int i = 0;i < instructions.length;i++){
							writer.writeByte(instructions[i]);
						}
					}
				}
				finally{
					writer.dispose();
				}
				buffer.close();
				result[0] = buffer.toByteArray();
			}
			finally{
				buffer.dispose();
			}
		}
		// Stores the new blob and maps its key to the list index.
		glyphBlobs.add(result[0]);
		cached[0] = true;
		if(key != null)
			blobIndexByKey.put(key,glyphBlobs.size() - 1);
	}
	/**
	 * Reports whether a glyph from a non-default source already has a stored blob.
	 */
	final boolean isCached(FontGlyph glyph){
		if(glyph.getGlyphSource() != FontGlyph.GlyphDataSource.DEFAULT){
			String key = glyphKey(glyph);
			return blobIndexByKey.containsKey(key);
		}
		return false;
	}
	/**
	 * When not in memory, the base class writes the data. Otherwise the stored blobs are joined in
	 * list order and passed to lock, which fills the offset and size outputs.
	 */
	@Override
	void writeTo(byte[][] offsetTable,long[] offsetPtr,long[] sizePtr){
		if(!isInMemory()){
			super.writeTo(offsetTable,offsetPtr,sizePtr);
			return;
		}
		ByteArrayStream blobBuffer = new ByteArrayStream();
		try{
			BinaryWriter blobWriter = new BinaryWriter(blobBuffer,true);
			try{
				for(byte[] blob : glyphBlobs){
					blobWriter.writeBytes(blob);
				}
				FontTableSegment.lock(blobWriter,blobBuffer,offsetTable,offsetPtr,sizePtr);
			}
			finally{
				blobWriter.dispose();
			}
		}
		finally{
			blobBuffer.dispose();
		}
	}

	/**
	 * One encoded point: its on-curve flag and its deltas from the previous point. Equality
	 * compares all three values.
	 */
	static final class PointDelta extends ItemSet<PointDelta> {
		public byte flags;
		public int deltaX;
		public int deltaY;

		public PointDelta(){
		}

		private void copyInto(PointDelta target){
			target.flags = this.flags;
			target.deltaX = this.deltaX;
			target.deltaY = this.deltaY;
		}
		
		/**
		 * Returns a new instance with the same values; clone and getValue3 both use it.
		 */
		public final PointDelta copy(){
			PointDelta newInstance = new PointDelta();
			copyInto(newInstance);
			return newInstance;
		}
		
		@Override
		public final Object clone(){
			return copy();
		}
		
		@Override
		public final boolean equals(Object $other){
			if(TypeHelper.referenceEquals(null,$other)) return false;
			if(TypeHelper.referenceEquals(this,$other)) return true;
			if(!($other instanceof PointDelta)) return false;
			PointDelta other = (PointDelta)$other;
			return other.flags == this.flags && other.deltaX == this.deltaX && other.deltaY == this.deltaY;
		}
	
		@Override
		public final Object getValue3(){
			return copy();
		}
	
	}
	/**
	 * Points of one contour, in drawing order.
	 */
	static final class PointDeltaList extends ObjectList<PointDelta> {
		private PointDeltaList(){
		}
	}
}//end class
