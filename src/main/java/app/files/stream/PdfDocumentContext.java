package app.files.stream;

import app.array.ArgumentException;
import app.array.ArgumentOutOfRangeException2;
import app.array.Awaiter;
import app.array.ClassNameHelper;
import app.array.Node2;
import app.array.NotSupportedException;
import app.array.NullArgumentException;
import app.array.ObjectDisposedException;
import app.array.StringUtil;
import app.net.io.file.BufferedRandomAccessFile;

import java.io.File;

/**
 * Stream over a file, opened with a given mode and access
 */
public class PdfDocumentContext extends AsyncStream {

	private boolean closed = false;
	
	private final String path;
	
	// attributes //
	/////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * if true, stream can be used for writing
	 */
	private boolean canWrite;
	
	/**
	 * if true, stream can be read
	 */
	private boolean canRead;
	
	/**
	 * Underlying file stream
	 */
	private BufferedRandomAccessFile stream;
	
	/**
	 * if true, stream support seeking
	 */
	private boolean canSeek;
	
	// constructors //
	/////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * @param bufferSize buffer size, or -2 when none is given
	 * @param path file path
	 * @param mode 1 create new, 2 create, 3 open, 4 open or create, 5 truncate, 6 append
	 * @param access 1 read, 2 write, 3 read and write
	 */
	private PdfDocumentContext(int bufferSize, String path, int mode, int access) {
	   // Only -2 stands for "no buffer size given"; every other value must be positive, so 0, -1
	   // and -3 are rejected.
	   if(bufferSize != -2 && bufferSize <= 0)
	      throw new ArgumentOutOfRangeException2("bufferSize", "Positive number required.");

	   // A caller-supplied size selects the three-argument open below, while -2 leaves this false.
	   boolean useBuffer = bufferSize > 0;
	   
	   this.path = path;
	   // Throw error if path is null
	   if (path == null)
	      throw new NullArgumentException("path", "Path cannot be null.");
	   // Throw error if path is empty or blank
	   if(StringUtil.trim(path).length() == 0)
		   throw new ArgumentException("Empty path name is not legal.");

	   // Throw error if mode is out of [1, 6]
	   if (mode <= 0 || mode > 6)
	      throw new ArgumentOutOfRangeException2("mode", "Enum value was out of legal range.");

	   // Throw error if access is out of [1, 3]
	   if(access <= 0 || access > 3)
	      throw new ArgumentOutOfRangeException2("access", "Enum value was out of legal range.");

	   // Only "r" and "rw" are used. Write-only access (2) also opens "rw", and reads are then
	   // refused through canRead.
	   String openMode;
	   // Select read mode
	   if(access == 1) {
		   canWrite = false;
		   canRead = true;
		   openMode = "r";
	   }
	   else{
		   canWrite = true;
		   // Write-only access excludes reading
		   if(access == 2)
			   canRead = false;
		   else
			   canRead = true;
		   
		   openMode = "rw";
	   }
	   
	   // Mode and access pairs are all checked before any file is deleted or opened, so a rejected
	   // pair leaves the disk untouched.
	   File file = new File(path);
	   // Append mode needs write-only access
	   if (mode == 6) {
		   // Append accepts only access 2. Read-write gets its own message, and read-only gets the
		   // generic combination message.
		   if (access == 3)
			   throw new ArgumentException("Append access can be requested only in write-only mode.");
		   else if (access == 1)
			   throw new ArgumentException(StringUtil.format("Combining FileMode: {0} with FileAccess: {1} is invalid.", ClassNameHelper.getName(IntegerMarshaler.class, mode), ClassNameHelper.getName(FileAccess.class, access)));
	   }
	   else if ((mode == 2 || mode == 1 || mode == 5) && access == 1)
		      throw new ArgumentException(StringUtil.format("Combining FileMode: {0} with FileAccess: {1} is invalid.", ClassNameHelper.getName(IntegerMarshaler.class, mode), ClassNameHelper.getName(FileAccess.class, access)));
	   
	   // File exist, error cannot create new
	   if(file.exists()){ 
		   // Only mode 1 refuses an existing file; modes 3, 4 and 6 open it as it is.
		   if(mode == 1)
			   throw new IoException("Can't create new file. File '"+ path +"' already exist.");
		   
		   // Modes 2 and 5 remove the existing file, so the open below starts from an empty one.
		   if(mode == 2 || mode == 5)
			   file.delete();
		   
		   if (useBuffer)
				stream = new BufferedRandomAccessFile(file, openMode, bufferSize);
			else
				stream = new BufferedRandomAccessFile(file, openMode);
		   
		   // Writing continues at the current end. For a 1200-byte file the pointer is set to
		   // 1200.
		   if(mode == 6){
			   long pos = stream.length();
			   stream.seek(pos);
		   }
	   } 
	   // File not exist, error cannot open
	   else {
		   // Open (3) and truncate (5) need an existing file. Modes 1, 2, 4 and 6 create it
		   // through the open below.
		   if(mode == 3 || mode == 5)
			   throw new MissingFileException("Can't find file: "+ path +".", path);
		   
		   if (useBuffer)
			   stream = new BufferedRandomAccessFile(file, openMode, bufferSize);
		   else{
			   // read-only open or create: open with write access so the file gets created
			   if(openMode.equals("r") && mode == 4){
				   stream = new BufferedRandomAccessFile(file, "rw");
				   // canRead and canWrite were already set from access 1, and this keeps the "rw"
				   // handle to reads.
				   stream.setReadOnly(true);
			   }else
				   stream = new BufferedRandomAccessFile(file, openMode);
		   }
	   }
		   
	   // Every opened file can seek, and only finishOperation clears this again.
	   canSeek = true;
	}
	
	public PdfDocumentContext(String path, int mode) {
		// Append gets write-only access, the only one mode 6 allows, and every other mode gets
		// read-write. For example, (path, 6) becomes (path, 6, 2).
		this(path, mode, mode == 6 ? 2 : 3);
	}
	
	public PdfDocumentContext(String path, int mode, int access) {
		// -2 means no buffer size is applied.
		this(-2, path, mode, access);
	}
	
	public PdfDocumentContext(String path, int mode, int access, int share) {
		this(path, mode, access);
	}
	
	public PdfDocumentContext(String path, int mode, int access, int share, int bufferSize) {
		// A caller passing -2 as bufferSize gets the same unbuffered open as the three-argument
		// form.
		this(bufferSize, path, mode, access);
	}
	
	/**
	 * if true, stream can be used for writing, otherwise false
	 */
	@Override
	public boolean canWrite()
	   { return canWrite; }
	
	@Override
	public int endRead(Awaiter asyncResult) {
	    // Null is rejected here before the base class sees it.
	    if (asyncResult == null)
	       throw new NullArgumentException("asyncResult");
	
	    return super.endRead(asyncResult);
	}
	
	@Override
	public void endWrite(Awaiter asyncResult) {
	    if (asyncResult == null)
	       throw new NullArgumentException("asyncResult");
	
	    super.endWrite(asyncResult);
	}
	
	/**
	 * Sets the length of this stream to a given value.
	 * <p>Stream needs to have write and seek access to perform this operation.</p>
	 * @exception ArgumentOutOfRangeException2<p>When given length is negative or Long.MAX_VALUE.</p>
	 * @exception ObjectDisposedException<p>When stream is closed.</p>
	 * @exception NotSupportedException<p>When stream doesn't support both write and seek.</p>
	 */
	@Override
	public void setLength(long value) {
	    // Range checks come before the closed check, so a negative length on a closed stream still
	    // reports the range error.
	    if (value < 0 )
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
	    else if (value == Long.MAX_VALUE)
	       throw new ArgumentOutOfRangeException2("length", "file length too big");
	    else if(this.closed)
	    	throw new ObjectDisposedException("Cannot access a closed file.");
	    else if(!canSeek())
	    	throw new NotSupportedException("Stream does not support seeking.");
	    else if(!canWrite)
	    	throw new NotSupportedException("Stream does not support writing.");
	    else
	   		stream.setLength(value);
	}
	
	/**
	 * Reads one byte from the stream.
	 * <p>Stream needs to have read access to perform this operation.</p>
	 * @return value read by the underlying file stream
	 * @exception ObjectDisposedException<p>When stream is closed.</p>
	 * @exception NotSupportedException<p>When stream is opened in write-only mode.</p>
	 */
	@Override
	public int read() {
		// The closed check must come first, because finishOperation also clears canRead and would
		// otherwise produce the "does not support reading" message.
		if(closed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		else if(!canRead)
			throw new NotSupportedException("Stream does not support reading.");
		else
			return stream.read();
	}
	
	/**
	 * Closes the underlying file and marks this stream as closed
	 * @param disposing
	 */
	@Override
	protected void finishOperation(boolean disposing)
	 {
	    // Flags and the closed mark are set in finally, so they change even when close() throws.
	    // closed is set only after the base call returns.
	    try
	    {
	       // Skips closing when no file is held or it is already closed, so disposing twice closes
	       // the file once.
	       if (this.stream != null && !this.stream.isClosed())
	           this.stream.close();
	    }
	    finally
	    {
	       canRead = false;
	       canWrite = false;
	       canSeek = false;

	       super.finishOperation(disposing);
	       
	       closed = true;
	    }
	 }
	
	/**
	 * Flushes all cached data into file.
	 */
	@Override
	public void flush() {
		// Only the closed state is checked, so a read-only stream is flushed too.
		if(closed)
	    	throw new ObjectDisposedException("Cannot access a closed file.");
		else
			stream.flush();
	}
	
	@Override
	public Awaiter beginWrite(byte[] buffer, int offset, int count, Node2 callback, Object state) {
	    // Argument checks run before the closed check. The subtraction form keeps offset + count
	    // from overflowing: length 10, offset 4, count 7 gives 6 < 7 and is rejected.
	    if (buffer == null)
	        throw new NullArgumentException("array");
	    else if (offset < 0)
	        throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
	    else if (count < 0)
	        throw new ArgumentOutOfRangeException2("numBytes", "Non-negative number required.");
	    else if (buffer.length - offset < count)
	        throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
	    else if (this.closed)
	        throw new ObjectDisposedException("Cannot access a closed file.");
	    else
	        return super.beginWrite(buffer, offset, count, callback, state);
	 }
	
	@Override
	public Awaiter beginRead(byte[] buffer, int offset, int count, Node2 callback, Object state) {
	    // Same order and range rule as beginWrite.
	    if (buffer == null)
	        throw new NullArgumentException("buffer");
	    else if (offset < 0)
	        throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
	    else if (count < 0)
	        throw new ArgumentOutOfRangeException2("numBytes", "Non-negative number required.");
	    else if (buffer.length - offset < count)
	        throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
	    else if(this.closed)
	        throw new ObjectDisposedException("Cannot access a closed file.");
	    else
	        return super.beginRead(buffer, offset, count, callback, state);
	}
	
	/**
	 * if true, stream can be used for reading, otherwise false
	 */
	@Override
	public boolean canRead()
	   { return canRead; }

	/**
	 * if true, stream support seeking, otherwise false
	 */
	@Override
	public boolean canSeek()
	   { return canSeek; }
	
	@Override
	public long getLength() {
		if(this.closed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		else if(!this.canSeek())
			throw new NotSupportedException("Stream does not support seeking.");
		else
			return stream.length();
	}
	
	/**
	 * Returns only 0 in case end of stream has been reached, otherwise count of bytes read.
	 * <p>Stream needs to have read access to perform this operation.</p>
	 * @param buffer
	 * @param offset
	 * @param count
	 * @return Number of read bytes
	 * @exception NullArgumentException<p>When buffer is null</p>
	 * @exception ArgumentOutOfRangeException2<p>When offset or count is negative</p>
	 * @exception ArgumentException<p>When buffer size doesn't allow to store 'count' number of bytes from offset</p>
	 * @exception ObjectDisposedException<p>When stream is closed</p>
	 * @exception NotSupportedException<p>When stream is opened in write-only mode</p>
	 */
	@Override
	public int read(byte[] buffer, int offset, int count) {
	    // Arguments are validated before state, so a bad range on a closed stream reports the
	    // range error.
	    if (buffer == null)
	        throw new NullArgumentException("array", "Buffer cannot be null.");
	    else if (offset < 0)
	        throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
	    else if (count < 0)
	        throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");
	    else if (buffer.length - offset < count)
	        throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
	    else if(this.closed)
	   		throw new ObjectDisposedException("Cannot access a closed file.");
	    else if(!canRead)
	   		throw new NotSupportedException("Stream does not support reading.");
	    else{
	       int num = stream.read(buffer, offset, count);

	       // The -1 from the file at end of data becomes 0, so callers see 0 as end of stream.
	       return num == -1 ? 0 : num;
	    }
	}
	
	/**
	 * Sets position in stream based on given offset and origin of seeking.
	 * <p>Stream needs to have seek access to perform this operation.</p>
	 * @param offset<p>Count of bytes to seek from origin</p>
	 * @param origin<p>Seek origin type, can be: 0 begin, 1 current, 2 end</p>
	 * @return Current position in stream, new position depends on origin and offset
	 * @exception ArgumentException<p>When origin is not one of the seek origins</p>
	 * @exception NotSupportedException<p>When stream is not seekeable</p>
	 * @exception ObjectDisposedException<p>When stream is closed</p>
	 */
	@Override
	public long seek(long offset, int origin) {
		// Origin is validated before the closed state. With origin 2 and offset -10 on a 100-byte
		// file, the target is 90.
		if (origin < 0 || origin > 2)
	        throw new ArgumentException("Invalid seek origin.");
	    else if(this.closed)
	    	throw new ObjectDisposedException("Cannot access a closed file.");
	    else if(!this.canSeek())
	    	throw new NotSupportedException("Stream does not support seeking.");
	    else{
	    	if(origin == 0) // begin
	    		stream.seek(offset);
	    	else if(origin == 1){ // current
		    	long position = stream.getFilePointer();
		    	stream.seek(position + offset);
		    }else if(origin == 2){ // end
		    	long position = stream.length();
		    	stream.seek(position + offset);
		    }
	    	
	    	// The returned position is read back from the file after the seek.
	    	return stream.getFilePointer();
	    }
	}
	
	// public methods //
	/////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Sets current position in stream.
	 * <p>Stream needs to have seek access to perform this operation.</p>
	 */
	@Override
	public void setPosition(long value) {
		// A negative position is refused before the state checks.
		if (value < 0)
	        throw new ArgumentOutOfRangeException2("value", "Non-negative number required.");
	    else if(this.closed)
	    	throw new ObjectDisposedException("Cannot access a closed file.");
	    else if(!canSeek())
	    	throw new NotSupportedException("Stream does not support seeking.");
	    else
	    	stream.seek(value);
	}
	
	@Override
	public long getPosition()
	 { 
		if(this.closed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		else if(!this.canSeek())
			throw new NotSupportedException("Stream does not support seeking.");
		else
			return stream.getFilePointer();
	}
	
	/**
	 * Writes one byte to the stream.
	 * <p>Stream needs to have write access to perform this operation.</p>
	 * @param value
	 * @exception ObjectDisposedException<p>When stream is closed.</p>
	 * @exception NotSupportedException<p>When stream is opened in read-only mode.</p>
	 */
	@Override
	public void writeByte(byte value) {
		// The closed check precedes the write check, since closing also clears canWrite.
		if(this.closed)
			throw new ObjectDisposedException("Cannot access a closed file.");
		else if(!this.canWrite)
			throw new NotSupportedException("Stream does not support writing.");
		else
			stream.write(value);
	}
	
	@Override
	public void write(byte[] buffer, int offset, int count) {
		// Unlike read, count is checked before offset. For length 8, offset 5 and count 4, only 3
		// bytes remain, so the call is rejected.
		if (buffer == null)
		    throw new NullArgumentException("array", "Buffer cannot be null.");
		else if (count < 0)
		    throw new ArgumentOutOfRangeException2("count", "Non-negative number required.");
		else if (offset < 0)
		    throw new ArgumentOutOfRangeException2("offset", "Non-negative number required.");
		else if (buffer.length - offset < count)
		    throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		else if(this.closed)
		    throw new ObjectDisposedException("Cannot access a closed file.");
		else if(!this.canWrite)
		    throw new NotSupportedException("Stream does not support writing.");
		else
	  		stream.write(buffer, offset, count);		
	}
}
