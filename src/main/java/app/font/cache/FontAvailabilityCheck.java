package app.font.cache;

import app.arrays.dynamic.AppConfig;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.TryHelper;
import app.dex.io.FileUtil;
import app.dex.io.PathUtil;
import app.graphics.geometry.FontFamily;

final class FontAvailabilityCheck extends TryHelper.ValueTask<Boolean>
{
	//~Variables: Instance

	private FontCache fontManager;
	private String familyName;
	private int style;
	private String fileName;

	//~Constructs

	FontAvailabilityCheck( FontCache aMgr, String aFamily, int aStyle, String aNamePath )
	{
		fontManager = aMgr;
		familyName = aFamily;
		style = aStyle;
		fileName = aNamePath;
	}

	//~Methods: Instance

	private Boolean resolveFont( )
	{
		FontFamily fontEntry = fontManager.findFontEntry( familyName, style );

		if( fontEntry == null )
		{
			// Any RuntimeException here leaves fontEntry null, so the task returns false rather
			// than throwing.
			try
			{
				// The file name alone is appended to the font directory, and that path is then
				// placed under the cache's temporary font directory.
				String path = SystemStrings.concatObjects( AppConfig.getFontDir( ), PathUtil.getFileName( fileName ) );

				path = PathUtil.combine( FontCache.tempDir, path );

				if( ! FileUtil.exists( path ) )
				{
					FileUtil.copy( fileName, path, true );
				}

				fontManager.fontSource.addFontFile( path );
				// Looked up again after loading, because the file may not hold this family and
				// style.
				fontEntry = fontManager.findFontEntry( familyName, style );
			}
			catch( RuntimeException ignored )
			{
			}
		}

		return fontEntry != null;
	}

	@Override
	public final Boolean call( )
	{
		return resolveFont( );
	}
}
