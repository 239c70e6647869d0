/*
 * Stores the page image passed at construction and lets subclasses read it through a final getter.
 */
package emf.render.tiles;

import lib.common.blocks.PsdImage;

public abstract class AbstractTileDrawer
{
	private PsdImage page;
    
    protected AbstractTileDrawer(final PsdImage page)
    {
        this.page = page;
    }
    
    protected final PsdImage getPage()
    {
    	return page;
    }
}
