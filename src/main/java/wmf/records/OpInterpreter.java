/*
 * Plays back a stream of size-prefixed metafile records, decoding each record's operands and
 * turning them into calls on the inherited target and drawing state. paint moves the header's
 * input stream past the header, creates the shared reader and loops over records, dispatching on
 * the type word either to inline code or to private helpers. Each helper reads its operands in a
 * fixed order from that reader, so it must exist before any helper runs. In the point helpers, bit
 * 0x01 of the flag argument selects short rather than int coordinates, and bit 0x02, where tested,
 * sends the final point to transformPoint. State kept between records lives in the inherited state
 * object, plus the depth counter and the stretchBlt flag.
 */
package wmf.records;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.exceptions.InvalidOperationException;
import app.font.format.ShapeRegions;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.ImageWarp;
import app.graphics.geometry.PointF;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.Stroke2;
import app.imaging.hatch.ArgumentNullException;
import app.io.streams.AsyncStream;
import encoding.charset.TextBuilder;
import font.table2.GlyphMapper;

final class OpInterpreter extends AbstractPainter  {
	/**
	 * Net count of 0x21 records minus 0x22 records seen by paint; it rises with each restoreState
	 * call and falls with each end call.
	 */
	private int depth;
    /**
     * Created by paint over the header's input stream; every helper reads its operands from it.
     */
    private MetafileRecordReader reader;
    /**
     * Set by the 0x4C and 0x4D records just before emitIdentity runs; that method reads two extra
     * source-size words only when it is true, that is for 0x4D.
     */
    private boolean stretchBlt;

    /**
     * Reads a mode word and a combine word. Combine values 1 to 4 merge a region read from the
     * stream into the current image warp by pre-, post- or plain concatenation or by replacement,
     * and other values apart from 5 read the region but leave the warp unchanged. With combine
     * word 5, a zero mode clears the warp and any other mode reads a region and installs it as the
     * new warp.
     */
    private void applyPaintOp() {
	    target.endScope();
        int writeMode = this.reader.readWord();
        int bandHeight = this.reader.readWord();
        if (bandHeight != 0x05) {
		    ImageWarp bandImage = new ImageWarp(GlyphPath.fromShape(ShapeRegions.readRegion(this.reader)));
		    try {
			    switch (bandHeight) {
				    case 0x01: this.getState().imageWarp().preConcatenate(bandImage); break;
				    case 0x02: this.getState().imageWarp().postConcatenate(bandImage); break;
				    case 0x03: this.getState().imageWarp().concatenate(bandImage);  break;
				    case 0x04: this.getState().imageWarp().setTo(bandImage);  break;
                    case 0x05: this.getState().setImageWarp(bandImage);                break;
                    default: break;
                }
            } finally {
			    // The temporary warp is disposed even if combining throws, because the merge
			    // methods only take it as an argument; the warp built on the last branch is handed
			    // to the state and is not disposed here.
			    if (bandImage != null) {
				    bandImage.dispose();
                }
            }
        } else if (writeMode == 0) {
		    this.getState().setImageWarp(null);
        } else {
		    this.getState().setImageWarp(new ImageWarp(GlyphPath.fromShape(ShapeRegions.readRegion(this.reader))));
        }
    }

    @Override
	protected final void paint() {
	    // Records begin right after the header, so the stream is moved to the header size before
	    // the reader is created on it.
	    AsyncStream stream = this.getHeader().getInput();
	    stream.setPosition(this.getHeader().getHeaderSize());
	    this.reader = new MetafileRecordReader(stream);
	    // Each record starts with its type and its total size; after handling, skip to the next record.
	    for (; stream.getPosition() < stream.getLength() && stream.getPosition() + 8L <= stream.getLength(); ) {
		    // The start offset is kept so the realigning seek below can find the record's end as
		    // start plus size; for example, a record at offset 100 with size 24 ends at 124.
		    int recordOffset = (int) stream.getPosition();
		    int opcode = this.reader.readWord();
		    int dataLength = this.reader.readWord();
		    // Cleared only by types 0x00 and 0x0E, which stop the loop; any other type, known or
		    // not, goes on to the next record.
		    boolean consumed = true;
	        switch(opcode) {
	            case 0x00: consumed = false; break;
			    case 0x02: this.drawImageArray(0x00); break;
			    case 0x03: this.strokeLines(0x00); break;
			    case 0x04: this.drawImages(0x00); break;
			    case 0x05: this.drawImageArray(0x02); break;
			    case 0x06: this.drawImages(0x02); break;
			    case 0x07: this.drawLines(0x00); break;
			    case 0x08: this.fillPath(0x00); break;
			    case 0x09: this.setWindowExtent(this.reader.readSize()); break;
			    case 0x0A: this.lineTo(this.reader.readPoint()); break;
			    case 0x0B: this.setWorldTransform(this.reader.readSize()); break;
			    case 0x0C: this.moveTo(this.reader.readPoint()); break;
			    case 0x0E: consumed = false; break;
			    case 0x0F: {
				    PointF argPivot = this.reader.readPoint();
				    DrawColor fillColor = this.reader.readColor();
				    this.target.emitField(argPivot, fillColor);
				    break;
                }
			    case 0x11: this.setMappingMode(this.reader.readWord()); break;
			    case 0x12: this.setBackgroundMode(this.reader.readWord()); break;
			    case 0x13: {
				    this.getState().setFillMode(this.reader.readWord());
				    this.getState().prepareState();
				    this.target.emitSwap();
				    break;
                }
			    case 0x14: this.getState().setPenStyle(TypeUtil.convert(this.reader.readUInt32(), 0x0A)); break;
			    case 0x15: this.getState().setDrawMode(this.reader.readWord()); break;
			    case 0x16: this.setTextAlign(this.reader.readWord()); break;
			    case 0x18: this.selectBrush(this.reader.readColor()); break;
			    case 0x19: this.setBrushFill(this.reader.readColor()); break;
			    case 0x1A: this.offsetByDimension(this.reader.readSize()); break;
			    case 0x1B: this.drawLine(this.reader.readPoint()); break;
			    case 0x1C: this.getState().setImageWarp(null); break;
			    case 0x1D: this.fillRectangle(this.reader.readRect()); break;
			    case 0x1E: this.drawRectangle(this.reader.readRect()); break;
			    // Both rescale records read four words in scaleDimensions: 0x1F scales the
			    // painter's bounds and 0x20 the state's window rectangle. A zero divisor throws
			    // out of paint and stops playback.
			    case 0x1F: this.setWindowBounds(this.scaleDimensions(this.getBounds().getSize())); break;
			    case 0x20: this.setWindowExtent(this.scaleDimensions(this.getState().getWindowRect().getSize())); break;
			    case 0x21: {
				    // 0x21 and 0x22 are paired through depth: it goes up with each restoreState
				    // and down with each end call.
				    this.restoreState();
				    this.depth++;
				    break;
                }
			    case 0x22: {
				    this.depth--;
				    this.end();
				    break;
                }
			    case 0x23: {
				    // 0x23 replaces the world transform outright, while 0x24 combines the read
				    // matrix with the current one by a mode word; both flush the target
				    // afterwards.
				    Matrix2 matrixV = this.reader.readMatrix();
				    this.getState().setWorldTransform(matrixV);
				    this.target.flush();
				    break;
                }
			    case 0x24: {
				    Matrix2 matrixV2 = this.reader.readMatrix();
				    int mode = this.reader.readWord();
				    this.getState().applyWorldTransform(matrixV2, mode);
				    this.target.flush();
				    break;
                }
			    case 0x25: this.setPaintMode(this.reader.readWord()); break;
			    case 0x26: {
				    // Object records build a record object that reads its own operands from the
				    // shared reader before it is passed to emitRecord.
				    PenRecord cmd26 = new PenRecord();
				    cmd26.readFromStream(this.reader);
				    this.emitRecord(cmd26);
				    break;
                }
			    case 0x27: {
				    RecordDecoder cmd27 = new RecordDecoder();
				    cmd27.readHeader(this.reader);
				    this.emitRecord(cmd27);
				    break;
                }
                case 0x28: this.emitInt(this.reader.readWord()); break;
                case 0x2A: {
				    FloatRectangle rectangleF = this.reader.readRect();
				    // Negative extents are made positive while the corner stays put: x 10 with
				    // width -20 becomes x 10 with width 20.
				    FloatRectangle newBounds = new FloatRectangle(rectangleF.getX(), rectangleF.getY(), Maths.absFloat(rectangleF.getWidth()), Maths.absFloat(rectangleF.getHeight()));
				    this.target.emitLoad(newBounds);
				    break;
                }
			    case 0x2B: this.clipToRect(this.reader.readRect()); break;
			    case 0x2C: {
				    FloatRectangle argRect = this.reader.readRect();
				    FloatDimension arg = this.reader.readSize();
				    this.target.emitRoundRect(argRect, arg);
				    break;
                }
			    case 0x2D: this.drawWithFlags(0x00); break;
			    case 0x2E: {
				    FloatRectangle bounds = this.reader.readRect();
				    PointF argPivot2 = this.reader.readPoint();
				    PointF argPivot3 = this.reader.readPoint();
				    this.target.emitAssign(bounds, argPivot2, argPivot3);
				    break;
                }
			    case 0x2F: {
				    FloatRectangle bounds = this.reader.readRect();
				    PointF argPivot2 = this.reader.readPoint();
				    PointF argPivot3 = this.reader.readPoint();
				    this.target.emitCompare(bounds, argPivot2, argPivot3);
				    break;
                }
                case 0x31: {
				    ShapeTable fragmentRecord = new ShapeTable();
				    fragmentRecord.read(this.reader);
				    this.emitRecord(fragmentRecord);
				    break;
                }
			    case 0x36: this.extendBounds(this.reader.readPoint()); break;
			    case 0x37: this.drawWithFlags(0x02); break;
			    case 0x38: this.drawTriangles(0x00); break;
			    case 0x3B: this.target.emitDup(); break;
			    case 0x3C: this.target.emitThrow(); break;
			    case 0x3D: this.target.emitBreak(); break;
			    case 0x3E: this.target.emitCast(); break;
			    case 0x3F: this.target.emitReturn(); break;
			    case 0x40: this.target.emitNop(); break;
			    case 0x43: {
				    int argShort8888 = this.reader.readWord();
				    this.target.emitStore();
				    break;
                }
                case 0x47: {
				    // Records 0x47 to 0x4A share a layout: a rectangle, a flags word,
				    // type-specific words, then a tile table from readStateObject. 0x47 fills with
				    // the brush of the given object index, 0x48 strokes with that brush at the
				    // read width, 0x49 strokes with a preset colour and 0x4A fills with the
				    // current brush.
				    FloatRectangle startRect2 = this.reader.readRect();
				    int wflags2 = this.reader.readWord();
				    int handleIdx = this.reader.readWord();
				    TileTableReader patternargs3 = this.readStateObject();
				    this.target.emitCall(patternargs3, null, this.getState().brushFromObject(handleIdx));
				    break;
                }
			    case 0x48: {
				    FloatRectangle startRect3 = this.reader.readRect();
				    int wflags3 = this.reader.readWord();
				    int handleIdx2 = this.reader.readWord();
				    int dimWidth2 = this.reader.readWord();
				    int dimHeight2 = this.reader.readWord();
				    Stroke2 stroke3 = new Stroke2(this.getState().brushFromObject(handleIdx2), dimWidth2);
				    TileTableReader patternargs4 = this.readStateObject();
				    this.target.emitCall(patternargs4, stroke3, null);
				    break;
                }
			    case 0x49: {
				    FloatRectangle startRect4 = this.reader.readRect();
				    int wflags4 = this.reader.readWord();
				    TileTableReader patternargs5 = this.readStateObject();
				    this.target.emitCall(patternargs5, new Stroke2(DrawColor.PRESET_COLOR_008), null);
				    break;
                }
			    case 0x4A: {
				    FloatRectangle startRect5 = this.reader.readRect();
				    int wflags5 = this.reader.readWord();
				    TileTableReader patternargs6 = this.readStateObject();
				    this.target.emitCall(patternargs6, null, this.getState().brush());
				    break;
                }
			    case 0x4B: this.applyPaintOp(); break;
			    case 0x4C:
                // The flag must be set before emitIdentity is called, since that method decides
                // from it whether to read a source width and height.
                case 0x4D: this.stretchBlt = opcode == 0x4D; this.emitIdentity(); break;
			    case 0x51: {
				    FloatRectangle startRect6 = this.reader.readRect();
				    int startY2 = this.reader.readWord();
				    int startX3 = this.reader.readWord();
				    int endY3 = this.reader.readWord();
				    int endX4 = this.reader.readWord();
				    int patternSpec = this.reader.readWord();
				    int wflags6 = this.reader.readWord();
				    int format = this.reader.readWord();
				    int bandHeight = this.reader.readWord();
				    int bandWidth = this.reader.readWord();
				    int bandCount = this.reader.readWord();
				    int bandCapacity = this.reader.readWord();
				    int usage = this.reader.readWord();
				    int destWidth = this.reader.readWord();
				    int destHeight = this.reader.readWord();
				    // The first two words after the rectangle give the destination corner and the
				    // last two its size. With bandCount zero only emitStart is called; otherwise
				    // bandHeight and bandCount serve as the header and bit sizes for
				    // readImageData.
				    FloatRectangle destRect = new FloatRectangle(startY2, startX3, destWidth, destHeight);
				    if (bandCount == 0) {
					    this.target.emitStart(destRect);
                    } else {
					    byte[] data = ArgumentNullException.readImageData(this.reader, bandHeight, bandCount);
					    FloatRectangle srcRect = new FloatRectangle(endY3, endX4, patternSpec, wflags6);
					    this.target.emitBytes(destRect, data);
                    }
				    break;
                }
			    case 0x52: {
				    FontRecord record0E = new FontRecord();
				    record0E.readWmf(this.reader);
				    this.emitRecord(record0E);
				    break;
                }
			    case 0x53:
			    case 0x54: this.drawTextOps(); break;
			    case 0x55: this.drawImageArray(0x01); break;
			    case 0x56: this.strokeLines(0x01); break;
			    case 0x57: this.drawImages(0x01); break;
			    case 0x58: this.drawImageArray(0x03); break;
			    case 0x59: this.drawImages(0x03); break;
			    case 0x5A: this.drawLines(0x01); break;
			    case 0x5B: this.fillPath(0x01); break;
			    case 0x5C: this.drawTriangles(0x01); break;
			    case 0x5D:
                case 0x5E: this.drawRoundRect();  break;
                case 0x5F: {
				    PenRecord cmd5F = new PenRecord();
				    cmd5F.readExtended(this.reader);
				    this.emitRecord(cmd5F);
				    break;
                }
                case 0x60:
                case 0x61: this.drawRepeated(); break;
			    case 0x62: this.getState().setCharExtra(this.reader.readWord()); break;
	            default: break;
            }
	        // Stopping here leaves the stream just after the type and size words of the stopping
	        // record.
	        if (!consumed) {
		        break;
            }
	        // A handler may read fewer or more bytes than the record holds, so seeking to start
	        // plus size realigns on the next record; with a size of 0 no seek happens and the
	        // stream stays where the handler left it.
	        long newPosition = stream.getPosition();
	        long expectedPosition = recordOffset + dataLength;
	        if (newPosition != expectedPosition && dataLength > 0) {
		        stream.setPosition(expectedPosition);
            }
        }
    }

    /**
     * Reads a rectangle and two points for emitUpdate; with bit 0x02 set (type 0x37) the second
     * point also goes to transformPoint, which type 0x2D skips.
     */
    private void drawWithFlags(int i) {
        FloatRectangle rectangleF = this.reader.readRect();
        PointF pivot = this.reader.readPoint();
        PointF pivot2 = this.reader.readPoint();
        this.target.emitUpdate(rectangleF, pivot, pivot2);
        if ((i & 0x02) == 0x02) {
		    this.transformPoint(pivot2);
        }
    }

	/**
	 * Bit 0x01 picks the short-coordinate or int-coordinate reader for the polygon groups sent to
	 * emitTable: type 0x5B reads short and 0x08 int coordinates.
	 */
	private void fillPath(int i) {
        FloatRectangle rectangleF = this.reader.readRect();
	    if ((i & 0x01) == 0x01) {
		    this.target.emitTable(this.reader.readPolyPolygonsShort());
	    } else {
		    this.target.emitTable(this.reader.readPolyPolygonsInt());
        }
    }

	/**
	 * The rectangle, a word and two floats come before the text run, so they are read first to
	 * reach it.
	 */
	private void drawTextOps() {
        FloatRectangle rectangleF = this.reader.readRect();
	    int argShort4567 = this.reader.readWord();
	    this.reader.readFloat();
	    this.reader.readFloat();
	    this.drawTextRun();
    }

	/**
	 * Reads four words and returns width*short5/short4 by height*short3/short2. For example, size
	 * 100x50 with words 2, 3, 4, 8 gives 200x75. A zero short2 or short4 throws
	 * InvalidOperationException before any division.
	 */
	private FloatDimension scaleDimensions(FloatDimension size) {
	    int short2 = this.reader.readWord();
	    int short3 = this.reader.readWord();
	    int short4 = this.reader.readWord();
	    int short5 = this.reader.readWord();
	    if (short2 == 0 || short4 == 0) {
		    throw new InvalidOperationException("Invalid scale values.");
        }
	    return new FloatDimension(size.getWidth() * short5 / short4, size.getHeight() * short3 / short2);
    }

	/**
	 * Same coordinate choice as fillPath, but the groups go to emitMatrix: 0x07 reads int and 0x5A
	 * short coordinates.
	 */
	private void drawLines(int i) {
        FloatRectangle rectangleF = this.reader.readRect();
	    PointF[][] pointArray2;
	    if ((i & 0x01) == 0x01) {
		    pointArray2 = this.reader.readPolyPolygonsShort();
        } else {
		    pointArray2 = this.reader.readPolyPolygonsInt();
        }
	    this.target.emitMatrix(pointArray2);
    }

	/**
	 * Reads the fixed image-transfer fields in stream order. With no bits, only the raster
	 * operation codes listed below have an effect: two call emitStart on the destination and the
	 * third sets the inherited flushed flag. With bits, the source size comes from the stream only
	 * for 0x4D and otherwise equals the destination size, and readImageData reads the header and
	 * bits before emitData.
	 */
	private void emitIdentity() {
        FloatRectangle rectangleF = this.reader.readRect();
	    int destX = this.reader.readWord();
	    int destY = this.reader.readWord();
	    int destWidth = this.reader.readWord();
	    int destHeight = this.reader.readWord();
	    int rasterOp = this.reader.readWord();
	    int srcX = this.reader.readWord();
	    int srcY = this.reader.readWord();
	    Matrix2 transform = this.reader.readMatrix();
	    DrawColor backColor = this.reader.readColor();
	    int usage = this.reader.readWord();
	    int headerOffset = this.reader.readWord();
	    int headerSize = this.reader.readWord();
	    int bitsOffset = this.reader.readWord();
	    int bitsSize = this.reader.readWord();
	    FloatRectangle destRect = new FloatRectangle(destX, destY, destWidth, destHeight);
        if (bitsSize == 0) {
            if(rasterOp == 0xF00021 || rasterOp == 0xCC0020) {
                this.target.emitStart(destRect);
            } else if (rasterOp == 0x5A0049) {
                this.flushed = true;
            }
        } else {
            int srcWidth = this.stretchBlt ? this.reader.readWord() : destWidth;
            int srcHeight = this.stretchBlt ? this.reader.readWord() : destHeight;
            byte[] data = ArgumentNullException.readImageData(this.reader, headerSize, bitsSize);
	        FloatRectangle srcRect = new FloatRectangle(srcX, srcY, srcWidth, srcHeight);
        	this.target.emitData(destRect, transform, data);
        }
    }

	/**
	 * Parses a tile table from the current reader position, so callers must read every fixed field
	 * that comes before it first.
	 */
	private TileTableReader readStateObject() {
	    TileTableReader tileTableReader = new TileTableReader();
	    tileTableReader.parseOffsets(this.reader);
	    return tileTableReader;
    }

	/**
	 * Points go to emitList; bit 0x02 puts the current position in front and passes the final
	 * point to transformPoint. For example, type 0x59 (flags 3) with two points read emits three,
	 * ending on the second point read. An empty list emits nothing.
	 */
	private void drawImages(int i) {
        FloatRectangle arg23rectangleF = this.reader.readRect();
	    PointF[] pointArray2;
	    if ((i & 0x01) == 0x01) {
		    pointArray2 = this.reader.readCountedShortPoints();
        } else {
		    pointArray2 = this.reader.readCountedPoints();
        }
	    if (pointArray2.length <= 0) {
		    return;
        }
	    if ((i & 0x02) == 0x02) {
		    PointF[] pointArray3 = this.prependValue(pointArray2);
		    this.target.emitList(pointArray3);
		    this.transformPoint(pointArray3[pointArray3.length - 1]);
        } else {
		    this.target.emitList(pointArray2);
        }
    }

	// Returns the points with the current position placed in front of them.
	private PointF[] prependValue(PointF[] pointArray) {
	    // The new array is one slot longer: slot 0 gets a copy of the origin and the input points
	    // fill slots 1 to n, so two points give three.
	    PointF[] rgfF = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.arrayTypeOf(PointF.class), pointArray.length + 1));
	    this.getOrigin().copyTo(rgfF[0]);
	    DynamicArray.copyRange(pointArray, 0, rgfF, 1, pointArray.length);
	    return rgfF;
    }

	/**
	 * Types 0x5D and 0x5E both decode a DIB header into a RecordDecoder and emit it as one record.
	 */
	private void drawRoundRect() {
	    RecordDecoder emittedCmd_30ff = new RecordDecoder();
	    emittedCmd_30ff.readDibHeader(this.reader);
	    this.emitRecord(emittedCmd_30ff);
    }

	/**
	 * Unlike drawImages, this passes an empty counted list to emitSequence as well; 0x03 reads int
	 * and 0x56 short coordinates.
	 */
	private void strokeLines(int i) {
        FloatRectangle rectangleF = this.reader.readRect();
	    PointF[] pointArray2;
	    if ((i & 0x01) == 0x01) {
		    pointArray2 = this.reader.readCountedShortPoints();
        } else {
		    pointArray2 = this.reader.readCountedPoints();
        }
	    this.target.emitSequence(pointArray2);
    }

	/**
	 * Reads a count, that many points and that many command bytes, then walks them using the
	 * shortest of the three lengths as the bound.
	 */
	private void drawTriangles(int i) {
        FloatRectangle rectangleF = this.reader.readRect();
	    int short2 = this.reader.readWord();
	    PointF[] pointArray1;
	    if ((i & 0x01) == 0x01) {
		    pointArray1 = this.reader.readPointsShort(short2);
        } else {
		    pointArray1 = this.reader.readPointsInt(short2);
        }
	    int[] commands = this.reader.readByteArray(short2);
	    int count = Math.min(short2, Math.min(pointArray1.length, commands.length));
	    int k = 0;
	    // Each command byte tells how its point is used; bit 0x01 ends the sequence.
	    while (k < count) {
		    int start = k;
		    // A point with both bits 0x02 and 0x04 set is only passed to transformPoint, and the
		    // walk goes on with the next point.
		    if ((commands[k] & 0x06) == 0x06) {
			    this.transformPoint(pointArray1[k++]);
			    if (k >= count) {
				    break;
                }
            }
		    // Bit 0x02 alone draws one point with emitSingle; bit 0x01 on that point ends the
		    // walk.
		    if ((commands[k] & 0x02) == 0x02) {
			    this.target.emitSingle(pointArray1[k]);
			    this.transformPoint(pointArray1[k]);
			    if ((commands[k] & 0x01) == 0x01) {
				    break;
                }
			    k++;
			    if (k >= count) {
				    break;
                }
            }
		    // Bit 0x04 needs three points, which go to emitArgs as a four-point array with the
		    // origin in front. For example, commands 06, 02, 04, 04, 05 send point 0 to
		    // transformPoint, point 1 to emitSingle and points 2 to 4 to emitArgs, and bit 0x01 on
		    // point 4 stops the walk.
		    if ((commands[k] & 0x04) == 0x04) {
			    if (k + 2 >= count) {
				    break;
                }
			    PointF[] pointArray2 = (PointF[]) DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.arrayTypeOf(PointF.class), 4));
			    this.getOrigin().copyTo(pointArray2[0]);
			    pointArray1[k].copyTo(pointArray2[1]);
			    pointArray1[++k].copyTo(pointArray2[2]);
			    pointArray1[++k].copyTo(pointArray2[3]);
			    this.target.emitArgs(pointArray2);
			    this.transformPoint(pointArray1[k]);
			    if ((commands[k] & 0x01) == 0x01) {
				    break;
                }
			    k++;
            }
		    // A command with none of these bits makes no progress, so the walk stops here instead
		    // of looping forever.
		    if (k == start || k >= short2) {
			    break;
            }
        }
    }

	/**
	 * After a rectangle, a word and two floats, a count word gives the number of text runs that
	 * follow; a zero or negative count draws none.
	 */
	private void drawRepeated() {
        FloatRectangle rectangleF = this.reader.readRect();
	    int short2 = this.reader.readWord();
	    this.reader.readFloat();
	    this.reader.readFloat();
	    int short5 = this.reader.readWord();
	    for (int k = 0; k < short5; k++) {
		    this.drawTextRun();
        }
    }

	/**
	 * Works like drawImages but sends the points to emitArgs: 0x02 reads int, 0x05 int with the
	 * current position first, 0x55 short, and 0x58 short with the current position first.
	 */
	private void drawImageArray(int i) {
        FloatRectangle rectangleF = this.reader.readRect();
	    PointF[] pointArray2;
	    if ((i & 0x01) == 0x01) {
		    pointArray2 = this.reader.readCountedShortPoints();
        } else {
		    pointArray2 = this.reader.readCountedPoints();
        }
	    if (pointArray2.length <= 0) {
		    return;
        }
	    if ((i & 0x02) == 0x02) {
		    PointF[] pointArray3 = this.prependValue(pointArray2);
		    this.target.emitArgs(pointArray3);
		    this.transformPoint(pointArray3[pointArray3.length - 1]);
        } else {
		    this.target.emitArgs(pointArray2);
        }
    }

	/**
	 * Reads an origin and a character count; a zero count returns at once and reads no further
	 * fields.
	 */
	private void drawTextRun() {
	    PointF origin = this.reader.readPoint();
	    int byte2 = this.reader.readWord();
	    if (byte2 == 0) {
		    return;
        }
	    int byte3 = this.reader.readWord();
	    int short4 = this.reader.readWord();
	    FloatRectangle rect5 = this.reader.readRect();
	    int short6 = this.reader.readWord();
	    String value7;
	    // Flag 0x10: the text is stored as glyph indices rather than characters.
	    if ((short4 & 0x10) != 0x0) {
		    int[] text = this.reader.readShortArray(byte2);
		    // Glyph codes become characters only through the current text font's cmap; if the font
		    // or its cmap is missing, the run is emitted with empty text.
		    if (this.getState().textFont() != null && this.getState().textFont().getFont() != null && this.getState().textFont().getFont().getCmap() != null) {
			    GlyphMapper provider = this.getState().textFont().getFont().getCmap();
			    TextBuilder sb = new TextBuilder(text.length);
			    for (int v8 : text) {
				    sb.appendChar(provider.getGlyphByCode(v8).getCharacter());
                }
			    value7 = sb.toString();
            } else {
			    value7 = SystemStrings.EMPTY;
            }
        } else {
		    // Otherwise the count is passed to readString as the text length.
		    value7 = this.reader.readString(byte2);
        }
	    this.target.emitNamed(origin, value7);
    }

}
