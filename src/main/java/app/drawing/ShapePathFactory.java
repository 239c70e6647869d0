package app.drawing;

import lib.common.geometry.IndexedPalette;
import lib.common.geometry.ShapePath;
import app.imaging.engine.core.geometry.PaletteFactory;

/**
 * Creates the palette colours are mapped through: the fixed 256-colour palette.
 */
public final class ShapePathFactory {

    private ShapePathFactory() {
    }

    /**
     * The fixed 256-colour palette of PaletteFactory.create, keeping alpha when hasAlpha is set.
     */
    public static ShapePath createShapePath(final boolean hasAlpha) {
        return new IndexedPalette(PaletteFactory.create().getTypes(), hasAlpha);
    }
}
