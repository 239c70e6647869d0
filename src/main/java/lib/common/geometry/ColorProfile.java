package lib.common.geometry;

import java.awt.color.ICC_Profile;

import app.imaging.sdk.core.internal.runtime.processing.ProfileCache;
import app.imaging.sdk.core.internal.runtime.processing.ProfileEntry;
import app.io.streams.AsyncStream;
import app.pattern.stream.StreamSource;

/**
 * An ICC profile an image carries, kept as the stream it was loaded from and read when the
 * pixels are colour managed. A null source stands for no profile.
 */
public final class ColorProfile
{
	private final StreamSource source;

	public ColorProfile(StreamSource source)
	{
		this.source = source;
	}

	/**
	 * Whether a profile stream with data is present.
	 */
	public boolean hasData()
	{
		return source != null && source.getStream() != null && source.getStream().getLength() > 0;
	}

	/**
	 * The profile the stream holds; null when there is none or its bytes are no valid ICC profile.
	 * The stream is read from its start under the lock its other readers hold.
	 */
	public ICC_Profile toProfile()
	{
		if (!hasData())
			return null;
		AsyncStream stream = source.getStream();
		ProfileEntry entry = ProfileCache.getInstance().acquire(stream);
		try
		{
			byte[] data;
			synchronized (entry.getSyncRoot())
			{
				data = new byte[(int) stream.getLength()];
				stream.seek(0L, 0);
				int total = 0;
				while (total < data.length)
				{
					int read = stream.read(data, total, data.length - total);
					if (read <= 0)
						break;
					total += read;
				}
				if (total < data.length)
					return null;
			}
			return ICC_Profile.getInstance(data);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
		finally
		{
			ProfileCache.getInstance().release(entry);
		}
	}
}
