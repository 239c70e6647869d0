package app.lib.core.drawing.graphics.image.resample;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Scales a source image over the whole of a destination image.
 */
public final class Resampler {

    private final BufferedImage source;
    private final BufferedImage destination;

    public Resampler(BufferedImage source, BufferedImage destination) {
        this.source = source;
        this.destination = destination;
    }

    /**
     * Draws the source stretched to the destination's size with bilinear interpolation.
     */
    public void resample() {
        Graphics2D g = destination.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g.drawImage(source, 0, 0, destination.getWidth(), destination.getHeight(), null);
        } finally {
            g.dispose();
        }
    }
}
