/*
 * Parses a descriptor block into a LayerObjectEntry that carries a name, a class identifier and an
 * optional color. After the header it checks a version field, reads the name and class, then walks
 * a counted list of items built by ResourceItemFactory. Only items whose key matches clrTag
 * contribute, and their color comes from DescriptorUtil.
 */
package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import psd.header.RecordFilter;
import app.errors.BaseError;
import psd.effect.descriptor.DescriptorUtil;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.StringIndex;
import app.tags.ObjectTag;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.resources.LayerObjectEntry;
import lib.common.resources.ResourceItemFactory;

public class DescriptorBlockHandler implements RecordFilter {
    /**
     * Shared by every instance; each item key in readImage is checked against it.
     */
    public static final StringIndex clrTag = new StringIndex("Clr ");

    // "8BIM" signature followed by the "SoCo" key
    @Override
    public final boolean matches(OffsetStream offsetStream, int i) {
        byte[] header = new byte[8];
        return offsetStream.read(header) == 8 && ByteCodec.readInt(header, 0) == 943868237 && 1399800687 == ByteCodec.readInt(header, 4);
    }

    @Override
    public final ImageResource readImage(OffsetStream offsetStream, int i) {
        offsetStream.seek(8L, 0);
        // Reads stream bytes 8 to 15; the first four are ignored and the int at bytes 12 to 15
        // must equal 16, otherwise BaseError is thrown.
        if (ByteCodec.readInt(PsdIo.readBytes(offsetStream, 8L), 4) != 16) {
            throw new BaseError("Wrong descriptor version specified for SoCoResource");
        }
        LayerObjectEntry layerObjectEntry = new LayerObjectEntry();
        // The Unicode name is read before the class identifier bytes, which follows the stream
        // order.
        layerObjectEntry.setNameAndKey(PsdIo.readUnicodeWithLength(offsetStream), new ClassIdentifier(PsdIo.readByteArrayWithLength(offsetStream)));
        // A count of zero or less skips the loop, leaving the entry with no color set.
        int readInt = ByteCodec.readInt(PsdIo.readBytes(offsetStream, 4L), 0);
        for (int index = 0; index < readInt; index++) {
            // Every item is read even after a color is found, so the stream ends past the last
            // item.
            KeyedElement item = ResourceItemFactory.readItem(offsetStream.getStream());
            // Only items whose key starts with "Clr " carry the color
            if (clrTag.indexOf(item.getKey().asString()) == 0) {
                // A matching item that is not an ObjectTag fails the cast with ClassCastException.
                layerObjectEntry.setColor(DescriptorUtil.readColor((ObjectTag) item));
            }
        }
        return layerObjectEntry;
    }
}
