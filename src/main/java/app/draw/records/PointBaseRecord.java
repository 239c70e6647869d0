package app.draw.records;

import lib.common.internal.colormap.ByteCodec;
import app.office.graphics.vector.emf.core.base.EmfRecord;
import lookup.exception.ChainedException;

import java.awt.Point;
import java.io.IOException;

/** Record whose payload is one point of two 32-bit coordinates. */
public abstract class PointBaseRecord extends EmfRecord {
  protected Point point;

  @Override public int write(byte[] data, int off) {
    ByteCodec.writeIntPoint(data, off, point);
    return off + 8;
  }

  @Override public void read(byte[] data, int off, int len) throws ChainedException, IOException {
    point = ByteCodec.readPoint(data, off);
  }

  @Override public int getSize() { return 8; }
}
