/*
 * Decodes an object record into a handler node and registers that handler in the input's record
 * table. When flag 15 is set, the object arrives in pieces: each piece's payload is appended to a
 * per-kind buffer in the input's object map. Earlier pieces return the header without a handler,
 * and only the piece that fills the buffer triggers decoding from it. The header's high byte
 * selects the decoder, and the number of bytes consumed is then checked against the partial size.
 */
package app.format.parser.core.ui.tag.readers;

import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.net.log.Log2;
import font.error.FontException;
import app.crypto.model.BaseNode;
import app.codec.factory.ArrayReader;
import app.codec.factory.ImageAttributesReader;
import app.codec.factory.IntReader;
import app.codec.factory.LengthFormatter;
import app.codec.factory.BlockContext;
import app.codec.factory.PathObjectReader;
import app.codec.factory.SampleFactory;
import app.codec.factory.StringReader;
import app.codec.factory.TileFactory;
import app.layout.node.ExtHeader;
import app.layout.node.RecordBase;
import lib.common.internal.registry2.RecordParser;
import app.dex.io.BinaryReader;
import app.arrays.dynamic.IntUtils;
import app.array.StringUtil;
import app.dex.util.access.TypeUtil;

public class ObjectReadFilter extends RecordParser {
   @Override
   public boolean readBody(RecordBase[] record, AsyncStream stream) {
      ExtHeader extHeader = new ExtHeader(record[0]);
      BinaryReader reader = new BinaryReader(stream);
      int partialSize;

      if (extHeader.hasFlag15()) {
         // Object split over several records: collect the pieces until the total size is reached
         extHeader.setCode(extHeader.getLength());
         // The payload excludes the 4-byte total-size field read next, so a length of 104 leaves
         // 100 payload bytes.
         int payloadSize = extHeader.getCode() - 4;
         int totalSize = reader.readInt32();
         extHeader.setSize(totalSize);
         partialSize = extHeader.getLength();

         // A length below 4 gives a negative payload, and both that and a payload larger than the
         // bytes left in the stream are rejected before anything is read.
         if (payloadSize < 0 || payloadSize > stream.getLength() - stream.getPosition())
            throw new FontException("Object data size is out of record bounds.");

         // Buffers are keyed by the low 8 bits of the kind, so the first piece of a kind creates
         // an empty buffer and later pieces with that key append to it.
         if (!extHeader.getInput().getObjects().containsKey(extHeader.getKind() & 0xFF))
            extHeader.getInput().getObjects().put(extHeader.getKind() & 0xFF, new ByteBuffer2());

         AsyncStream entry = extHeader.getInput().getObjects().get(extHeader.getKind() & 0xFF);
         // A piece that would push the collected bytes past the declared total removes the partial
         // buffer before throwing, so the next piece of this kind starts with a new buffer.
         if (entry.getLength() + payloadSize > totalSize) {
            extHeader.getInput().getObjects().remove(extHeader.getKind() & 0xFF);
            throw new FontException("Object data exceeds the declared total size.");
         }
         byte[] buffer = new byte[payloadSize];
         reader.readBytesInto(buffer, 0, payloadSize);
         entry.write(buffer, 0, payloadSize);

         // This branch covers an object that is still incomplete: the buffer stays in the map for
         // the next piece. With partialSize 300 and 100-byte pieces, the first two pieces return
         // here and the third reaches 300 and goes on to decode.
         if (entry.getLength() < partialSize) {
            record[0] = extHeader;
            return true;
         }
         // The object is complete, so the buffer leaves the map, is rewound to its start and
         // becomes the reader the decoders below consume.
         extHeader.getInput().getObjects().remove(extHeader.getKind() & 0xFF);
         entry.seek(0L, 0);
         reader = new BinaryReader(entry);
      } else
         partialSize = extHeader.getLength();

      long startPos = stream.getPosition();

      // Values 0 and anything above 9 throw; types 1, 2 and 5 also receive partialSize.
      BaseNode handler = switch (extHeader.getHighByte()) {
         case 0x0 -> throw new FontException("The object is not a valid object.");
         case 0x1 -> new IntReader(partialSize).read(reader);
         case 0x2 -> new BlockContext(partialSize).buildFrame(reader);
         case 0x3 -> PathObjectReader.readPath(reader);
         case 0x4 -> TileFactory.createTile(reader);
         case 0x5 -> new ArrayReader(null, partialSize, partialSize).read(reader);
         case 0x6 -> StringReader.read(reader);
         case 0x7 -> ImageAttributesReader.readImageAttributes(reader);
         case 0x8 -> SampleFactory.createSample(reader);
         case 0x9 -> LengthFormatter.read(reader);
         default -> throw new FontException(StringUtil.concatAll("Unknown object type: ", IntUtils.formatInt(extHeader.getHighByte())));
      };

      extHeader.setHandler(handler);
      // This is the byte count the decoder advanced the record stream past startPos.
      int readedBytes = (int)(stream.getPosition() - startPos);

      // Reading past the partial size is fatal, but leftover bytes only log when more than 4
      // remain. For example, with partialSize 40, reading 34 bytes logs and reading 37 does not.
      if (readedBytes > partialSize)
         throw new FontException("Stream position is out of object bounds.");

      Log2.logIf(partialSize - readedBytes > 4, StringUtil.concatAll(TypeUtil.classOf(this).getName(),
              " Unparsed data remains in the stream. PartialSize = ", IntUtils.formatInt(partialSize),
              ", ReadedBytes = ", IntUtils.formatInt(readedBytes)));

      // The handler is stored in the input's record table under the kind as converted by
      // TypeUtil.toInt.
      extHeader.getInput().getRecords().put(TypeUtil.toInt(extHeader.getKind(), 6), handler);
      record[0] = extHeader;
      return true;
   }

}
