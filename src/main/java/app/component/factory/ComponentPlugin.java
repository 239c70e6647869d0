/*
 * A DoubleLiteral that wraps source, size, header and row copier in a ByteAccumulator. Its flags
 * value 1 enters the key of every factory built on it, setting it apart from FrameFlags (0).
 */
package app.component.factory;

import app.imaging.core.internal.formats.common.rowdecoder.ByteAccumulator;
import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import app.codec.rowdecoder.SeekableSource;
import lib.common.geometry.OffsetStream;
import psd.document.PsdHeader;

public class ComponentPlugin implements DoubleLiteral {

  @Override
  public SeekableSource shape(OffsetStream source,
      long size, PsdHeader header, ByteArrayCopier node) {
    return new ByteAccumulator(source, size, header, node);
  }

  @Override
  public short getFlags() {
    return 1;
  }
}
