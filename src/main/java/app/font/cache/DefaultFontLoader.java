/*
 * Value task that opens FontCache.userCacheFile as a FileStream, with arguments 4 and 3, each time
 * call runs.
 */
package app.font.cache;

import app.buffer.view.TryHelper;
import app.io.streams.FileStream;

final class DefaultFontLoader extends TryHelper.ValueTask<FileStream>
{
	//~Constructs

	DefaultFontLoader( FontCache font ) { }

	//~Methods: Instance

	@Override
	public final FileStream call( )
	{
		return new FileStream( FontCache.userCacheFile, 4, 3 );
	}
}
