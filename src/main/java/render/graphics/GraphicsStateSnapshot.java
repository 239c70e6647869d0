/*
 * Captures a Graphics2D's transform, clip, stroke, paint, font, composite and rendering hints so
 * that restore can put them back later. The clip is read with the base transform installed, and
 * restore installs that base again before setting the clip, so the clip shape is read and written
 * in the same space. The caller's transform is put back after capture, even if a getter throws.
 */
package render.graphics;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

final class GraphicsStateSnapshot {
    private AffineTransform savedTransform;
    private AffineTransform baseTransform;
    private Shape clip;
    private Stroke stroke;
    private Paint paint;
    private Font font;
    private Composite composite;
    private RenderingHints renderingHints;

    public GraphicsStateSnapshot(Graphics2D g2d, AffineTransform baseTransform) {
        this.savedTransform = g2d.getTransform();
        this.baseTransform = baseTransform;

        try {
            g2d.setTransform(baseTransform);
            this.clip = g2d.getClip();
            this.stroke = g2d.getStroke();
            this.paint = g2d.getPaint();
            this.font = g2d.getFont();
            this.composite = g2d.getComposite();
            this.renderingHints = g2d.getRenderingHints();
        } finally {
            // Without this, the graphics would be left under the base transform after
            // construction.
            g2d.setTransform(this.savedTransform);
        }

    }

    public final void restore(final Graphics2D g2d) {
        // setClip interprets its shape under the current transform, so the clip is set under the
        // base transform before the saved transform is put back.
        g2d.setTransform(this.baseTransform);
        g2d.setClip(this.clip);
        g2d.setTransform(this.savedTransform);
        g2d.setStroke(this.stroke);
        g2d.setPaint(this.paint);
        g2d.setFont(this.font);
        g2d.setComposite(this.composite);
        // setRenderingHints replaces the whole hint set, so hints added after the snapshot are
        // dropped.
        g2d.setRenderingHints(this.renderingHints);
    }

    /**
     * The clip as read under the base transform, or null when the graphics had no clip.
     */
    public final Shape getClip() {
        return this.clip;
    }
}
