/*
 * Wraps a text layer whose appearance is delegated to a single node, picked at construction from
 * the child resources: a DefaultAppearance built from a LayerRecord or a PathAdapter built from an
 * ImageHeader. The instance accessors read fill colour, font, tab format and text from that node
 * while holding the inherited stateLock. The static helpers resolve and scale FontSpec values
 * through FontCache. Copies share the same node and font, and onDispose releases the attached
 * resource before the base class cleanup.
 */
package psd.header;

import lib.imaging.formats.psd.header.PdfDocumentContext;
import color.DefaultAppearance;
import color.ImageDecoder;
import color.PathAdapter;
import app.graphics.geometry.FontFamily;
import app.graphics.geometry.SystemFonts;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.errors.StateError;
import app.font.cache.FontCache;
import app.font.cache.FontInfo;
import lib.common.geometry.FontSpec;
import lib.common.geometry.ShapePath;
import lib.common.resources.LayerRecord;
import lib.common.resources.ImageHeader;
import lib.common.geometry.Color2;
import lib.common.geometry.TabbedStringFormat;
import lib.common.geometry.Size;
import app.codec.rowdecoder.TextMetrics;
import app.dex.util.access.TypeUtil;

public class TextElement extends PdfDocumentContext {
    /**
     * Family name from the FontFamily instance, read once in the static initializer; isFontMissing
     * compares resolved font names against it.
     */
    private static final String defaultFamily;
    /**
     * Stays null when no child is a LayerRecord or ImageHeader, so the accessors that dereference
     * it need one of those children to have matched.
     */
    private color.FilterLayerBase node;
    private app.pixelbuffer.io.SizedLayerSource resource;
    private psd.document.Anchor font;

    private TextElement() {
    }

    private TextElement(psd.document.PsdHeader context, ShapePath path) {
        this.setContext(context);
        this.setPath(path);
        // The decoder receives this instance before the four-argument constructor has set font and
        // node, so both are still unset when it is created.
        this.setProvidedSource(new ImageDecoder(this, path, context));
    }

    private TextElement(psd.document.PsdHeader context, ShapePath path, psd.document.Anchor font, psd.header.ImageResource[] children) {
        this(context, path);
        this.font = font;
        this.setChildren(children);
        psd.header.ImageResource[] items = children;
        int count = children.length;

        // The first child of a supported kind decides the appearance node.
        for(int index = 0; index < count; ++index) {
            psd.header.ImageResource child = items[index];
            if (TypeUtil.isInstance(child, LayerRecord.class)) {
                this.node = new color.DefaultAppearance(this, this.font, (LayerRecord)child);
                break;
            }

            if (TypeUtil.isInstance(child, ImageHeader.class)) {
                this.node = new color.PathAdapter(this, this.font, (ImageHeader)child);
                break;
            }
        }

    }

    /**
     * Used by copyLayer: both elements end up holding the same font and node objects, while
     * resource is not carried over.
     */
    private TextElement(TextElement other) {
        super(other);
        this.font = other.font;
        this.node = other.node;
    }

    /**
     * Returns true when the resolved font's name differs from the system default font's name. A
     * request for a non-default name that resolves to defaultFamily returns false early, and
     * finally disposes the resolved spec on both paths.
     */
    public static boolean isFontMissing(FontSpec spec) {
        app.graphics.geometry.FontSpec resolved = FontCache.resolveFont(spec);

        boolean differsFromDefault;
        try {
            if (!spec.getName().equals(defaultFamily) && resolved.getName().equals(defaultFamily)) {
                return false;
            }

            differsFromDefault = !SystemStrings.equalsString(resolved.getName(), SystemFonts.defaultFont().getName());
        } finally {
            resolved.dispose();
        }

        return differsFromDefault;
    }

    // Scale factors close to zero leave the value unchanged.
    private static float scaleFloat(float value, double factor) {
        // For example, a factor of 0.0005 returns the value unchanged, while a factor of 2 turns
        // 12.5 into 25.0.
        return Maths.absDouble(factor) < 0.001D ? value : (float)((double)value * factor);
    }

    public static FontSpec withFamily(FontSpec spec, String family) {
        return new FontSpec(family, spec.getSize(), spec.getStyleFlags(), spec.getUnits());
    }

    /**
     * Builds a spec whose size is scaled by factor and whose units are fixed at 2, using the
     * cached full name when FontCache knows the font. If isFontMissing reports false for that
     * spec, it is rebuilt with the cached family name instead.
     */
    public static FontSpec deriveScaled(FontSpec spec, float size, double factor) {
        int style = spec.getStyleFlags();
        String name = null;
        FontInfo info = FontCache.getFont(spec.getName());
        if (info != null) {
            name = info.getFullName();
            // OR-ing only adds the cached style bits and never clears requested ones; for example,
            // flags 1 with cached style 2 give 3.
            style |= info.getStyle();
        } else {
            name = spec.getName();
        }

        FontSpec result = new FontSpec(name, scaleFloat(size, factor), style, 2);
        if (info != null && !isFontMissing(result)) {
            result = new FontSpec(info.getFamilyName(), scaleFloat(size, factor), style, 2);
        }

        return result;
    }

    public static TextElement create(psd.document.PsdHeader context, ShapePath path, psd.document.Anchor font, psd.header.ImageResource[] children) {
        return new TextElement(context, path, font, children);
    }

    @Override
    protected final void onDispose() {
        // Clearing the field after disposing means a second dispose call skips the resource
        // instead of releasing it again.
        if (this.resource != null) {
            this.resource.dispose();
            this.resource = null;
        }

        super.onDispose();
    }

    public Color2 getFillColor() {
        synchronized(this.stateLock) {
            return this.node.createWriter();
        }
    }

    /**
     * Returns the node's six values whichever of the two node types is present, or null when the
     * node is neither type.
     */
    public final double[] getTransformMatrix() {
        synchronized(this.stateLock) {
            DefaultAppearance appearance = TypeUtil.castTo(this.node, DefaultAppearance.class);
            if (appearance != null) {
                return appearance.getValues();
            } else {
                PathAdapter adapter = TypeUtil.castTo(this.node, PathAdapter.class);
                return adapter != null ? adapter.getValues() : null;
            }
        }
    }

    public FontSpec getFont() {
        synchronized(this.stateLock) {
            // createFilter is called again for the returned value; when it yields null, the
            // fallback is Arial at size 10 with style 3.
            return this.node.createFilter() != null ? this.node.createFilter() : new FontSpec("Arial", 10.0F, 3);
        }
    }

    public final app.pixelbuffer.io.SizedLayerSource getResource() {
        return this.resource;
    }

    public final color.FilterLayerBase getNode() {
        return this.node;
    }

    @Override
    protected final Object copyLayer() {
        return new TextElement(this);
    }

    public final TabbedStringFormat getPaint() {
        synchronized(this.stateLock) {
            return this.node.getTabFormat();
        }
    }

    public String getRawText() {
        synchronized(this.stateLock) {
            return this.node.getRawName();
        }
    }

    /**
     * A text box is sized from its font program's box bounds at the scale taken from the current
     * transform. The node is read here without stateLock, although getTransformMatrix takes the
     * lock itself.
     */
    public final Size measure() {
        DefaultAppearance appearance = TypeUtil.castTo(this.node, DefaultAppearance.class);
        if (appearance != null) {
            float scale = TextMetrics.matrixScale(this.getTransformMatrix());
            return appearance.getFontProgram().getBoxBounds(scale);
        } else {
            return this.defaultSize();
        }
    }

    /**
     * Size of a text layer without a text box: the layer's own.
     */
    private Size defaultSize() {
        return new Size(this.getWidth(), this.getHeight());
    }

    public String getText() {
        synchronized(this.stateLock) {
            return this.node.getTrimmedName();
        }
    }

    public final void setTransformMatrix(double[] matrix) {
        // Only arrays of exactly six values get past this check; with a PathAdapter node, or no
        // node at all, a valid matrix is silently ignored.
        if (matrix.length != 6) {
            throw new StateError("Transform matrix length must 6");
        } else {
            DefaultAppearance appearance = TypeUtil.castTo(this.node, DefaultAppearance.class);
            if (appearance != null) {
                appearance.setValues(matrix);
            }

        }
    }

    /**
     * Replaces the reference without disposing the previous one; only onDispose releases the
     * resource held at that time.
     */
    public final void setResource(app.pixelbuffer.io.SizedLayerSource resource) {
        this.resource = resource;
    }

    static {
        // Runs once at class load, so defaultFamily is set before any static helper reads it.
        defaultFamily = FontFamily.getInstance().getFamilyName();
    }
}
