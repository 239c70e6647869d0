/*
 * Describes a page by stored width and height, with getDefault returning the 595 by 842 preset.
 * The landscape flag is derived once from the constructor arguments and decides whether getWidth
 * and getHeight return the longer or shorter side.
 */
package app.forms.widget;

import app.array.ByteMath;

public final class PageSize
{
    private static final PageSize A0;
    private static final PageSize A1;
    private static final PageSize A2;
    private static final PageSize A3;
    private static final PageSize A4;
    private static final PageSize A5;
    private static final PageSize A6;
    private static final PageSize B5;
    private static final PageSize Letter;
    private static final PageSize Legal;
    private static final PageSize Ledger;
    private static final PageSize Tabloid;
    private float widthPts;
    private float heightPts;
    private boolean landscape;
    
    public PageSize(final float widthPts, final float heightPts) {
        this.landscape = false;
        this.widthPts = widthPts;
        this.heightPts = heightPts;
        // Equal sides count as portrait.
        this.landscape = (widthPts > heightPts);
    }
    
    public static PageSize getDefault() {
        return PageSize.A4;
    }
    
    /**
     * Because landscape is true exactly when width exceeds height, this returns the width as
     * given: Ledger 1224 by 792 is landscape and gives the max 1224, A4 595 by 842 gives the min
     * 595.
     */
    public final float getWidth() {
        if (this.landscape) {
            return ByteMath.maxFloat(this.widthPts, this.heightPts);
        }
        return ByteMath.minFloat(this.widthPts, this.heightPts);
    }
    
    /**
     * Mirrors getWidth, so the height as given is returned; a square 500 by 500 gives 500 from
     * both.
     */
    public final float getHeight() {
        if (!this.landscape) {
            return ByteMath.maxFloat(this.widthPts, this.heightPts);
        }
        return ByteMath.minFloat(this.widthPts, this.heightPts);
    }
    
    static {
        A0 = new PageSize(2384.0f, 3370.0f);
        A1 = new PageSize(1684.0f, 2384.0f);
        A2 = new PageSize(1190.0f, 1684.0f);
        A3 = new PageSize(842.0f, 1190.0f);
        A4 = new PageSize(595.0f, 842.0f);
        A5 = new PageSize(421.0f, 595.0f);
        A6 = new PageSize(297.0f, 421.0f);
        B5 = new PageSize(501.0f, 709.0f);
        Letter = new PageSize(612.0f, 792.0f);
        Legal = new PageSize(612.0f, 1008.0f);
        // Ledger is the only preset whose width exceeds its height, so it alone is landscape.
        Ledger = new PageSize(1224.0f, 792.0f);
        Tabloid = new PageSize(792.0f, 1224.0f);
    }
}
