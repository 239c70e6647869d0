package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import sim.entity.node.Entity2;

/**
 * A handler that ignores its block.
 */
public class NoOpDecoder extends PacketHandler
{
    /**
     * Reads nothing from data, so the stream position stays where the caller left it.
     */
    @Override
    public void handle(RecordReader data, ArchiveLoader loader, Entity2 block, int indexedLength)
    {
        // Intentionally does nothing.
    }
}
