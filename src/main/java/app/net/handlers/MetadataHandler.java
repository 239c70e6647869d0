/*
 * Reads the record's version and derives the coordinate density from it, 16 below version 600 and
 * 32 otherwise, then passes the version on to the root and to the loader's actions.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;
import sim.entity.node.Entity2;
import sim.entity.node.Gap;

public class MetadataHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader loader, Entity2 owner, int index) {
        Gap gap = TypeUtil.<Gap>getComponent(owner, Gap.class);
        if (gap == null) return;

        loader.setVersion(reader.readShort());
        loader.setDensity(loader.getVersion() < 600 ? 16 : 32);
        loader.getVersion();
        loader.getRoot().setVersion(loader.getVersion());
        loader.getActions().load(loader.getVersion());
    }
}
