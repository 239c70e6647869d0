/*
 * Loads a map from string keys to FontInfo arrays. When the cache file exists, it is deserialized
 * through a filter that lists HashMap, FontInfo and String and rejects all other classes.
 * Otherwise the first element of the fallback array is returned as is. IO and class-lookup errors
 * are rethrown as SerializationException with the original message.
 */
package app.font.cache;

import app.buffer.view.TryHelper;
import app.dex.io.FileUtil;
import app.io.streams.AsyncStream;
import app.io.streams.FileStream;
import serialization.SerializationException;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.HashMap;

final class FontMapCacheLoader extends TryHelper.ValueTask<HashMap<String, FontInfo[ ]>>
{
	//~Variables: Instance

	private String cachePath;
	private HashMap[ ] fallbackMaps;

	//~Constructs

	FontMapCacheLoader( String aCachePath, HashMap[ ] aFallbackMaps )
	{
		cachePath = aCachePath;
		fallbackMaps = aFallbackMaps;
	}

	//~Methods: Instance

	private HashMap<String, FontInfo[ ]> readCache( )
	{
		HashMap<String, FontInfo[ ]> fontMap;

		if( FileUtil.exists( cachePath ) )
		{
			AsyncStream stream = new FileStream( cachePath, 3 );

			try
			{
				ObjectInputStream input = new ObjectInputStream( stream.asInputStream( ) );

				input.setObjectInputFilter( ObjectInputFilter.Config.createFilter(
					"java.util.HashMap;" + FontInfo.class.getName( ) + ";java.lang.String;!*" ) );
				fontMap = (HashMap<String, FontInfo[ ]>) input.readObject( );
			}
			catch( IOException e )
			{
				throw new SerializationException( e.getMessage( ) );
			}
			catch( ClassNotFoundException e )
			{
				throw new SerializationException( e.getMessage( ) );
			}
			finally
			{
				// Disposing in finally releases the file after a successful read and after either
				// error.
				stream.dispose( );
			}
		}
		else
		{
			fontMap = fallbackMaps[ 0 ];
		}

		return fontMap;
	}

	@Override
	public final HashMap<String, FontInfo[ ]> call( )
	{
		return readCache( );
	}
}
