/*
 * Copies the whole source stream from its start into the target in chunks of up to 1 MiB. It fails
 * with a format error if any read returns fewer bytes than requested.
 */
package app.buffer.view;

import app.exceptions.ArgumentNullException;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.codec.exception.FormatException;
import lib.common.geometry.OffsetStream;
import app.io.streams.AsyncStream;

public final class StreamCopier {
  public static void copy(AsyncStream srcStream, OffsetStream streamContainer) {
    if (srcStream == null)
      throw new ArgumentNullException("srcStream");
    if (streamContainer == null)
      throw new ArgumentNullException("streamContainer");

    long from = srcStream.getLength();
    int d = 1024 * 1024;
    byte[] buffer = new byte[d];
    int pos = 0;

    srcStream.setPosition(0);
    while (from > 0) {
      int loadCount = (int) Maths.minLong(from, d);
      // The position is set before every read, so a 2.5 MiB source is read as 1, 1 and 0.5 MiB at
      // offsets 0, 1 MiB and 2 MiB.
      srcStream.setPosition(pos);
      int r = srcStream.read(buffer, 0, loadCount);

      // A short read aborts the copy, and bytes already written stay in the target.
      if (r != loadCount)
        throw new FormatException(SystemStrings.formatString("Failed to read {0} bytes from stream. Only {1} were read", loadCount, r));

      streamContainer.write(buffer, 0, loadCount);
      from -= r;
      pos += r;
    }
  }
}
