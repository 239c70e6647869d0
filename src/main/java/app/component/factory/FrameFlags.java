/*
 * A DoubleLiteral that wraps source, size, header and row copier in a RawChannelWriter. Its flags
 * value 0 enters factory keys, so these keys differ from those built over ComponentPlugin (1).
 */
package app.component.factory;

import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import app.codec.rowdecoder.RawChannelWriter;
import app.codec.rowdecoder.SeekableSource;
import lib.common.geometry.OffsetStream;
import psd.document.PsdHeader;

public class FrameFlags implements DoubleLiteral {

  @Override
  public SeekableSource shape(OffsetStream source,
      long size, PsdHeader header, ByteArrayCopier node) {
    return new RawChannelWriter(source, size, header, node);
  }

  @Override
  public short getFlags() {
    return 0;
  }
}
