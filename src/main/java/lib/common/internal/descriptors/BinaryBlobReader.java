package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.errors.BaseError;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ByteBlock;
import psd.header.ImageResource;
import psd.header.RecordFilter;

/**
 * Raw blob resource reader for <code>8BIM luni</code> resource.
 *
 */
public class BinaryBlobReader implements RecordFilter {
  @Override
  public boolean matches(final OffsetStream stream, final int entryCount) {
    byte[] buffer = new byte[8];
    return
        stream.read(buffer) == 8 && ByteCodec.readInt(buffer, 0) == 0x3842494D
            && ByteCodec.readInt(buffer, 4) == 0x6C756E69;
  }

  @Override
  public ImageResource readImage(final OffsetStream stream, final int entryCount) {
    // skip the type/id which must be the same as in matches()
    stream.seek(8, 0);

    // read actual blob data
    final int length = ByteCodec.readInt(PsdIo.readBytes(stream, 4), 0);
    if (length < 0) {
      throw new BaseError("Invalid length specified for luni resource");
    }
    final byte[] buffer = PsdIo.readBytes(stream, length);
    final ByteBlock res = new ByteBlock();
    res.setData(buffer);

    return res;
  }
}
