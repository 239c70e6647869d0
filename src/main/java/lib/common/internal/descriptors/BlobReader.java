package lib.common.internal.descriptors;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.errors.BaseError;
import lib.common.geometry.OffsetStream;
import lib.common.resources.SampleBank;
import psd.header.ImageResource;
import psd.header.RecordFilter;

/**
 * Raw blob resource reader for <code>8BIM levl</code> resource.
 *
 */
public class BlobReader implements RecordFilter {

  @Override
  public final boolean matches(final OffsetStream stream, final int entryCount) {
    byte[] buffer = new byte[8];
    return
        stream.read(buffer) == 8 && ByteCodec.readInt(buffer, 0) == 0x3842494D
            && ByteCodec.readInt(buffer, 4) == 0x6C65766C;
  }

  @Override
  public final ImageResource readImage(final OffsetStream stream, final int entryCount) {
    // skip the type/id which must be the same as in matches()
    stream.seek(8, 0);

    // read actual blob data
    final int length = ByteCodec.readInt(PsdIo.readBytes(stream, 4), 0);
    if (length < 0) {
      throw new BaseError("Invalid length specified for levl resource");
    }
    final byte[] buffer = PsdIo.readBytes(stream, length);

    return new SampleBank(buffer);
  }
}
