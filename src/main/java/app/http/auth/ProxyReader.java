package app.http.auth;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;
import app.arrays.dynamic.Uri2;
import app.arrays.dynamic.Version;
import flags.Pending;
import flags.TaskBase;
import net.WebResponseException;
import thread.sched.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import javax.net.ssl.SSLSocketFactory;

/**
 * One kept-alive socket to the origin (or proxy) of a ChannelPool. Requests are written to it,
 * and the status line and headers of each response are read into settings on a worker thread.
 */
final class ProxyReader
{
	private final ConnectionHandle handle;
	private final ChannelPool pool;
	private boolean keepAlive = true;
	private boolean challenged;
	private EndpointInfo challengeCredentials;
	private Socket socket;
	private ProxyExchange current;

	/**
	 * The status code (expectCode), version and headers of the last response head read.
	 */
	final RequestContext settings = new RequestContext();

	ProxyReader(ConnectionHandle handle, ChannelPool pool)
	{
		this.handle = handle;
		this.pool = pool;
	}

	/**
	 * Hands the connection to the request and returns the handler that aborts it.
	 */
	final AbstractVisitor getVisitor(final ProxyExchange exchange)
	{
		synchronized (this)
		{
			this.current = exchange;
		}
		this.handle.start();
		return new AbstractVisitor()
		{
			@Override
			public void visit(Object sender, Sentinel2 args)
			{
				abort(exchange);
			}
		};
	}

	private void abort(ProxyExchange exchange)
	{
		synchronized (this)
		{
			if (this.current != exchange)
				return;
			this.current = null;
			closeSocket();
		}
		this.handle.stop();
	}

	final boolean isKeepAlive()
	{
		return this.keepAlive;
	}

	/**
	 * Turning keep-alive off closes the socket; the next request opens a new one.
	 */
	final void setKeepAlive(boolean value)
	{
		this.keepAlive = value;
		if (!value)
		{
			synchronized (this)
			{
				closeSocket();
			}
		}
	}

	/**
	 * Whether the server answered with an NTLM challenge, which binds the connection to the
	 * credentials that met it.
	 */
	final boolean isChallenged()
	{
		return this.challenged;
	}

	final EndpointInfo getChallengeCredentials()
	{
		return this.challengeCredentials;
	}

	/**
	 * Drops the socket and the authentication bound to it.
	 */
	final void reset()
	{
		synchronized (this)
		{
			closeSocket();
			this.challenged = false;
			this.challengeCredentials = null;
			this.settings.expectCode = 0;
		}
	}

	private void closeSocket()
	{
		if (this.socket == null)
			return;
		try
		{
			this.socket.close();
		}
		catch (IOException e)
		{
			// the socket is dropped either way
		}
		this.socket = null;
	}

	private Socket open() throws IOException
	{
		if (this.socket == null || this.socket.isClosed())
		{
			Uri2 owner = this.pool.getOwner();
			this.socket = "https".equals(owner.getScheme())
					? SSLSocketFactory.getDefault().createSocket(owner.getHost(), owner.getPort())
					: new Socket(owner.getHost(), owner.getPort());
		}
		return this.socket;
	}

	/**
	 * Writes the bytes to the socket and reports the outcome to the callback.
	 */
	final IStreamCallback sendAsync(ProxyExchange request, byte[] buffer, int offset, int size,
			TaskBase callback, Object state)
	{
		IStreamCallback result = new IStreamCallback(callback, state);
		try
		{
			synchronized (this)
			{
				open().getOutputStream().write(buffer, offset, size);
			}
		}
		catch (IOException e)
		{
			result.fail(true, new WebResponseException("Error writing request", new RuntimeException(e), 4));
			return result;
		}
		result.complete(true);
		return result;
	}

	/**
	 * Ends a write: true when it succeeded; a failure throws when throwOnError is set.
	 */
	final boolean finish(ProxyExchange request, boolean throwOnError, Pending result)
	{
		IStreamCallback step = (IStreamCallback) result;
		if (step.hasFailed())
		{
			if (throwOnError)
				throw step.getFailure();
			return false;
		}
		return true;
	}

	final boolean send(ProxyExchange request, boolean throwOnError, Pending result)
	{
		return finish(request, throwOnError, result);
	}

	/**
	 * Starts reading the response once the request head is out.
	 */
	static void writeHeaders(ProxyReader reader)
	{
		closeChannel(reader);
	}

	static void closeChannel(ProxyReader reader)
	{
		TaskExecutor.submitKeyed(new SafeConsumer(reader), reader);
	}

	/**
	 * A read step finished: a failed one drops the socket, else the response head is read.
	 */
	static void process(Pending pending)
	{
		ProxyReader reader = (ProxyReader) pending.getValue();
		if (pending instanceof IStreamCallback && ((IStreamCallback) pending).hasFailed())
		{
			reader.reset();
			return;
		}
		deliver(reader, pending);
	}

	/**
	 * Reads status lines and headers until a final (non-100) response head has been read.
	 */
	static void deliver(ProxyReader reader, Object state)
	{
		try
		{
			InputStream in;
			synchronized (reader)
			{
				in = reader.open().getInputStream();
			}
			do
			{
				reader.readHead(in);
			}
			while (reader.settings.expectCode == 100);
		}
		catch (IOException e)
		{
			reader.reset();
			throw new WebResponseException("Error reading response", new RuntimeException(e), 3);
		}
	}

	private void readHead(InputStream in) throws IOException
	{
		String status = readLine(in);
		if (status == null || !status.startsWith("HTTP/"))
			throw new IOException("Bad status line: " + status);
		String[] parts = status.split(" ", 3);
		String[] version = parts[0].substring(5).split("\\.");
		this.settings.version = new Version(Integer.parseInt(version[0]), version.length > 1 ? Integer.parseInt(version[1]) : 0);
		this.settings.expectCode = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
		this.settings.url = parts.length > 2 ? parts[2] : "";
		Settings headers = new Settings();
		String line;
		while ((line = readLine(in)) != null && line.length() > 0)
		{
			int colon = line.indexOf(':');
			if (colon > 0)
				headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
		}
		this.settings.listener = headers;

		int code = this.settings.expectCode;
		ProxyExchange request = this.current;
		if ((code == 401 || code == 407) && request != null)
		{
			String challenge = headers.get(code == 401 ? "WWW-Authenticate" : "Proxy-Authenticate");
			if (challenge != null && challenge.regionMatches(true, 0, "NTLM", 0, 4))
			{
				CredentialsProvider provider = code == 401 || request.getProxy() == null
						? request.getDefaultCredentials() : request.getProxy().getHandler();
				this.challenged = true;
				this.challengeCredentials = provider == null ? null : provider.getCredentials(request.getHost(), "NTLM");
			}
		}
		if ("close".equalsIgnoreCase(headers.get("Connection")))
			this.keepAlive = false;
	}

	/**
	 * One CRLF-ended line, read byte by byte so nothing of the body is consumed; null at the end.
	 */
	private static String readLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0 && b != '\n')
		{
			if (b != '\r')
				line.write(b);
		}
		if (b < 0 && line.size() == 0)
			return null;
		return new String(line.toByteArray(), "ISO-8859-1");
	}
}
