/*
 * Opens a file on disk through a FileHandle and exposes it as an AsyncStream, with integer mode
 * and access codes validated and turned into an open handle by the private constructor. The public
 * constructors all pass into that constructor and differ only in default access and in whether a
 * buffer size is passed. Each synchronous member checks its arguments, then the closed flag, then
 * the matching capability flag, and then passes the call to the handle. The asynchronous begin and
 * end methods validate and hand off to the base class. releaseHandle closes the handle and clears
 * every flag, after which the checked members throw ObjectDisposedException and canRead, canWrite
 * and canSeek report false.
 */
package app.io.streams;

import flags.FlagSet;
import flags.Pending;
import flags.TaskBase;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotSupportedException;
import app.exceptions.ObjectDisposedException;
import io.FileNotFoundException2;
import io.IOException2;
import app.lib.port.system.runtime.common.files.FileHandle;
import app.arrays.dynamic.Blending;

import java.io.File;

public class FileStream extends AsyncStream {
  private final String path;
  /**
   * Set from access in the constructor: access 1 gives read only, and access 2 and 3 both give
   * read and write. releaseHandle clears it.
   */
  private boolean readAccess;
  private boolean writeAccess;
  private boolean closed = false;
  /**
   * Becomes true only once the constructor has opened the handle, and false again after release;
   * the seek, position and length members check it through canSeek.
   */
  private boolean seekAccess;
  /**
   * Owned by this stream and null after releaseHandle.
   */
  private FileHandle stream;

  private FileStream(int bufferSize, String path, int mode, int access) {
    // -2 requests a handle without an explicit buffer size
    if (bufferSize != -2 && bufferSize <= 0) {
      throw new ArgumentOutOfRangeException("bufferSize",
          "Positive number required.");
    }
    // Only a positive size reaches the FileHandle; -2 selects the FileHandle constructor without a
    // size.
    boolean useStream = bufferSize > 0;
    this.path = path;

    if (path == null) {
      throw new ArgumentNullException("path", "Path cannot be null.");
    }

    if (Blending.trim(path).length() == 0) {
      throw new ArgumentRangeException("Empty path name is not legal.");
    }
    // Mode must be 1 to 6 and access 1 to 3, checked before the file system is touched.
    if (mode <= 0 || mode > 6) {
      throw new ArgumentOutOfRangeException("mode",
          "Enum value was out of legal range.");
    }

    if (access <= 0 || access > 3) {
      throw new ArgumentOutOfRangeException("access",
          "Enum value was out of legal range.");
    }
    String stringMode;
    // Access 2 and 3 map to the same "rw" handle and the same flags, so write-only access still
    // makes canRead report true.
    if (access == 1) {
      writeAccess = false;
      readAccess = true;
      stringMode = "r";
    } else {
      writeAccess = true;
      readAccess = true;
      stringMode = "rw";
    }

    File file = new File(path);

    // append mode is only valid together with write-only access
    if (mode == 6) {
      // Access 2 passes; access 1 and access 3 are rejected, each with its own message.
      if (access == 2) {

      } else if (access == 1) {
        throw new ArgumentRangeException(
            Blending.formatString(
                "Combining FileMode: {0} with FileAccess: {1} is invalid.",
                FlagSet.getFlagName(HeaderInfo.class, mode),
                FlagSet.getFlagName(AccessModeRegistrar.class, access)));
      } else {
        throw new ArgumentRangeException("Append access can be requested only in write-only mode.");
      }
    }

    // Modes 1, 2 and 5 either fail on an existing file or delete it, so read-only access is
    // refused for them; for example mode 2 with access 1 throws here before anything on disk
    // changes.
    if ((mode == 2 || mode == 1 || mode == 5)
        && access == 1) {
      throw new ArgumentRangeException(Blending.formatString(
          "Combining FileMode: {0} with FileAccess: {1} is invalid.",
          FlagSet.getFlagName(HeaderInfo.class, mode),
          FlagSet.getFlagName(AccessModeRegistrar.class, access)));
    }

    // For an existing file, mode 1 fails, modes 2 and 5 delete the file before the handle is
    // opened, and mode 6 moves the position to the current length so writes go to the end.
    if (file.exists()) {
      if (mode == 1) {
        throw new IOException2(
            "Can't create new file. File '" + path + "' already exist.");
      }
      if (mode == 2 || mode == 5) {
        file.delete();
      }
      if (useStream) {
        stream = new FileHandle(file, stringMode, bufferSize);
      } else {
        stream = new FileHandle(file, stringMode);
      }
      if (mode == 6) {
        stream.setPosition(stream.getLength());
      }
    } else {
      // For a missing file, modes 3 and 5 throw FileNotFoundException2; every other mode opens a
      // handle on the path.
      if (mode == 3 || mode == 5) {
        throw new FileNotFoundException2("Can't find file: " + path + ".", path);
      } else {
        if (useStream) {
          stream = new FileHandle(file, stringMode, bufferSize);
        } else {
          // Without a buffer size, mode 4 with read-only access opens an "rw" handle and calls
          // initialize(true); the flags still come from access, so write, writeByte and setLength
          // refuse this stream although the handle is "rw".
          if (stringMode.equals("r") && mode == 4) {
            stream = new FileHandle(file, "rw");
            stream.initialize(true);
          } else {
            stream = new FileHandle(file, stringMode);
          }
        }
      }
    }
    // Set last, so a constructor that throws earlier never produces a seekable instance.
    seekAccess = true;
  }

  public FileStream(String path, int mode) {
    // Mode 6 defaults to access 2, the only access the mode 6 check accepts; every other mode
    // defaults to access 3.
    this(path, mode, mode == 6 ? 2 : 3);
  }

  public FileStream(String path, int mode, int access) {
    this(-2, path, mode, access);
  }

  /**
   * The share value is ignored; this overload behaves like the three-argument one, without a
   * buffer size.
   */
  public FileStream(String path, int mode, int access, byte share) {
    this(path, mode, access);
  }

  public FileStream(String path, int mode, int access, int share) {
    // The share value is ignored; unlike the byte overload this one requests a handle with a
    // 131072-byte buffer.
    this(131072, path, mode, access);
  }

  @Override
  public void setLength(long value) {
    // Checks run in order: value range, closed, seek support, then write support.
    if (value < 0) {
      throw new ArgumentOutOfRangeException("length",
          "Non-negative number required.");
    }
    // Long.MAX_VALUE is the one non-negative length rejected outright.
    if (value == Long.MAX_VALUE) {
      throw new ArgumentOutOfRangeException("length", "file length too big");
    }
    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!canSeek()) {
      throw new NotSupportedException("Stream does not support seeking.");
    }
    if (!writeAccess) {
      throw new NotSupportedException("Stream does not support writing.");
    }
    stream.setLength(value);
  }

  @Override
  public void flush() {
    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    stream.flush();
  }

  @Override
  public Pending beginWrite(byte[] buffer, int offset, int numBytes,
      TaskBase userCallback, Object stateObject) {
    // Arguments are checked before the closed flag, so a bad buffer on a closed stream reports the
    // argument error. The bound uses subtraction: length 10 and offset 4 allow at most 6 bytes.
    if (buffer == null) {
      throw new ArgumentNullException("array");
    }
    if (offset < 0) {
      throw new ArgumentOutOfRangeException("offset",
          "Non-negative number required.");
    }
    if (numBytes < 0) {
      throw new ArgumentOutOfRangeException("numBytes",
          "Non-negative number required.");
    }
    if (buffer.length - offset < numBytes) {
      throw new ArgumentRangeException("Offset and length were out of bounds"
          + " for the array or count is greater than the number of elements"
          + " from index to the end of the source collection.");
    }

    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    // Once validated, the base class carries out the write and returns its Pending result.
    return super.beginWrite(buffer, offset, numBytes, userCallback,
        stateObject);
  }

  @Override
  public Pending beginRead(byte[] buffer, int offset, int numBytes,
      TaskBase userCallback, Object stateObject) {
    if (buffer == null) {
      throw new ArgumentNullException("buffer");
    }
    if (offset < 0) {
      throw new ArgumentOutOfRangeException("offset",
          "Non-negative number required.");
    }
    if (numBytes < 0) {
      throw new ArgumentOutOfRangeException("numBytes",
          "Non-negative number required.");
    }
    if (buffer.length - offset < numBytes) {
      throw new ArgumentRangeException("Offset and length were out of bounds"
          + " for the array or count is greater than the number of elements"
          + " from index to the end of the source collection.");
    }

    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    return super.beginRead(buffer, offset, numBytes, userCallback,
        stateObject);
  }

  @Override
  public boolean canWrite() {
    // Reads only the flag, with no closed check; it turns false after release.
    return writeAccess;
  }

  public final String getPath() {
    return path;
  }

  @Override
  public long getLength() {
    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }

    if (!canSeek()) {
      throw new NotSupportedException("Stream does not support seeking.");
    }

    return stream.getLength();
  }

  @Override
  public int endRead(Pending asyncResult) {
    // Only null is rejected here; the rest is left to the base class.
    if (asyncResult == null) {
      throw new ArgumentNullException("asyncResult");
    }
    return super.endRead(asyncResult);
  }

  @Override
  public void write(byte[] array, int offset, int count) {
    if (array == null) {
      throw new ArgumentNullException("array", "Buffer cannot be null.");
    }
    if (count < 0) {
      throw new ArgumentOutOfRangeException("count",
          "Non-negative number required.");
    }
    if (offset < 0) {
      throw new ArgumentOutOfRangeException("offset",
          "Non-negative number required.");
    }
    if (array.length - offset < count) {
      throw new ArgumentRangeException("Offset and length were out of bounds"
          + " for the array or count is greater than the number of elements"
          + " from index to the end of the source collection.");
    }

    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!writeAccess) {
      throw new NotSupportedException("Stream does not support writing.");
    }
    stream.write(array, offset, count);
  }

  @Override
  public int readByte() {
    // Returns whatever the handle reports, without the end-of-file translation that read applies.
    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!readAccess) {
      throw new NotSupportedException("Stream does not support reading.");
    }
    return stream.readByte();
  }

  @Override
  public long seek(long offset, int origin) {
    // Origins 0, 1 and 2 are the only accepted values, checked before the closed flag.
    if (origin < 0 || origin > 2) {
      throw new ArgumentRangeException("Invalid seek origin.");
    }

    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!canSeek()) {
      throw new NotSupportedException("Stream does not support seeking.");
    }
    switch (origin) {
    case 0: // relative to the start
      stream.setPosition(offset);
      break;
    case 1: // relative to the current position
      // Example: at position 10, seek(-4, 1) moves to 6.
      stream.setPosition(stream.getPosition() + offset);
      break;
    case 2: // relative to the end
      // Example: with length 100, seek(-10, 2) moves to 90.
      stream.setPosition(stream.getLength() + offset);
    default:
      break;
    }
    // Returns the position the handle reports after the move, not the computed target.
    return stream.getPosition();
  }

  @Override
  public boolean canSeek() {
    return seekAccess;
  }

  @Override
  public void endWrite(Pending asyncResult) {
    if (asyncResult == null) {
      throw new ArgumentNullException("asyncResult");
    }
    super.endWrite(asyncResult);
  }

  @Override
  public void writeByte(byte value) {
    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!writeAccess) {
      throw new NotSupportedException("Stream does not support writing.");
    }
    stream.write(value);
  }

  @Override
  public int read(byte[] array, int offset, int count) {
    if (array == null) {
      throw new ArgumentNullException("array", "Buffer cannot be null.");
    }
    if (offset < 0) {
      throw new ArgumentOutOfRangeException("offset",
          "Non-negative number required.");
    }
    if (count < 0) {
      throw new ArgumentOutOfRangeException("count",
          "Non-negative number required.");
    }
    if (array.length - offset < count) {
      throw new ArgumentRangeException("Offset and length were out of bounds"
          + " for the array or count is greater than the number of elements"
          + " from index to the end of the source collection.");
    }

    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!readAccess) {
      throw new NotSupportedException("Stream does not support reading.");
    }
    int num = stream.read(array, offset, count);
    // The handle's -1 end-of-file result is returned as 0, so callers see 0 bytes read at the end
    // of the file.
    return (num == -1) ? 0 : num;
  }

  @Override
  public long getPosition() {
    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!canSeek()) {
      throw new NotSupportedException("Stream does not support seeking.");
    }
    return stream.getPosition();
  }

  @Override
  public boolean canRead() {
    return readAccess;
  }

  @Override
  protected void releaseHandle(boolean disposing) {
    try {
      // The handle is closed only if present and not already disposed, so a second release does
      // not close it again.
      if (stream != null && !stream.isDisposed()) {
        this.stream.close();
      }
    } finally {
      stream = null;
      readAccess = false;
      writeAccess = false;
      seekAccess = false;
      super.releaseHandle(disposing);
      closed = true;
    }
  }

  @Override
  public void setPosition(long value) {
    // Checked before the closed flag, so a negative value on a closed stream reports the range
    // error.
    if (value < 0) {
      throw new ArgumentOutOfRangeException("value",
          "Non-negative number required.");
    }
    if (closed) {
      throw new ObjectDisposedException("Cannot access a closed file.");
    }
    if (!canSeek()) {
      throw new NotSupportedException("Stream does not support seeking.");
    }
    stream.setPosition(value);
  }
}
