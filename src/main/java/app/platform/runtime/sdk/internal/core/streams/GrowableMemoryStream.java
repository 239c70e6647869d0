package app.platform.runtime.sdk.internal.core.streams;

import app.exceptions.ArgumentOutOfRangeException;
import lib.common.internal.pagestore.MappedFile;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Maths;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Writable stream over a direct ByteBuffer whose capacity grows in steps of blockSize, so that
 * most writes do not reallocate.
 */
public final class GrowableMemoryStream extends BufferStream
{
  /** Specifies the size of the allocated memory buffer. */
  private long capacity;
  /** Specifies the block size the buffer capacity is rounded up to. */
  private long blockSize;


  /**
   * Initializes a new instance of the {@link GrowableMemoryStream} class.
   */
  public GrowableMemoryStream() {
    setLengthValue(0L);
    capacity = 0L;
    setBuffer(null);
    blockSize = MappedFile.DEFAULT_BUFFER_SIZE;
  }

  /**
   * Sets the length of the current stream to specified value.
   * @param newLength The value indicating the desired stream size.
   */
  @Override
  public final void setLength(long newLength) {
    if (newLength < 0L) {
      throw new ArgumentOutOfRangeException("newLength", "length is less than zero.");
    }
    setLengthValue(newLength);
    // Capacity is derived from newLength in whole blocks of blockSize, so a small change in length
    // usually gives the same capacity as before.
    var capacity = TypeUtil.alignUp(Maths.ceiling((double)newLength / blockSize) * blockSize);
    var oldBuffer = getBuffer();
    // If the capacity is unchanged, only the limit moves. A fresh stream set to length 0 also
    // takes this path with no buffer.
    if (capacity == this.capacity) {
      if (oldBuffer != null) {
        ((Buffer)oldBuffer).limit((int)newLength);
      }
      return;
    }
    // releaseBuffer also resets the stored length and capacity, so the next growth allocates a new
    // buffer.
    if (capacity == 0) {
      releaseBuffer();
      return;
    }
    this.capacity = capacity;
    // A shrink keeps the larger existing buffer and only lowers its limit. A regrowth that still
    // fits then reuses it without copying.
    if (getBuffer() == null || oldBuffer.capacity() < capacity) {
      var newBuffer = ByteBuffer.allocateDirect((int)capacity);
      if (oldBuffer != null) {
        ((Buffer)oldBuffer).position(0);
        newBuffer.put(oldBuffer);
      }
      ((Buffer)newBuffer).limit((int)newLength);
      setBuffer(newBuffer);
      return;
    }
    ((Buffer)getBuffer()).limit((int)newLength);
  }

  /**
   * Gets the indication whether the stream supports the write operation.
   * @return {@code true} if write operation is allowed; otherwise, {@code false}.
   */
  @Override
  public final boolean canWrite() {
    return true;
  }

  /**
   * Writes the block of bytes to the current stream from the specified buffer.
   * @param buffer      The array of bytes to write.
   * @param offset      The starting index to write from.
   * @param count       The number of bytes to write.
   */
  @Override
  public final void write(byte[] buffer, int offset, int count) {
    validateArguments(buffer, offset, count);
    // This returns before touching the buffer, which is null while the stream is empty.
    if (count == 0) return;

    // Length is extended before the put, so the limit covers the target range; otherwise
    // ByteBuffer.put would throw BufferOverflowException.
    if (getPosition() + count > getLength()) {
      setLength(getPosition() + count);
    }
    ((Buffer)getBuffer()).position((int)getPosition());
    getBuffer().put(buffer, offset, count);
    setPosition(getPosition() + count);
  }

  /**
   * Disposes the internally allocated buffer.
   */
  public final void releaseBuffer() {
    if (getBuffer() != null) {
      setBuffer(null);
    }
    capacity = 0L;
    setLengthValue(0L);
  }

  /**
   * Releases the stream allocated resources.
   * @param disposing     The {@code boolean} flag indicating whether the instance dispose state.
   */
  @Override
  protected final void releaseHandle(boolean disposing) {
    releaseBuffer();
    super.releaseHandle(disposing);
  }


}
