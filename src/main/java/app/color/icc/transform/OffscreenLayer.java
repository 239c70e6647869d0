/*
 * Turns the image held by the graphics state into a positioned element, first decoding it with
 * ArgumentException.open using the foreground and background color values. The decoded image is
 * resized either relative to its own width when the state is visible or to the state's alpha and
 * miter multiplied by the point's coordinates otherwise. It is then saved to a byte buffer and
 * wrapped in an EmbeddedFont whose style matrix scales it, optionally maps it through the bounds
 * and moves it to the parent's origin. Nested finally blocks dispose the buffer, the resized image
 * and the decoded source in that order, on success or failure.
 */
package app.color.icc.transform;

import app.buffer.view.ModelMapper;
import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.Matrix2;
import app.graphics.text.StyledElement;
import image.frame.ImageFormat;
import app.graphics.geometry.Blending;
import app.io.streams.ByteBuffer2;
import lib.common.geometry.Bounds;
import lib.common.geometry.DoublePoint;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.SizeF;
import app.pdf.model2.GraphicsState;
import app.imaging.ArgumentException;
import app.font.format.Rounding;

/**
 * Creates layers from the image stream of the settings, drawn with a foreground and a background color.
 */
public class OffscreenLayer extends BaseLayer {
    private final DrawColor fg, bg;

    public OffscreenLayer(final GraphicsState parentPageState, final
    Bounds settings,
            final DrawColor foreground, final DrawColor background, final
            DoublePoint pt) {
        super(parentPageState, settings, pt);
        this.fg = foreground;
        this.bg = background;
    }

    /** Decodes and scales the image and places it at the parent's origin. */
    @Override
    public Brush createLayer(final FloatRectangle parent) {
        // The state's font holds the source image here; the two color values are passed as plain
        // values rather than DrawColor objects.
        final Blending source = ArgumentException.open(
                this.graphicsState.getFont(), this.fg.getValue(),
                this.bg.getValue());
        try {
            final StyledElement elem;
            // When visible, both target sides are derived from the source width times alpha and
            // miter and rounded; otherwise they are alpha and miter times the point's X and Y,
            // truncated toward zero.
            final Blending p = ArgumentException.resize(source,
                    (this.graphicsState.isVisible() ? new app.graphics.geometry.ArgumentException2(Rounding.roundToInt(
                            source.getWidth7() * this.graphicsState.getAlpha()),
                            Rounding.roundToInt(source.getWidth7() * this.graphicsState.getMiter()))
                            : new app.graphics.geometry.ArgumentException2(
                                    Rounding.truncateToInt(this.graphicsState.getAlpha()
                                            * this.point.getX()),
                                    Rounding.truncateToInt(this.graphicsState.getMiter()
                                            * this.point.getY()))).copy());
            try {
                // The visible case scales the element by alpha and miter directly; the other case
                // divides by the resized pixel size, so an image resized to 200 pixels wide with
                // alpha 100 is scaled by 0.5.
                final SizeF scfg = this.graphicsState.isVisible()
                        ? new SizeF(this.graphicsState.getAlpha(),
                                this.graphicsState.getMiter())
                        : new SizeF(
                                this.graphicsState.getAlpha() / p.getWidth7(),
                                this.graphicsState.getMiter() / p.getHeight3());
                /* copy bits. */
                final ByteBuffer2 bits = new ByteBuffer2();
                try {
                    p.saveTo(bits, ImageFormat.getDefault());
                    // The element holds a copy of the saved bytes, so the buffer can be disposed
                    // right after.
                    elem = new EmbeddedFont(bits.toByteArray(), 0);
                    elem.setStyle(new Matrix2());
                    elem.getStyle().scale(scfg.getWidth(), scfg.getHeight(), 1);
                    // Bounds are optional; without them only the scale and the final translation
                    // apply.
                    if (this.bounds != null) {
                        elem.getStyle().concat(
                                ModelMapper.fromRasterModel((this.bounds)), 1);
                    }
                    elem.getStyle().translate(parent.getLeft(), parent.getTop(), 1);
                } finally {
                    bits.dispose();
                }
            } finally {
                if (p != null) {
                    p.dispose();
                }
            }
            // The element is built from a byte copy, so returning it after the images are disposed
            // by the enclosing finally blocks is fine.
            return elem;
        } finally {
            if (source != null) {
                source.dispose();
            }
        }
    }
}
