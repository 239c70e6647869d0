/*
 * Looks up a font entry by family name and index in one cache. When it is found, the FontInfo is
 * recorded under its family name in the target cache's excluded map, and then the found entry is
 * disposed. A failed lookup does nothing.
 */
package app.font.cache;

import app.buffer.view.TryHelper;
import app.graphics.geometry.FontFamily;

final class FontLinkTask extends TryHelper.Action
{
	//~Variables: Instance

	private FontCache targetCache;
	private String familyName;
	private int index;
	private FontCache fontManager;
	private FontInfo fontInfo;

	//~Constructs

	FontLinkTask( FontCache aMgr, String aFamily, int aIndex, FontCache aTarget, FontInfo aInfo )
	{
		fontManager = aMgr;
		familyName = aFamily;
		index = aIndex;
		targetCache = aTarget;
		fontInfo = aInfo;
	}

	//~Methods: Instance

	@Override
	public final void run( )
	{
		FontFamily font = fontManager.findFontEntry( familyName, index );

		if( font != null )
		{
			targetCache.excluded.put( fontInfo.getFamilyName( ), fontInfo );
			font.dispose( );
		}
	}
}
