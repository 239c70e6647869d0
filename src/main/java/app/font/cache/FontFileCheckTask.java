/*
 * Action that deletes the file at the given path if it exists; checking first means a missing file
 * is skipped instead of deleted.
 */
package app.font.cache;

import app.buffer.view.TryHelper;
import app.dex.io.FileUtil;

final class FontFileCheckTask extends TryHelper.Action
{
	//~Variables: Instance

	private String fontPath;

	//~Constructs

	FontFileCheckTask( String aFontPath )
	{
		fontPath = aFontPath;
	}

	//~Methods: Instance

	@Override
	public final void run( )
	{
		if( FileUtil.exists( fontPath ) )
		{
			FileUtil.delete( fontPath );
		}
	}
}
