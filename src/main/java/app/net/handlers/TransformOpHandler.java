/*
 * Sets a leveled group's level to the level of the loader's root; nothing is read from the stream,
 * and entities of other types are left unchanged.
 */
package app.net.handlers;

import sim.entity.node.Entity2;
import sim.entity.node.LeveledGroup;
import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;

/**
 * Copies the root's level onto a group entity.
 */
public class TransformOpHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader loader, Entity2 target, int size) {
        LeveledGroup transform = TypeUtil.cast(target, LeveledGroup.class);
        if (transform == null) {
            return;
        }
        transform.setLevel(loader.getRoot().getLevel());
    }
}
