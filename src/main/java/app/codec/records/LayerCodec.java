/*
 * Reads and writes a BlockWriter made of a RecordHeaders header followed by as many IntRectangle
 * boxes as the header count says. Reading checks that exactly length bytes were consumed, and a
 * length of zero or less yields an empty block without touching the stream.
 */
package app.codec.records;

import app.binary.codec.BoxHelper;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.errors.TypeError;
import lib.common.geometry.IntRectangle;
import codec.state.BlockWriter;
import codec.state.SizedTable;
import app.io.streams.AsyncStream;

public final class LayerCodec {
   public static BlockWriter readLayer(BinaryReader reader, int length) {
      BlockWriter block = new BlockWriter();
      if (length > 0) {
         AsyncStream stream = reader.getBaseStream();
         long start = stream.getPosition();
         block.setWriter(RecordHeaders.readHeader(reader));
         block.setBlocks(BoxHelper.readBoxes(block.getWriter().getCount(), reader));
         // Any difference between bytes consumed and length, larger or smaller, throws TypeError.
         int consumed = (int)(stream.getPosition() - start);
         if (consumed != length) {
            throw new TypeError("Read more than data.");
         }
      } else {
         block.setWriter(new SizedTable());
         block.getWriter().setCount(0);
         block.setBlocks(new IntRectangle[0]);
      }

      return block;
   }

   public static void writeLayer(BinaryWriter writer, BlockWriter block) {
      block.getLineGap();
      SizedTable header = block.getWriter();
      RecordHeaders.writeHeader(writer, header);
      // Boxes are written according to the header count, not the array length, matching how
      // readLayer sizes its box read.
      if (header.getCount() > 0) {
         BoxHelper.writeBoxes(writer, block.getBlocks());
      }

   }
}
