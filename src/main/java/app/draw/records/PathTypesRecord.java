package app.draw.records;

import lib.common.internal.colormap.ByteCodec;
import app.font.spec.WmfRegion;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import lookup.exception.ChainedException;

import java.awt.Rectangle;
import java.io.IOException;

/** Record holding a region. Layout: 16-byte bounds, region size, then the region bytes. */
public abstract class PathTypesRecord extends EmfRecord {
  protected Rectangle bounds;
  protected WmfRegion path;

  @Override public int write(byte[] data, int off) {
    ByteCodec.writeRectangle(data, off, bounds);
    off += 16;
    ByteCodec.writeInt(data, off, path.getMaxRecordSize());
    off += 4;
    return path.writeToBytes(data, off);
  }

  @Override public void read(byte[] data, int off, int len) throws ChainedException, IOException {
    bounds = ByteCodec.readRectangle(data, off);
    off += 16;
    // the stored region size is skipped
    off += 4;
    path = new WmfRegion();
    path.readFromBytes(data, off);
  }

  @Override public int getSize() { return 20 + path.getMaxRecordSize(); }
}
