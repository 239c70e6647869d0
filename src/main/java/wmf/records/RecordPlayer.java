/*
 * Plays back a stream of metafile records. paint skips the header, then reads each record's 32-bit
 * word count and 16-bit function code and passes the function and payload byte length to
 * playRecord. playRecord dispatches on the code and reads the arguments through the shared reader.
 * It then updates the drawing state, sends an operation to the target, or builds an object record
 * that it hands to emitRecord. After each record, paint seeks to that record's declared end. A
 * zero function code, an undersized record or a truncated record stops playback.
 */
package wmf.records;

import app.mapping.GenericList;
import app.exceptions.InvalidOperationException;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.ImageWarp;
import app.graphics.geometry.PointF;
import app.imaging.hatch.ArgumentNullException;
import app.dex.io.BinaryReader;
import app.dex.util.access.TypeUtil;
import app.graphics.text.DrawColor;
import app.graphics.text.Stroke2;
import encoding.charset.TextBuilder;
import app.geometry.core.ByteUtils;
import app.geometry.core.FontNames;
import app.io.streams.AsyncStream;

class RecordPlayer extends AbstractPainter {
    /**
     * Created by paint over the header's input stream and shared by every helper, so the helpers
     * work only once paint has started.
     */
    private WmfReader reader;

    /**
     * Reads four signed 16-bit values in the order height denominator, height numerator, width
     * denominator, width numerator, and scales each side by its ratio; for a width of 200 with
     * numerator 3 and denominator 2 the result width is 600/2 = 300.
     */
    private FloatDimension scaleExtent(FloatDimension extent) {
		short heightDen = this.reader.readInt16();
		short heightNum = this.reader.readInt16();
		short widthDen = this.reader.readInt16();
		short widthNum = this.reader.readInt16();
		// A zero denominator is rejected before any division takes place.
		if (heightDen == 0 || widthDen == 0) {
			throw new InvalidOperationException("Invalid scale values.");
		}
		return new FloatDimension((extent.getWidth() * widthNum) / widthDen, (extent.getHeight() * heightNum) / heightDen);
	}

    private void drawBitmapData(int length, FloatRectangle srcRect, FloatRectangle dstRect) {
		// A zero or negative length reads and emits nothing; otherwise the bytes are placed at the
		// destination rectangle.
		if (length > 0) {
			byte[] data = ArgumentNullException.readCompressedData(this.reader, length);
			this.target.emitBytes(dstRect, data);
		}
	}

    /**
     * Reads exactly length raw bytes and decodes them with the current font's charset encoding,
     * unless the charset id is 2 or the face is a symbol font, in which case each byte becomes one
     * character through the symbol mapping.
     */
    private String readText(int length) {
		byte[] lp = this.reader.readBytes(length);
		if (this.getState().getFontRecord().getCharsetId() != 2 && !FontNames.isSymbolFont(this.getState().getFontRecord().getFaceName())) {
			return this.getState().getFontRecord().getCharsetEncoding().decodeBytes(lp);
		}
		TextBuilder builder = new TextBuilder();
		for (byte b : lp) {
			// Masking with 255 keeps the byte unsigned, so 0xF0 maps as 240 rather than a negative
			// value.
			builder.appendChar(FontNames.mapSymbolChar((char) (b & 255)));
		}
		return builder.toString();
	}

    private void readBitmapRecord(int length) {
		// The first rectangle read is the source and the second the destination, so the argument
		// order follows the stream order.
		drawBitmapData(length, this.reader.readRectInt(), this.reader.readRectInt());
	}

    @Override
	protected final void paint() {
		AsyncStream stream = this.getHeader().getInput();
		stream.setPosition(this.getHeader().getHeaderSize());
		this.reader = new WmfReader(stream);
		// Each pass consumes one record: a 4-byte word count and a 2-byte function code, then the
		// payload.
		while (stream.getPosition() < stream.getLength()) {
			int dataLength;
			int sizeInWords = this.reader.readInt32();
			int mbRecordFunction = this.reader.readUInt16() & 65535;
			// recOffset marks the first payload byte, and the check below uses it to reject
			// records under 3 words, which cannot hold their own header, and payloads running past
			// the stream end; the long shift keeps a huge word count from overflowing.
			int recOffset = (int) stream.getPosition();
			// the record size counts 16-bit words and includes the 6-byte header
			if (sizeInWords < 3 || ((long) sizeInWords << 1) - 6 > stream.getLength() - recOffset) {
				break;
			}
			// The payload length excludes the 6-byte header: a 5-word record gives 10 - 6 = 4
			// bytes. A false result from playRecord ends playback.
			if (!playRecord(mbRecordFunction, dataLength = (sizeInWords << 1) - 6)) {
				break;
			}
			long position = stream.getPosition();
			long nextOffset = recOffset + dataLength;
			// Seeking to the declared end keeps the stream aligned even when a handler reads fewer
			// or more bytes than the record holds, or skips an unknown code entirely.
			if (position != nextOffset) {
				stream.setPosition(nextOffset);
			}
		}
	}

    /**
     * size is the payload length in bytes. The method returns false only for function 0x0000.
     * Handlers that only change state or emit output return directly, while those that build an
     * object record break out of the switch so that emitRecord receives it.
     */
    protected boolean playRecord(int function, int size) {
        ChunkHandler record;
        switch (function) {
            case 0x0000:
                return false;
            case 0x001e:
				this.restoreState();
				return true;
            case 0x00f7:
				record = new PenRecord();
				break;
            case 0x0106:
				// Masking with 65535 turns the 16-bit read into a value from 0 to 65535.
				this.getState().setFillMode(this.reader.readUInt16() & 65535);
				return true;
            case 0x0108: {
				short extra = this.reader.readInt16();
				this.getState().setCharExtra(extra);
				return true;
			}
            case 0x0127:
				this.end();
				return true;
            case 0x0142: {
				// The first four payload bytes are skipped, which is why the decoder receives size
				// - 4.
				this.reader.readInt32();
				RecordDecoder recordDecoder = new RecordDecoder();
				record = recordDecoder;
				recordDecoder.readCompressed(this.reader, size - 4);
				break;
			}
            case 0x01f0:
				this.emitInt(this.reader.readUInt16() & 65535);
				return true;
            case 0x01f9: {
				RecordDecoder recordDecoder = new RecordDecoder();
				record = recordDecoder;
				recordDecoder.readPayload(this.reader, size);
				break;
			}
            case 0x0201:
				this.setBrushFill(this.reader.readColor());
				return true;
            case 0x0209:
				this.selectBrush(this.reader.readColor());
				return true;
            case 0x0211: {
				// The offset is added to the current bounds origin: an origin of (10,20) and an
				// offset of (5,-3) give (15,17). The mapping mode is then recomputed for the new
				// origin.
				PointF origin = this.getBounds().getLocation();
				PointF offset = this.reader.readSwappedPoint();
				this.setViewOrigin(new PointF(origin.getX() + offset.getX(), origin.getY() + offset.getY()));
				this.getState().updateMappingMode();
				return true;
			}
            case 0x0220:
				this.offsetByDimension(this.reader.readPointShort());
				return true;
            case 0x0228: {
				int objectIndex = this.reader.readUInt16() & 65535;
				int colorIndex = this.reader.readUInt16() & 65535;
				// A non-null object of another type at this index makes the cast throw
				// ClassCastException.
				TileTableReader tileTableReader = (TileTableReader) this.getOutput().getObject(objectIndex);
				this.target.emitCall(tileTableReader, null, this.getState().brushFromObject(colorIndex));
				return true;
			}
            case 0x0410: {
				FloatDimension extent = this.scaleExtent(this.getState().getWindowRect().getSize());
				this.setWindowExtent(extent);
				return true;
			}
            case 0x0412: {
				FloatDimension extent = this.scaleExtent(this.getBounds().getSize());
				this.setWindowBounds(extent);
				return true;
			}
            case 0x0418:
				this.target.emitLoad(this.reader.readRectBounds());
				return true;
            case 0x041b:
				this.clipToRect(this.reader.readRectBounds());
				return true;
            case 0x041f: {
				DrawColor argb = this.reader.readColor();
				PointF position = this.reader.readSwappedPoint();
				this.target.emitField(position, argb);
				return true;
			}
            case 0x0429: {
				int objectIndex = this.reader.readUInt16() & 65535;
				int colorIndex = this.reader.readUInt16() & 65535;
				// The third word is read and discarded; the pen width comes from the fourth.
				this.reader.readInt16();
				short width = this.reader.readInt16();
				Stroke2 pen = new Stroke2(this.getState().brushFromObject(colorIndex), width);
				TileTableReader tileTableReader = (TileTableReader) this.getOutput().getObject(objectIndex);
				this.target.emitCall(tileTableReader, pen, null);
				return true;
			}
            case 0x0521: {
				// The byte length is read first and the text decoded from exactly that many bytes.
				// After a 5-byte string read from an even offset the position is odd, so one byte
				// is skipped before the point.
				int length = this.reader.readUInt16() & 65535;
				String text = this.readText(length);
				// the string is padded to an even number of bytes
				if (ByteUtils.isOdd(this.reader.getBaseStream().getPosition())) {
					this.reader.getBaseStream().setPosition(this.reader.getBaseStream().getPosition() + 1L);
				}
				PointF position = this.reader.readSwappedPoint();
				this.target.emitLabeled(position, text);
				return true;
			}
            case 0x0538:
				this.target.emitTable(this.reader.readPolyPolygons());
				return true;
            case 0x0626:
				// Both values are read and discarded, so this record has no effect.
				this.reader.readInt16();
				this.reader.readUInt16();
				return true;
            case 0x06ff: {
				TileTableReader tileTableReader = new TileTableReader();
				record = tileTableReader;
				tileTableReader.parseRects(this.reader);
				break;
			}
            case 0x0817: {
				// The two points come before the rectangle in the stream but are passed in reverse
				// order, second then first, and the two cases below follow the same pattern.
				PointF first = this.reader.readSwappedPoint();
				PointF second = this.reader.readSwappedPoint();
				FloatRectangle rect = this.reader.readRectBounds();
				this.target.emitUpdate(rect, second, first);
				return true;
			}
            case 0x081a: {
				PointF first = this.reader.readSwappedPoint();
				PointF second = this.reader.readSwappedPoint();
				FloatRectangle rect = this.reader.readRectBounds();
				this.target.emitCompare(rect, second, first);
				return true;
			}
            case 0x0830: {
				PointF first = this.reader.readSwappedPoint();
				PointF second = this.reader.readSwappedPoint();
				FloatRectangle rect = this.reader.readRectBounds();
				this.target.emitAssign(rect, second, first);
				return true;
			}
            case 0x0940: {
				// (size + 6) / 2 recovers the record's word count. A payload of 18 bytes gives 24
				// / 2 = 12, which selects the form without bitmap data, while any other size takes
				// the bitmap path.
				int hasBitmap = (size + 6) / 2 != 12 ? 1 : 0;
				BinaryReader binaryReader = this.reader;
				if (hasBitmap == 0) {
					int rasterOp = binaryReader.readInt32();
					this.reader.readUInt16();
					this.reader.readUInt16();
					this.reader.readUInt16();
					FloatRectangle rect2 = this.reader.readRectInt();
					// A start is emitted only for this one raster operation value; any other value
					// consumes the record with no output.
					if (rasterOp == 15728673) {
						this.target.emitStart(rect2);
					}
					return true;
				}
				binaryReader.readInt32();
				// The source Y is stored before X. The source rectangle takes its size from the
				// destination rectangle.
				float srcY = this.reader.readUInt16();
				float srcX = this.reader.readUInt16();
				FloatRectangle rect3 = this.reader.readRectInt();
				// size - 16 leaves the bytes after the fixed fields for the bitmap data.
				drawBitmapData(size - 16, new FloatRectangle(srcX, srcY, rect3.getWidth(), rect3.getHeight()), rect3);
				return true;
			}
            case 0x0a32: {
				PointF position = this.reader.readSwappedPoint();
				int length = this.reader.readUInt16() & 65535;
				short options = this.reader.readInt16();
				// The rectangle stays an empty copy unless options is non-zero, in which case it
				// is built from four integer corners.
				FloatRectangle floatRectangle = FloatRectangle.EMPTY.copyRect();
				if (options != 0) {
					int[] corners = this.reader.readIntArray(4);
					FloatRectangle r = FloatRectangle.fromCorners(corners[0], corners[1], corners[2], corners[3]);
					r.copyInto(floatRectangle);
				}
				// With text present the label is emitted and the method returns, so emitPop
				// happens only when the length is zero and option bit 2 is set; paint's seek
				// covers any padding after the text.
				if (length != 0) {
					String text = this.readText(length);
					this.target.emitLabeled(position, text);
					return true;
				}
				if ((options & 2) != 0) {
					this.target.emitPop(floatRectangle);
				}
				return true;
			}
            case 0x0b41: {
				this.reader.readUInt16();
				this.reader.readUInt16();
				// The bitmap length is the payload minus the fixed fields read here and by
				// readBitmapRecord.
				int bitmapLength = size - 20;
				readBitmapRecord(bitmapLength);
				return true;
			}
            case 0x0f43: {
				this.reader.readUInt16();
				this.reader.readUInt16();
				this.reader.readUInt16();
				int bitmapLength = size - 22;
				readBitmapRecord(bitmapLength);
				return true;
			}
            default: {
                // A nested switch carries on the dispatch, and any code matched by neither switch
                // is accepted with no action.
                switch (function) {
                    case 0x0102: {
						short backgroundMode = this.reader.readInt16();
						this.setBackgroundMode(backgroundMode);
                        return true;
					}
                    case 0x0103: {
						short mappingMode = this.reader.readInt16();
						this.setMappingMode(mappingMode);
                        return true;
					}
                    case 0x0104: {
						int rop2 = this.reader.readUInt16() & 65535;
						this.getState().setDrawMode(rop2);
                        return true;
					}
                    case 0x012a: {
						int index = this.reader.readUInt16() & 65535;
						TileTableReader tileTableReader = (TileTableReader) this.getOutput().getObject(index);
						this.target.emitCall(tileTableReader, new Stroke2(DrawColor.PRESET_COLOR_008), null);
                        return true;
					}
                    case 0x012b: {
						int index = this.reader.readUInt16() & 65535;
						TileTableReader tileTableReader = (TileTableReader) this.getOutput().getObject(index);
						this.target.emitCall(tileTableReader, null, this.getState().brush());
                        return true;
					}
                    case 0x012c: {
						int index = this.reader.readUInt16() & 65535;
						// When safeCast yields null, the image warp is reset to the full bounds
						// instead of a region.
						TileTableReader tileTableReader = TypeUtil.safeCast(this.getOutput().getObject(index), TileTableReader.class);
						if (tileTableReader == null) {
							this.getState().setImageWarp(new ImageWarp(this.getBounds()));
                            return true;
                        }
                        GenericList<FloatRectangle> listPolygons = tileTableReader.getEntries();
						// The warp starts as the first entry and is grown to the union of the
						// others, so three rectangles yield one warp covering all three. An empty
						// list leaves the current warp untouched.
						if (listPolygons.size() > 0) {
							this.getState().setImageWarp(new ImageWarp(listPolygons.get(0)));
							for (int iIndex = 1; iIndex < listPolygons.size(); iIndex++) {
								this.getState().imageWarp().unionRect(listPolygons.get(iIndex));
							}
						}
                        return true;
					}
                    case 0x012d: {
						int paintMode = this.reader.readUInt16() & 65535;
						this.setPaintMode(paintMode);
                        return true;
					}
                    case 0x012e: {
						int textAlign = this.reader.readUInt16() & 65535;
						this.setTextAlign(textAlign);
                        return true;
					}
                    case 0x020b:
						this.lineTo(this.reader.readSwappedPoint());
                        return true;
                    case 0x020c: {
						FloatDimension extent = this.reader.readPointShort();
						this.setWindowExtent(extent);
                        return true;
					}
                    case 0x020d:
						this.moveTo(this.reader.readSwappedPoint());
                        return true;
                    case 0x020e:
						this.setWorldTransform(this.reader.readPointShort());
                        return true;
                    case 0x020f: {
						// Works like the viewport origin case, but offsets the window origin held
						// in the state.
						PointF origin = this.getState().getWindowRect().getLocation();
						PointF offset = this.reader.readSwappedPoint();
						this.getState().setWindowOrigin(new PointF(origin.getX() + offset.getX(), origin.getY() + offset.getY()));
						this.getState().updateMappingMode();
                        return true;
					}
                    case 0x0213:
						this.extendBounds(this.reader.readSwappedPoint());
                        return true;
                    case 0x0214:
						this.drawLine(this.reader.readSwappedPoint());
                        return true;
                    case 0x02fa: {
						PenRecord penRecord = new PenRecord();
						record = penRecord;
						penRecord.readFromWmfReader(this.reader);
						break;
					}
                    case 0x02fb: {
						FontRecord fontRecord = new FontRecord();
						record = fontRecord;
						fontRecord.readEmf(this.reader);
						break;
					}
                    case 0x02fc: {
						RecordDecoder recordDecoder = new RecordDecoder();
						record = recordDecoder;
						recordDecoder.readRecord(this.reader);
						break;
					}
                    case 0x0324:
						this.target.emitList(this.reader.readPoints());
                        return true;
                    case 0x0325:
						this.target.emitSequence(this.reader.readPoints());
                        return true;
                    case 0x0415:
						this.fillRectangle(this.reader.readRectBounds());
                        return true;
                    case 0x0416:
						this.drawRectangle(this.reader.readRectBounds());
                        return true;
                    case 0x061c: {
						FloatDimension corner = this.reader.readPointShort();
						FloatRectangle rect = this.reader.readRectBounds();
						this.target.emitRoundRect(rect, corner);
                        return true;
					}
                    case 0x061d: {
						this.reader.readInt32();
						FloatRectangle rect = this.reader.readRectInt();
						this.target.emitStart(rect);
                        return true;
					}
                    default:
                        return true;
                }
                // Leaves the outer switch so the record built in the inner switch reaches
                // emitRecord.
                break;
            }
        }
        // Only paths that assigned record reach this point, so each built pen, font, decoder or
        // tile table is passed on here.
        this.emitRecord(record);
        return true;
    }
}
