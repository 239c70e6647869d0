/*
 * Action that defers one call to FontCache.cacheFontFile, with the path given at construction,
 * until run is invoked.
 */
package app.font.cache;

import app.buffer.view.TryHelper;

final class FontCacheTask extends TryHelper.Action
{
	//~Variables: Instance

	private String fontPath;

	//~Constructs

	FontCacheTask( String aFontPath )
	{
		fontPath = aFontPath;
	}

	//~Methods: Instance

	@Override
	public final void run( )
	{
		FontCache.cacheFontFile( fontPath );
	}
}
