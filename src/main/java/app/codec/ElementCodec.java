/*
 * Reads and writes a tagged element made of a 32-bit tag and a payload whose layout depends on
 * that tag. The read and write paths both switch on the value from getType. Tags 1 to 5 carry a
 * fill style. Tag 268435456 carries a quad endpoint wrapped in a Proxy2, and 268435457 carries a
 * region. Any other tag has no payload. The writer emits the same tag, then the payload layout
 * that the reader expects for it.
 */
package app.codec;

import app.dex.util.access.TypeUtil;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import lib.common.data.EndpointPair;
import lib.common.data.Holder;
import lib.common.data.Link;
import lib.common.data.Proxy2;
import lib.common.data.Value;

public final class ElementCodec {
    public static Link readElement(BinaryReader reader) {
        Link link = new Link();
        link.setKind(reader.readInt32());
        Value target;
        // Kinds 1 to 5 map to fill style indices 0 to 4.
        switch (link.getType()) {
            case 1:
                target = FillStyleCodec.read(0, reader);
                break;
            case 2:
                target = FillStyleCodec.read(1, reader);
                break;
            case 3:
                target = FillStyleCodec.read(2, reader);
                break;
            case 4:
                target = FillStyleCodec.read(3, reader);
                break;
            case 5:
                target = FillStyleCodec.read(4, reader);
                break;
            case 268435456:
                Proxy2 telt = new Proxy2();
                telt.setEndpoint(QuadArrayCodec.readQuad(reader));
                target = telt;
                break;
            case 268435457:
                target = RegionCodec.read(reader);
                break;
            default:
                // An unknown tag consumes nothing more, so the stream stays right after the tag
                // and the target is null.
                target = null;
                break;
        }
        link.setTarget(target);
        return link;
    }

    public static void writeElement(Link link, BinaryWriter writer) {
        writer.writeInt32(link.getType());
        switch (link.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // The fill index is not written, because the tag alone picks it again on read. The
                // cast assumes the target matches the tag.
                FillStyleCodec.write(TypeUtil.cast(link.getTarget(), EndpointPair.class), writer);
                return;
            case 268435456:
                QuadArrayCodec.writeQuad(TypeUtil.cast(link.getTarget(), Proxy2.class).getEndpoint(), writer);
                return;
            case 268435457:
                RegionCodec.write(TypeUtil.cast(link.getTarget(), Holder.class), writer);
                return;
            // For unknown tags only the tag is written, which matches the reader consuming no
            // payload for them.
            default:
                return;
        }
    }
}
