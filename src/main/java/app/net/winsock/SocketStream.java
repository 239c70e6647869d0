/*
 * Adapts a connected, blocking stream socket to the AsyncStream API. The synchronous read and
 * write and the begin/end pairs each check that the stream is open and that their arguments are
 * valid, then delegate to the socket and rewrap its runtime failures as IoException. Closing goes
 * through finishOperation, which marks the stream closed, closes the socket only when it is owned
 * and drops the reference; after that the read, write, begin and end methods throw
 * ObjectDisposedException.
 */
package app.net.winsock;

import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.Awaiter;
import app.array.Disposable2;
import app.array.HeaderInfo;
import app.array.Node2;
import app.array.NotSupportedException;
import app.array.NullArgumentException;
import app.array.ObjectDisposedException;
import app.array.ObjectSink;
import app.array.TypeHelper;
import app.files.stream.AsyncStream;
import app.files.stream.IoException;

public class SocketStream extends AsyncStream implements Disposable2
{


	private AsyncSocket socket;

	/**
	 * When true, finishOperation closes the socket as well; when false the caller keeps the socket
	 * and must close it.
	 */
	private boolean ownsSocket;

	// 0 = none, 1 = read, 2 = write, 3 = read/write
	private int accessMode;

	private boolean closed = false;

	public SocketStream (
		AsyncSocket socket,
		int access,
		boolean ownsSocket
	)
	{
		// The checks run in this order, so a null socket is reported before the type, connection
		// or blocking-mode checks; the access value is stored as given.
		if (socket == null)
			throw new NullArgumentException ("socket is null");

		// socket type 1 is a stream socket
		if (socket.getSocketType () != 1)
			throw new ArgumentOutOfRangeException ("Socket is not of type Stream", "socket");

		if (! socket.isConnected ())
			throw new IoException ("Not connected");

		if (! socket.isBlocking ())
			throw new IoException ("Operation not allowed on a non-blocking socket.");

		this.socket = socket;
		this.ownsSocket = ownsSocket;
		this.accessMode = access;

		canRead ();
		canWrite ();
	}

	public SocketStream (
		AsyncSocket socket,
		boolean ownsSocket
	)
	{
		// Defaults access to 3, so both canRead and canWrite return true.
		this (socket, 3, ownsSocket);
	}

	private void ensureNotClosed ()
	{
		// Uses the runtime type's name, so a subclass reports its own name.
		if (closed)
			throw new ObjectDisposedException (TypeHelper.getType (this).getName ());
	}

	@Override
	public void setLength (long value)
	{
		throw new NotSupportedException ();
	}

	@Override
	protected void finishOperation (boolean disposing)
	{
		// Setting closed before any cleanup makes repeated calls, such as finalize running after
		// an explicit close, return here and never close the socket twice.
		if (closed)
			return;

		closed = true;

		if (ownsSocket)
		{
			if (socket != null)
				socket.close ();
		}

		socket = null;
		accessMode = 0;

		// Only an explicit dispose passes true; the finalizer passes false and skips this call.
		if (disposing)
			ObjectSink.consume (this);
	}

	/**
	 * write hands data straight to socket.send, so there is no buffer here to flush.
	 */
	@Override
	public void flush ()
	{
	}

	@Override
	public Awaiter beginWrite (byte[] buffer, int offset, int size, Node2 callback, Object asyncState)
	{
		ensureNotClosed ();

		if (buffer == null)
			throw new NullArgumentException ("buffer is null");


		if (offset < 0 || offset > HeaderInfo.asVector (buffer).getLength ())
			throw new ArgumentOutOfRangeException2 ("offset exceeds the size of buffer");

		if (size < 0 || offset+size > HeaderInfo.asVector (buffer).getLength ())
			throw new ArgumentOutOfRangeException2 ("offset+size exceeds the size of buffer");

		if (socket == null)
			throw new IoException ("Connection closed");

		// Only failures from the socket are wrapped in IoException with the original as cause; the
		// argument checks above throw their own types unwrapped.
		try
		{
			return socket.beginSend (buffer, offset, size, 0, callback, asyncState);
		}
		catch (RuntimeException ex)
		{
			throw new IoException ("BeginWrite failure", ex);
		}
	}

	public boolean dataAvailable ()
	{
		return socket.hasData ();
	}

	@Override
	public Awaiter beginRead (byte[] buffer, int offset, int size, Node2 callback, Object asyncState)
	{
		ensureNotClosed ();

		if (buffer == null)
			throw new NullArgumentException ("buffer is null");

		if (offset < 0 || offset > HeaderInfo.asVector (buffer).getLength ())
			throw new ArgumentOutOfRangeException2 ("offset exceeds the size of buffer");

		if (size < 0 || offset+size > HeaderInfo.asVector (buffer).getLength ())
			throw new ArgumentOutOfRangeException2 ("offset+size exceeds the size of buffer");

		if (socket == null)
			throw new IoException ("Connection closed");

		try
		{
			return socket.beginReceive (buffer, offset, size, 0, callback, asyncState);
		}
		catch (RuntimeException ex)
		{
			throw new IoException ("BeginReceive failure", ex);
		}
	}

	@Override
	public boolean canWrite ()
	{
		// Modes 2 and 3 permit writing; for example access 1 gives canRead true and canWrite
		// false.
		return accessMode == 3 || accessMode == 2;
	}

	@Override
	public int endRead (Awaiter result)
	{
		ensureNotClosed ();

		if (result == null)
			throw new NullArgumentException ("async result is null");

		if (socket == null)
			throw new IoException ("Connection closed");

		try
		{
			return socket.endReceive (result);
		}
		catch (RuntimeException ex)
		{
			throw new IoException ("EndRead failure", ex);
		}
	}

	@Override
	protected void finalize ()
	{
		finishOperation (false);
	}

	@Override
	public long getLength ()
	{
		throw new NotSupportedException ();
	}

	@Override
	public int read (byte[] buffer, int offset, int size)
	{
		ensureNotClosed ();

		if (buffer == null)
			throw new NullArgumentException ("buffer is null");

		if (offset < 0 || offset > HeaderInfo.asVector (buffer).getLength ())
			throw new ArgumentOutOfRangeException2 ("offset exceeds the size of buffer");

		if (size < 0 || offset+size > HeaderInfo.asVector (buffer).getLength ())
			throw new ArgumentOutOfRangeException2 ("offset+size exceeds the size of buffer");

		if (socket == null)
			throw new IoException ("Connection closed");

		try
		{
			return socket.receive (buffer, offset, size, 0);
		}
		catch (RuntimeException ex)
		{
			throw new IoException ("Read failure", ex);
		}
	}

	@Override
	public boolean canSeek ()
	{
		// A socket has no seekable position, so seek, setPosition, setLength and getLength all
		// throw NotSupportedException.
		return false;
	}

	@Override
	public void endWrite (Awaiter asyncResult)
	{
		ensureNotClosed ();

		if (asyncResult == null)
			throw new NullArgumentException ("async result is null");

		if (socket == null)
			throw new IoException ("Connection closed");

		try
		{
			socket.endSend (asyncResult);
		}
		catch (RuntimeException ex)
		{
			throw new IoException ("EndWrite failure", ex);
		}
	}

	@Override
	public long getPosition ()
	{
		return socket.getOffset ();
	}

	@Override
	public boolean canRead ()
	{
		return accessMode == 3 || accessMode == 1;
	}

	@Override
	public void write (byte[] buffer, int offset, int size)
	{
		ensureNotClosed ();

		if (buffer == null)
			throw new NullArgumentException ("buffer");

		if (offset < 0 || offset > HeaderInfo.asVector (buffer).getLength ())
			throw new ArgumentOutOfRangeException2 ("offset exceeds the size of buffer");

		// Written as size > length - offset so the sum is never formed; for example with length 10
		// and offset 4, size may be at most 6.
		if (size < 0 || size > HeaderInfo.asVector (buffer).getLength () - offset)
			throw new ArgumentOutOfRangeException2 ("offset+size exceeds the size of buffer");

		if (socket == null)
			throw new IoException ("Connection closed");

		// index counts bytes the socket has already accepted; a size of 0 skips the loop and makes
		// no send call.
		int index = 0;

		// keep sending until the whole range has been written
		while (size-index > 0)
		{
			try
			{
				// send may accept fewer bytes than asked, so the next call starts after them; for
				// example with size 10, a first send of 6 leads to a request for the remaining 4
				// at offset+6.
				index += socket.send (buffer, offset+index, size-index, 0);
			}
			catch (RuntimeException ex)
			{
				throw new IoException ("Write failure", ex);
			}
		}
	}

	@Override
	public long seek (long offset, int origin)
	{
		throw new NotSupportedException ();
	}

	@Override
	public void setPosition (long position)
	{
		throw new NotSupportedException ();
	}

}
