/*
 * Reads a link resource from a version-dependent layout: an int index, from version 1300 a run of
 * tagged chunks, then a short code, a scaled ratio, an embedded bitmap record and a table of
 * shorts. Several fields are read only to move the stream and are discarded. The resource is
 * stored in the root's sensor table under the int index.
 */
package app.net.handlers;

import app.wmf.model.BitmapInfo;
import sim.entity.node.Entity2;
import sim.entity.node.Link2;
import app.bytes2.ChunkBase;
import app.collections.primitive.IntList;
import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;

/**
 * Reads a resource definition and registers it in the root's table by its index.
 */
public class StyleOpHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader context, Entity2 entity, int size) {
        Link2 resource = TypeUtil.cast(entity, Link2.class);
        if (resource == null) {
            return;
        }
        int realIndex = reader.readInt();
        if (context.getVersion() >= 1300) {
            // Skip tagged chunks until the one tagged 1
            int code = 0;
            int tokenLength = 0;
            // Each chunk header is a tag int and a length int, and the previous chunk's length is
            // skipped before the next header, so the loop stops just past the header tagged 1 with
            // that chunk's body unread.
            while (code != 1) {
                reader.getSource().seek(tokenLength, 1);
                code = reader.readInt();
                tokenLength = reader.readInt();
            }
        }

        short actualIndex = reader.readShort();
        reader.readShort();
        reader.readShort();
        if (context.getVersion() < 1300 && context.getVersion() >= 600) {
            reader.getSource().seek(2L, 1);
        }

        double scale = reader.readScaled(context.getDensity());
        reader.readShort();
        if (context.getVersion() >= 600) {
            reader.getSource().seek(2L, 1);
        }

        reader.readAngle(context.getDensity());
        if (context.getVersion() >= 1300) {
            reader.getSource().seek(0x2EL, 1);
        } else if (context.getVersion() >= 600) {
            reader.getSource().seek(0x34L, 1);
        }

        BitmapInfo source = reader.readRecord(context.getVersion());
        // Versions below 600 skip 10 bytes after the bitmap record and later ones skip 16.
        reader.getSource().seek(context.getVersion() < 600 ? 10L : 16L, 1);
        int maxPoints = reader.readShort();

        // Each entry is a two-byte short, so the count is capped at half the remaining bytes.
        if (maxPoints > reader.remaining() / 2) {
            maxPoints = (int) (reader.remaining() / 2);
        }

        long current = reader.getSource().getPosition();
        IntList fieldTable = new IntList();
        for (int i = 0; i < maxPoints; i++) {
            int opCode = reader.readShort();
            fieldTable.add(opCode);
        }

        context.getVersion();
        // However many entries were read, the stream is set 20 bytes past the table start before
        // two ints are read and dropped.
        reader.getSource().seek(current + 20, 0);
        reader.readInt();
        reader.readInt();
        resource.setIndex(realIndex);
        resource.setCode(actualIndex);
        resource.setRatio(scale);
        resource.setSource(source);
        // The bitmap's width is resolved from the record and the loader's color profiles.
        resource.getSource().setWidth(ChunkBase.resolveWidth(source, context.getColorProfiles()));
        resource.setTarget(fieldTable);
        context.getRoot().getSensors().put(realIndex, resource);
    }
}
