/*
 * Collects font file paths from one directory into a shared list. Each file whose lowercased name
 * equals ".ttf", ".otf" or ".ttc" is added by its original path. Then each subdirectory is handed
 * to FontCache.addFontFile with the same list.
 */
package app.font.cache;

import app.buffer.view.TryHelper;
import app.dex.io.DirectoryInfo;
import app.dex.io.FileInfo;
import app.mapping.GenericList;

final class ScanFontDirTask extends TryHelper.Action
{
	//~Variables: Instance

	private String dirPath;
	private GenericList registry;

	//~Constructs

	ScanFontDirTask( String aDirPath, GenericList aRegistry )
	{
		dirPath = aDirPath;
		registry = aRegistry;
	}

	//~Methods: Instance

	@Override
	public final void run( )
	{
		DirectoryInfo dir = new DirectoryInfo( dirPath );

		for( FileInfo fontFile : dir.getFiles( ) )
		{
			String ext = fontFile.getName( ).toLowerCase( );

			if( ext.equals( ".ttf" ) || ext.equals( ".otf" ) || ext.equals( ".ttc" ) )
			{
				registry.add6( fontFile.getOriginalPath( ) );
			}
		}

		for( DirectoryInfo subdir : dir.getDirectories( ) )
		{
			FontCache.addFontFile( subdir.getOriginalPath( ), registry );
		}
	}
}
