/*
 * Value task that opens FontCache.tmpCacheFile as a FileStream, with arguments 4 and 3; the cache
 * given to the constructor is not kept.
 */
package app.font.cache;

import app.buffer.view.TryHelper;
import app.io.streams.FileStream;

final class FallbackFontLoader extends TryHelper.ValueTask<FileStream>
{
	//~Constructors

	FallbackFontLoader( FontCache font ) { }

	//~Methods: Instance

	@Override
	public final FileStream call( )
	{
		return new FileStream( FontCache.tmpCacheFile, 4, 3 );
	}
}
