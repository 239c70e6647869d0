/*
 * Value task that returns the whole contents of a font file as a byte array, read when call runs;
 * the cache argument is not kept.
 */
package app.font.cache;

import app.buffer.view.TryHelper;
import app.dex.io.FileUtil;

final class FontFileBytesLoader extends TryHelper.ValueTask<byte[ ]>
{
	//~Variables: Instance

	private String fontPath;

	//~Constructors

	FontFileBytesLoader( FontCache font, String aFontPath )
	{
		fontPath = aFontPath;
	}

	//~Methods: Instance

	@Override
	public final byte[ ] call( )
	{
		return FileUtil.readAllBytes( fontPath );
	}
}
