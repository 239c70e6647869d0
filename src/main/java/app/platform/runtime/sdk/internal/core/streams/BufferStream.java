package app.platform.runtime.sdk.internal.core.streams;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.NotSupportedException;
import app.platform.runtime.sdk.internal.core.storage.Disk;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import flags.FlagSet;
import app.io.streams.AsyncStream;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Read-only, seekable stream over a ByteBuffer. The stream length and position are kept in fields
 * and are not taken from the buffer.
 */
public class BufferStream extends AsyncStream
{
  /** Specifies the current position within the stream. */
  private long position;
  /** Specifies the size of the buffer in the memory. */
  private long length;
  /** Stream memory buffer. */
  private ByteBuffer buffer;


  //region Management

  /**
   * Initializes a new instance of the {@link BufferStream} class.
   */
  protected BufferStream() {
  }
  /**
   * Initializes a new instance of the {@link BufferStream} class.
   * @param buffer      The memory mapping buffer.
   * @param length      The size of the memory mapping buffer.
   */
  public BufferStream(ByteBuffer buffer, long length) {
    if (buffer == null) {
      throw new ArgumentNullException("pointer", "memory pointer is not defined.");
    }
    if (length < 0L) {
      throw new ArgumentOutOfRangeException("length", "length is less than zero.");
    }
    this.buffer = buffer;
    this.length = length;
  }
  /**
   * Throws an exception when the specified buffer section is invalid.
   * @param buffer        The array of bytes.
   * @param offset        The starting index in the array.
   * @param count         The number of bytes.
   */
  protected static void validateArguments(byte[] buffer, int offset, int count)
  {
    if (buffer == null) {
      throw new ArgumentNullException("buffer", "buffer is null.");
    }
    // The offset must lie inside the array even when count is 0, so an empty array is always
    // rejected.
    if (offset < 0 || offset >= buffer.length) {
      throw new ArgumentOutOfRangeException("offset", "offset is outside the range of valid indexes for buffer.");
    }
    if (count < 0) {
      throw new ArgumentOutOfRangeException("count", "count is less than zero.");
    }
    // Together with the checks above, this requires offset + count to stay within the array. For
    // example, with an array of 8, offset 6 and count 3 is rejected.
    if (offset + count > buffer.length) {
      throw new ArgumentOutOfRangeException("offset", "offset and count do not specify a valid section in buffer.");
    }
  }

  //endregion
  //region Configuration Properties

  /**
   * Gets the indication whether the stream supports the read operation.
   * @return {@code true} if read operation is allowed; otherwise, {@code false}.
   */
  @Override public boolean canRead() {
    return true;
  }
  /**
   * Gets the indication whether the stream supports the write operation.
   * @return {@code true} if write operation is allowed; otherwise, {@code false}.
   */
  @Override public boolean canWrite() {
    return false;
  }
  /**
   * Gets the indication whether the stream supports the seek operation.
   * @return {@code true} if seek operation is allowed; otherwise, {@code false}.
   */
  @Override public boolean canSeek() {
    return true;
  }

  //endregion
  //region Protected Properties

  /** Gets the stream memory buffer. */
  public final ByteBuffer getBuffer() {
    return buffer;
  }
  /**
   * Sets the stream memory buffer.
   * @param buffer    The memory mapping buffer.
   */
  protected final void setBuffer(ByteBuffer buffer) {
    this.buffer = buffer;
  }
  /**
   * Sets the stored length of the current stream to specified value.
   * @param newLength The value indicating the desired stream size.
   */
  protected final void setLengthValue(long newLength) {
    // This stores the value only. Keeping the buffer limit consistent with it is up to the caller.
    this.length = newLength;
  }

  /**
   * Gets the length of the stream in bytes.
   * @return The value indicating the stream size in bytes.
   */
  @Override public long getLength() {
    return length;
  }
  /** Gets the current position within the stream. */
  @Override public long getPosition() {
    return position;
  }
  /** Sets the current position within the stream. */
  @Override public void setPosition(long value) {
    // Unlike seek, this accepts any value without a range check. read then returns 0 for a
    // position at or beyond the length.
    position = value;
  }

  //endregion
  //region Public Actions

  /**
   * Sets the length of the current stream to specified value.
   * @param value         The value indicating the desired stream size.
   */
  @Override
  public void setLength(long value) {
    throw new NotSupportedException("set stream length operation is not supported for readonly stream.");
  }
  /** Updates underlying storage device with any buffered data. */
  @Override public void flush() {
  }
  /**
   * Writes the block of bytes to the current stream from the specified buffer.
   * @param buffer        The array of bytes to write.
   * @param offset        The starting index to write from.
   * @param count         The number of bytes to write.
   */
  @Override
  public void write(byte[] buffer, int offset, int count) {
    throw new NotSupportedException("write operation is not supported for readonly stream.");
  }

  /**
   * Sets the current position to the specified offset relative to the specified seek origin type.
   * @param offset      The offset to apply to the original position.
   * @param origin      The origin type to apply the offset to.
   * @return The computed current position.
   */
  @Override
  public long seek(long offset, int origin)
  {
    // 0: from the start, 1: from the current position, 2: from the end of the stream
    switch (origin) {
      // Origin 0 takes offset as an absolute position. Origins 1 and 2 add it to the current
      // position or to the length.
      case 0: break;
      case 1: offset += position; break;
      case 2: offset += length; break;
      default: throw new NotSupportedException(SystemStrings.formatString("specified seek origin type is not supported: {0}", FlagSet.toFlagString(Disk.class, origin)));
    }
    // The resulting position must fall in [0, length]. With length 10, seek(0, 2) gives 10 and
    // seek(1, 2) throws. On an empty stream only position 0 is accepted.
    if (offset < 0L || offset > length) {
      throw new ArgumentOutOfRangeException("offset", "offset and origin do not specify a valid section in stream.");
    }
    position = offset;
    return offset;
  }
  /**
   * Reads the sequence of bytes from the current stream and advances the position within the stream by the number of bytes read.
   * @param buffer        The array of bytes to read into.
   * @param offset        The starting index to store the bytes at.
   * @param count         The maximum number of bytes to read.
   * @return The number of bytes read from the stream.
   */
  @Override
  public int read(byte[] buffer, int offset, int count)
  {
    validateArguments(buffer, offset, count);

    // The read is capped at the bytes left. With length 10, position 8 and count 5, 2 bytes are
    // read.
    var bufferSize = Maths.minLong(count, length - position);
    // At or past the end, including a position set beyond the length, this returns 0 and leaves
    // the array untouched.
    if (bufferSize <= 0) return 0;

    ((Buffer)getBuffer()).position((int)position);
    getBuffer().get(buffer, offset, (int)bufferSize);
    position += bufferSize;
    return (int)bufferSize;
  }

  //endregion


}
