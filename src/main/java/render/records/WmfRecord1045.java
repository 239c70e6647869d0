package render.records;

import app.errors.ParseError;

/**
 * WMF record of type 1045.
 */
final class WmfRecord1045 extends BoundsRecord3 {

    @Override
    public final void apply(RenderContext g, WmfImage mf, int i) throws ParseError {
        g.setClip(this.bounds, 4);
        super.apply(g, mf, i);
    }

    /**
     * Returns type of this WMF record.
     * 
     * @return 1045
     */
    public final short getFunction() {
        return 1045;
    }
}
