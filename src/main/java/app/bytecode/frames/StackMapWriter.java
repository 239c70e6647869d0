/*
 * Writes a frame's records through opcode handlers, adds text-line nodes laid out by
 * WatermarkPainter.measureWatermark, and patches a header with the final position and record
 * count. computeFrames is the entry point: it either walks the painter's in-memory record list
 * (compact mode) or re-reads records from the painter's stream under a lock, writing each through
 * this.write. When buildLocalVariableTable yields nodes, a trailing end record is held back, the
 * new nodes are renumbered after the last TimerA tick seen, and they are written. emitFrameHeader
 * runs last because it takes the stream position as the end of output.
 */
package app.bytecode.frames;

import app.codec.frame2.AbstractLink;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.CounterA;
import app.codec.frame2.FloatNode;
import app.codec.frame2.IntArrayNode;
import app.codec.frame2.IntNode;
import app.codec.frame2.LinkNode;
import app.codec.frame2.LinkNode2;
import app.codec.frame2.NamedTokenNode;
import app.codec.frame2.PlainNode;
import app.codec.frame2.RefListNode;
import app.codec.frame2.RefNode;
import app.codec.frame2.StoreNode;
import app.codec.frame2.TimerA;
import app.codec.frame2.TimerB;
import app.codec.ops.ExceptionHandlerPatch;
import codec.state.CmapTable;
import codec.state.GlyphTable;
import codec.state.NameTable;
import codec.state.OffsetTable;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.OpcodeHandlers;
import app.dex.patch.context.Sized;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.ListWrapper;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.Point2;
import lib.common.geometry.Size;
import lib.common.geometry.IntRectangle;
import app.graphics.geometry.FloatDimension;
import app.graphics.geometry.PointF;
import app.graphics.text.DrawColor;
import app.graphics.text.TextFont;
import app.image.codec2.FontConverter;
import app.mapping.GenericList;
import app.render.impl.RasterPainter;
import app.watermark.WatermarkPainter;

import java.util.Iterator;

public class StackMapWriter extends RecordWriter {
   public StackMapWriter(OffsetStream stream) {
      super(stream);
   }

   /**
    * Emits the record header as the type and then the size, each as a 32-bit integer;
    * getRecordSize and setRecordSize rely on this layout.
    */
   private static void writeTypeAndSize(BinaryWriter writer, BaseNode2 node) {
      writer.writeInt32(node.getType());
      writer.writeInt32(node.getSize());
   }

   /**
    * Resets the shared WriterState.padding before each pass and raises a zero glyph count on the
    * source token to one; nonzero counts are left unchanged.
    */
   private void initCodeAttribute(NamedTokenNode node) {
      WriterState.padding = 0;
      if (node.getToken().getNumGlyphs() == 0) {
         node.getToken().setNumGlyphs((short)1);
      }

   }

   // Gives the added nodes consecutive indices, advancing the counter at each TimerA
   private static void remapLocalIndices(BaseNode2[] nodes, int[] nextIndex) {
      // For example, starting at 5 with a link, a TimerA, a link and a TimerA, the links get 5 and
      // 6, the TimerAs get ticks 5 and 6, and the counter ends at 7, which the caller reads back
      // through the one-element array. Links whose type code matches none of the three cases, and
      // nodes of other classes, are left unchanged.
      int count = nodes.length;

      for(int index = 0; index < count; ++index) {
         BaseNode2 node = nodes[index];
         if (TypeUtil.isInstance(node, AbstractLink.class)) {
            int type = node.getType();
            if (type != 38) {
               if (type != 39) {
                  if (type == 82) {
                     TypeUtil.cast(node, RefListNode.class).setCount(nextIndex[0]);
                  }
               } else {
                  TypeUtil.cast(node, RefNode.class).setCount(nextIndex[0]);
               }
            } else {
               TypeUtil.cast(node, LinkNode.class).setIndex(nextIndex[0]);
            }
         } else if (TypeUtil.isInstance(node, TimerA.class)) {
            TypeUtil.cast(node, TimerA.class).setTicks(nextIndex[0]);
            ++nextIndex[0];
         }
      }

   }

   // Optionally appends the end record, then patches the header fields at offset 48
   private void emitFrameHeader(RasterPainter painter, boolean skipEndRecord, int recordCount, int indexShift) {
      // The appended end record has a size of 20 and is counted in the header's record count.
      if (!skipEndRecord) {
         BaseNode2 endRecord = new IntArrayNode();
         endRecord.setSize(20);
         writeTypeAndSize(this.writer, endRecord);
         (new ExceptionHandlerPatch()).applyState(endRecord, this.writer, null);
         ++recordCount;
      }

      // The saved position is the end of output; the stream returns there after the fixed header
      // fields at offset 48 are overwritten.
      long position = this.stream.getPosition();
      this.stream.seek(48L, 0);
      // Masking keeps only the low 32 bits of the position and of the count.
      this.writer.writeLongAsInt(4294967295L & position);
      this.writer.writeLongAsInt(4294967295L & recordCount);
      // The third field is the source token length plus the number of indices the generated nodes
      // used; for example, length 3 and indexShift 3 give 6.
      this.writer.writeInt32(painter.getSource2().getToken().getLength() + indexShift);
      this.stream.seekTo(position);
   }

   /**
    * Returns null when measureWatermark reports failure; otherwise returns a fixed sequence of
    * setup nodes followed by one FloatNode per measured text line, in that order.
    */
   private static BaseNode2[] buildLocalVariableTable(RasterPainter painter) {
      FloatDimension lineSize = new FloatDimension();
      Size dimensions = painter.getSource2().getToken().getDimensions();
      // One-element arrays serve as out parameters that measureWatermark fills.
      String[][] linesOut = new String[][]{null};
      int[] firstIntOut = new int[]{0};
      int[] secondIntOut = new int[]{0};
      TextFont[] fontOut = new TextFont[]{null};
      FloatDimension[] lineSizeOut = new FloatDimension[]{lineSize};
      PointF[][] positionsOut = new PointF[][]{null};
      DrawColor[] firstColorOut = new DrawColor[]{null};
      DrawColor[] secondColorOut = new DrawColor[]{null};
      boolean measured = WatermarkPainter.measureWatermark(new FloatDimension(dimensions.getWidth(), dimensions.getHeight()), painter, new DrawColor(painter.getDefaultSettings().getArgbValue()), linesOut, firstIntOut, secondIntOut, fontOut, lineSizeOut, positionsOut, firstColorOut, secondColorOut);
      String[] lines = linesOut[0];
      TextFont font = fontOut[0];
      // measureWatermark may replace the array element, so its value is copied back into lineSize,
      // which later sets the name table height.
      lineSizeOut[0].copyTo(lineSize);
      PointF[] positions = positionsOut[0];
      DrawColor firstColor = firstColorOut[0];
      DrawColor secondColor = secondColorOut[0];
      if (measured) {
         GenericList nodes = new GenericList();
         nodes.add6(new PlainNode());
         LinkNode2 linkNode = new LinkNode2();
         linkNode.attachLink(new Size(1, 1));
         nodes.add6(linkNode);
         StoreNode storeNode = new StoreNode();
         storeNode.flushHolder(new Size(1, 1));
         nodes.add6(storeNode);
         TimerB colorTimer = new TimerB();
         colorTimer.setTicks(secondColor.getArgb());
         nodes.add6(colorTimer);
         CounterA counter = new CounterA();
         counter.setCount(2);
         nodes.add6(counter);
         LinkNode cmapLink = new LinkNode();
         cmapLink.setIndex(0);
         cmapLink.setTarget(new CmapTable());
         cmapLink.getTarget().setArgb(firstColor.getArgb());
         cmapLink.getTarget().setFlags(0);
         cmapLink.getTarget().setOffset(new Point2(1, 1));
         nodes.add6(cmapLink);
         // Ticks given to TimerA nodes here are overwritten by remapLocalIndices before
         // computeFrames writes the nodes.
         TimerA firstTimer = new TimerA();
         firstTimer.setTicks(0);
         nodes.add6(firstTimer);
         RefNode offsetRef = new RefNode();
         offsetRef.setCount(1);
         offsetRef.setRef(new OffsetTable());
         offsetRef.getRef().setColor(secondColor.getArgb());
         offsetRef.getRef().setStyle(0);
         nodes.add6(offsetRef);
         TimerA secondTimer = new TimerA();
         secondTimer.setTicks(1);
         nodes.add6(secondTimer);
         NameTable nameTable = new NameTable();
         nameTable.setFontName(font.getFontName());
         nameTable.setHeight(TypeUtil.toInt(lineSize.getHeight()));
         RefListNode nameRef = new RefListNode();
         nameRef.setCount(2);
         nameRef.setRefList(nameTable);
         nodes.add6(nameRef);
         TimerA thirdTimer = new TimerA();
         thirdTimer.setTicks(2);
         nodes.add6(thirdTimer);
         IntNode colorValue = new IntNode();
         colorValue.setValue(firstColor.getArgb());
         nodes.add6(colorValue);
         // The font is built from the name table, so line sizes are measured with the same font
         // name and height that the output records.
         TextFont lineFont = FontConverter.createFont(nameTable);
         float nextY = 0.0F;

         for(int index = 0; index < lines.length; ++index) {
            FloatDimension textSize = lineFont.createStyle(lines[index]);
            // Keeps a line from overlapping the one above it
            if (index > 0 && nextY > positions[index].getY()) {
               positions[index].setY(nextY);
            }

            IntRectangle bounds = new IntRectangle(TypeUtil.toInt(positions[index].getX()), TypeUtil.toInt(positions[index].getY()), TypeUtil.toInt(textSize.getWidth()), TypeUtil.toInt(textSize.getHeight()));
            FloatNode textNode = new FloatNode();
            textNode.applyHolder(bounds);
            textNode.setHandle(new GlyphTable());
            textNode.getHandle().setText(lines[index]);
            textNode.getHandle().setCount(lines[index].length());
            textNode.getHandle().setPair(new Point2(TypeUtil.toInt(positions[index].getX()), TypeUtil.toInt(positions[index].getY())));
            textNode.setMode(2);
            textNode.setScale(1.0F);
            textNode.setRatio(1.0F);
            nodes.add6(textNode);
            // A line at y 10 with height 20 sets nextY to 34, so a following line positioned at y
            // 30 is moved down to 34; positions is changed in place.
            nextY = positions[index].getY() + textSize.getHeight() * 1.2F;
         }

         return (BaseNode2[])nodes.toArray(new BaseNode2[0]);
      } else {
         return null;
      }
   }

   @Override
   protected final void writeRecord(BinaryWriter writer, Sized item) {
      // Only the type and size header is written here, and the cast requires every item to be a
      // BaseNode2.
      writeTypeAndSize(writer, (BaseNode2)item);
   }

   @Override
   public int getRecordSize() {
      return 8;
   }

   @Override
   protected final void setRecordSize(Sized item, int size) {
      ((BaseNode2)item).setSize(size + 8);
   }

   public void computeFrames(RasterPainter painter) {
      // lastTicks stays -1 when no TimerA is seen, so renumbering then starts at 0.
      boolean compact = painter.isCompact();
      int lastTicks = -1;
      boolean defaultSkip = true;
      if (compact) {
         this.initCodeAttribute(painter.getSource2());
         BaseNode2[] added = buildLocalVariableTable(painter);
         ListWrapper records = painter.getPainter();
         int size = records.size();
         // When generated nodes exist, a trailing end record is left out of the loop, so the new
         // nodes come before the end record that emitFrameHeader appends.
         boolean endsWithEndRecord = TypeUtil.isInstance(records.get(size - 1), IntArrayNode.class);
         if (added != null && endsWithEndRecord) {
            --size;
         }

         int written = 0;

         for(int index = 0; index < size; ++index) {
            BaseNode2 node = (BaseNode2)records.get(index);
            // written counts only the records the handler accepted, and that count goes into the
            // header.
            if (this.write(OpcodeHandlers.forOpcode(node.getType()), node)) {
               ++written;
            }
         }

         int indexShift;
         if (added != null) {
            // The scan covers the whole list, including a held-back end record, and keeps the
            // ticks of the last TimerA it finds.
            Iterator iterator = records.nodeIterator();

            while(iterator.hasNext()) {
               Object item = iterator.next();
               if (TypeUtil.isInstance(item, TimerA.class)) {
                  lastTicks = TypeUtil.cast(item, TimerA.class).getTicks();
               }
            }

            int firstIndex = lastTicks + 1;
            int[] nextIndex = new int[]{firstIndex};
            remapLocalIndices(added, nextIndex);
            // indexShift equals the number of generated TimerA nodes, since only they advance the
            // counter.
            indexShift = nextIndex[0] - firstIndex;

            for(BaseNode2 node : added) {
               if (this.write(OpcodeHandlers.forOpcode(node.getType()), node)) {
                  ++written;
               }
            }

            size += added.length;
            endsWithEndRecord = false;
         } else {
            indexShift = 0;
         }

         // An end record is appended only when there were records, at least one was written and no
         // end record already closes the output; after generated nodes, the held-back end record
         // no longer counts.
         this.emitFrameHeader(painter, size != 0 && written != 0 && !endsWithEndRecord ? false : defaultSkip, written, indexShift);
      } else {
         // The lock on the stream's value object is held for the whole pass, from seeking through
         // patching the header.
         synchronized(painter.getStream().getValue()) {
            this.initCodeAttribute(painter.getSource2());
            // Seeks past the source record's bytes so that the reader starts after it, while the
            // source record itself is written first.
            painter.getStream().seek(painter.getSource2().getSize(), 0);
            this.write(OpcodeHandlers.forOpcode(painter.getSource2().getType()), painter.getSource2());
            BaseNode2[] added = buildLocalVariableTable(painter);
            EmfRecordReader reader = new EmfRecordReader(painter.getStream());
            reader.start(painter.getSource2());
            // Starts at 1 to count the source record written above, whether or not that write
            // succeeded.
            int recordCount = 1;
            boolean sawEndRecord = false;

            while(!reader.atEnd()) {
               BaseNode2 node = reader.readNext();
               if (node != null) {
                  if (TypeUtil.isInstance(node, IntArrayNode.class)) {
                     // With generated nodes, reading stops at the first end record without writing
                     // it, so the new nodes can follow the records read so far; otherwise the end
                     // record is written and remembered.
                     if (added != null) {
                        break;
                     }

                     sawEndRecord = true;
                  }

                  if (this.write(OpcodeHandlers.forOpcode(node.getType()), node)) {
                     ++recordCount;
                     if (TypeUtil.isInstance(node, TimerA.class)) {
                        // Only TimerA nodes that were actually written update lastTicks, whereas
                        // the compact path scans every record.
                        lastTicks = TypeUtil.cast(node, TimerA.class).getTicks();
                     }
                  }
               }
            }

            reader.clearState();
            int indexShift;
            int written;
            if (added != null) {
               int firstIndex = lastTicks + 1;
               int[] nextIndex = new int[]{firstIndex};
               remapLocalIndices(added, nextIndex);
               indexShift = nextIndex[0] - firstIndex;
               // written continues from recordCount and adds only accepted generated nodes, while
               // recordCount adds all of them; the header receives written.
               written = recordCount;

               for(BaseNode2 node : added) {
                  if (this.write(OpcodeHandlers.forOpcode(node.getType()), node)) {
                     ++written;
                  }
               }

               recordCount += added.length;
               sawEndRecord = false;
            } else {
               indexShift = 0;
               written = recordCount;
            }

            // With no generated nodes and no end record read, sawEndRecord is false, so an end
            // record is appended and the header count grows by one.
            this.emitFrameHeader(painter, recordCount != 0 && written != 0 && !sawEndRecord ? false : defaultSkip, written, indexShift);
         }
      }

   }
}
