/*
 * Reads a 32-bit value into the owner's Counter and inserts that counter at index 0 of the root's
 * groups, so counters read later come before earlier ones.
 */
package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import app.dex.util.access.TypeUtil;
import sim.entity.node.Counter;
import sim.entity.node.Entity2;

public class ListHeadInsertHandler extends PacketHandler {
    @Override
    public void handle(RecordReader reader, ArchiveLoader loader, Entity2 owner, int index) {
        Counter counter = TypeUtil.<Counter>getComponent(owner, Counter.class);
        if (counter == null) return;
        counter.setValue(reader.readInt());
        loader.getRoot().getGroups().add(0, counter);
    }
}
