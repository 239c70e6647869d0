/*
 * Loads a blob entity. An int declared length is stored as read, and the rest of the record, size
 * minus those four bytes, becomes the data. The blob is then put in the root's blob table under
 * its own index.
 */
package app.net.handlers;

import sim.entity.node.Blob;
import sim.entity.node.Entity2;
import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;

/**
 * Reads a binary blob and registers it with the root's resources by its id.
 */
public class ResourceOpHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader context, Entity2 entity, int size) {
        Blob blobResource = TypeUtil.cast(entity, Blob.class);
        if (blobResource == null) {
            return;
        }
        int declaredLength = reader.readInt();
        // The data length is clamped to zero and to the bytes left; e.g. size 3 gives no data, and
        // size 20 with 10 bytes left gives 10.
        int dataLength = size - 4;
        if (dataLength < 0) {
            dataLength = 0;
        }
        if (dataLength > reader.remaining()) {
            dataLength = (int) reader.remaining();
        }
        byte[] data = reader.readByteArray(dataLength);
        blobResource.setLength(declaredLength);
        blobResource.setData(data);
        context.getRoot().getBlobs().put(blobResource.getIndex(), blobResource);
    }
}
