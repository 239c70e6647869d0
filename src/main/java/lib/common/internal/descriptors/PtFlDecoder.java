/*
 * Decodes a descriptor record into a LayerBlock. matches checks the signature and key. readImage
 * reads a length and a version, which must be 16, then the descriptor. A Marker collects the
 * values of every item, and its final state alone fills the block. Afterwards the stream is
 * positioned from the declared length rather than from what parsing consumed.
 */
package lib.common.internal.descriptors;

import app.errors.BaseError;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.Point2;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.buffer.view.ByteCodec;
import psd.effect.descriptor.DescriptorUtil;
import app.codec.rowdecoder.PsdIo;
import app.model.observable.Marker;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.LayerBlock;
import lib.common.resources.ResourceItemFactory;

public class PtFlDecoder implements RecordFilter {
    // Accepts the "8BIM" signature followed by the "PtFl" key
    @Override
    public final boolean matches(OffsetStream stream, int index) {
        boolean matched = false;
        byte[] header = new byte[8];
        if (stream.read(header) == 8) {
            int signature = ByteCodec.readInt(header, 0);
            int key = ByteCodec.readInt(header, 4);
            matched = signature == 943868237 && 1349797484 == key;
        }

        return matched;
    }

    @Override
    public final ImageResource readImage(OffsetStream stream, int index) {
        stream.seek(8L, 0);
        int length = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
        int version = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
        if (version == 16) {
            // The descriptor name and class ID are read only to advance the stream; their values
            // are not kept.
            PsdIo.readUnicodeWithLength(stream);
            new ClassIdentifier(PsdIo.readByteArrayWithLength(stream));
            int itemCount = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
            Marker marker = Marker.create();

            for (int i = 0; i < itemCount; ++i) {
                // Each item updates the same marker, so a later item with the same key can
                // overwrite an earlier one.
                DescriptorUtil.applyDescriptorItem(marker, ResourceItemFactory.create(stream.getStream()));
            }

            LayerBlock block = new LayerBlock(marker.getColor(), marker.getName());
            block.setScale(marker.getScale());
            block.setLinked(marker.isLinked());
            block.setAligned(marker.isAligned());
            // The marker's phase index and phase code are passed as a single Point2.
            block.mergeProperties(new Point2(marker.getPhaseIndex(), marker.getPhaseCode()));
            // skip past the 8-byte header and the 4-byte length field
            length += 8;
            // For example, length 40 becomes 48, and the seek lands at 52, which is the payload
            // start plus length.
            stream.seek(length + 4, 0);
            return block;
        } else {
            throw new BaseError("Wrong descriptor version specified for PtFlResource");
        }
    }
}
