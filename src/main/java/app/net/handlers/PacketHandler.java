package app.net.handlers;

import app.archive.ArchiveLoader;
import app.archive.RecordReader;
import sim.entity.node.Entity2;

/**
 * Base for handlers that decode one record of an archive.
 */
public abstract class PacketHandler {
  /**
   * Decodes the data at the reader's position into the given record.
   *
   * @param reader  the reader
   * @param loader  the loader
   * @param record  the record
   * @param chunkId the chunk id
   */
  public abstract void handle(RecordReader reader, ArchiveLoader loader,
                              Entity2 record, int chunkId);
}
