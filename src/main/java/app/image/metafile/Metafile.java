/*
 * Detects EMF or WMF from the first 64 bytes of a stream, builds the matching subclass, and can
 * render a metafile into a BufferedImage. read peeks through a marked buffered stream and resets
 * it, so the subclass constructor parses from the start. toRenderedImage builds a transform from
 * the bounds and hands it to renderToImage. renderToImage prepares a cleared or background-filled
 * bitmap and calls the subclass's play. Subclasses must set bounds, which the position and size
 * getters read directly.
 */
package app.image.metafile;

import app.graphics.geom.AffineMatrix;
import app.exceptions.InvalidOperationException;
import app.imaging.bmp.GlyphSpec;
import app.imaging.bmp.Placeholder;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PointF;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;
import app.emf.plus.records.RecordStream;
import lib.common.internal.colormap.ByteCodec;
import app.hints.HintKey;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Base class of EMF and WMF metafiles.
 * <p>Reads either format from a stream and can render the metafile to a raster image.</p>
 */
public abstract class Metafile implements Cloneable {
    public static RenderingHints.Key antialiasKey = new HintKey(3, "");
    protected Rectangle2D.Float bounds;
    protected Color background;
    private int count = 0;
    protected RenderingHints renderingHints = null;
    protected GlyphSpec[] renderedPaths = null;
    protected Placeholder[] pathStyles = null;
    /**
     * Only stored and returned by setLimit and getLimit; nothing here reads it while rendering.
     */
    private int limit = 139273;
    /**
     * The largest pixel count, width times height, that renderToImage will allocate.
     */
    private int maxSize = 10000000;

    protected Metafile() {
    }

    public static Metafile read(InputStream inputStream) throws ChainedException {
        // The mark of 64 lets reset return to the start after the 64-byte peek; the 68-byte buffer
        // holds the marked range.
        inputStream = new BufferedInputStream(inputStream, 68);
        inputStream.mark(64);
        byte[] data = new byte[64];

        try {
            // The returned byte count is not checked, so a stream shorter than 64 bytes leaves
            // zeros in the unread tail of data before the format tests.
            readFully(inputStream, data, 0, 64);
            inputStream.reset();
        } catch (Exception e) {
            throw new ChainedException("Internal error.", e);
        }

        // EMF header record (type 1) carrying the " EMF" signature at offset 40
        if (ByteCodec.readInt(data, 0) == 1 && ByteCodec.readInt(data, 40) == 1179469088) {
            try {
                return new EmfMetafile(inputStream);
            } catch (Exception e) {
                throw new ChainedException("Error reading EMF metafile.", e);
            }
        } else {
            // WMF file type or the low word of the placeable WMF key
            short magicWord = ByteCodec.readShort(data, 0);
            if ((magicWord > 0 && magicWord <= 8 || magicWord == -12841)) {
                try {
                    return new WmfImage(inputStream);
                } catch (Exception e) {
                    throw new ChainedException("Error reading WMF metafile.", e);
                }
            } else {
                throw new ChainedException("Unknown format.");
            }
        }
    }

    /**
     * Repeats read until count bytes have arrived or a read yields -1 or 0 bytes. End of stream
     * becomes 0 so the loop ends, and the total can be less than count.
     */
    private static int readFully(InputStream inputStream, byte[] buffer, int offset, int count) throws IOException {
        int totalRead = 0;
        int nread = 1;
        int max = count;

        while (max > 0 && nread > 0) {
            nread = inputStream.read(buffer, offset, max);
            if (nread < 0) {
                nread = 0;
            }

            totalRead += nread;
            offset += nread;
            max -= nread;
        }

        return totalRead;
    }

    /**
     * A common rendering routine.
     */
    private RenderedImage renderToImage(int width, int height, RenderingHints imageHints, AffineTransform atrans) {
        // The metafile's own hints go in first and the per-call hints second, so a per-call hint
        // overrides one with the same key.
        RenderingHints currentHints = new RenderingHints(new HashMap());
        RenderingHints auxHints = this.renderingHints;
        if (auxHints != null) {
            currentHints.add(auxHints);
        }

        if (imageHints != null) {
            currentHints.add(imageHints);
        }

        // A null or not fully opaque background picks one pixel format and an opaque one picks the
        // other; the choice is also stored in the image properties.
        boolean translucentBg = this.background == null || this.background.getAlpha() < 255;
        int pixelFormat;
        if (translucentBg) {
            pixelFormat = 2498570;
        } else {
            pixelFormat = 139273;
        }

        // Multiplying as long keeps large sizes from overflowing: 5000 × 3000 = 15,000,000 exceeds
        // the 10,000,000 cap and returns null.
        if (width < 0 || height < 0 || (long) width * (long) height > this.maxSize) {
            return null;
        }

        Bitmap2 frame = new Bitmap2(width, height, pixelFormat);
        int plusMode = this.getPlusMode();
        // The cast assumes modes 4 and 5 come from an EmfMetafile, whose getPlusMode returns them
        // when a Scale is present.
        if (plusMode == 4 || plusMode == 5) {
            EmfMetafile emf = (EmfMetafile) this;
            frame.setResolution(emf.getEffectiveDpiX(), emf.getEffectiveDpiY());
        }

        BufferedImage buffer = frame.getBufferedImage();
        GraphicsContext graphicsContext = GraphicsContext.fromBitmap(frame);
        Graphics2D g2d = graphicsContext.getGraphics2D();
        g2d.addRenderingHints(currentHints);
        // Set after the merged hints, so these two keys always override whatever the caller
        // supplied.
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);

        try {
            Composite origComposite = g2d.getComposite();
            // Clears every pixel, one pixel past each edge, then paints the background only if it
            // has some alpha, so a null or fully transparent background leaves the image cleared.
            g2d.setComposite(AlphaComposite.Clear);
            g2d.fillRect(-1, -1, width + 2, height + 2);
            boolean isPartial = this.background != null && this.background.getAlpha() > 0;
            if (isPartial) {
                g2d.setComposite(AlphaComposite.SrcOver);
                g2d.setPaint(this.background);
                g2d.fillRect(-1, -1, width + 2, height + 2);
            }

            g2d.setComposite(origComposite);
            // A ChainedException from play makes the whole call return null rather than a partial
            // image.
            this.play(graphicsContext, atrans);
        } catch (ChainedException e) {
            return null;
        }

        Hashtable varTable = new Hashtable();
        varTable.put("pixelFormat", pixelFormat);
        varTable.put("bitspPixel", buffer.getColorModel().getPixelSize());
        varTable.put("dpiX", this.getDpiX());
        varTable.put("dpiY", this.getDpiY());
        // The returned image shares the raster just drawn and carries the pixel format, bit depth
        // and header resolutions as properties.
        return new BufferedImage(buffer.getColorModel(), buffer.getRaster(), buffer.isAlphaPremultiplied(), varTable);
    }

    public abstract float getDpiX();

    public abstract void playRecord(int idx, MetafileRecord rec, GraphicsContext g);

    public int getPixelHeight() {
        return (int) this.bounds.height;
    }

    public abstract Iterator<MetafileRecord> iterateRecords(GraphicsContext grx);

    public abstract void addRecord(MetafileRecord rec);

    public abstract void play(GraphicsContext g, AffineTransform referenceMatrix) throws ChainedException;

    public float getX() {
        return this.bounds.x;
    }

    public abstract void finish(GraphicsContext g);

    public abstract float getDpiY();


    /**
     * Returns the bounding rectangle of this metafile in pixels.
     */
    public Rectangle2D.Float getBounds() {
        return this.bounds;
    }

    public float getY() {
        return this.bounds.y;
    }

    /**
     * Creates and returns a copy of this object.
     */
    @Override
    public Object clone() {
        Object headerStruct = null;

        try {
            // Metafile implements Cloneable, so super.clone gives a shallow copy; only the hints
            // are copied again, and bounds, background and the glyph arrays stay shared with the
            // original.
            headerStruct = super.clone();
        } catch (CloneNotSupportedException e) {
        }

        if (this.renderingHints != null) {
            ((Metafile) headerStruct).renderingHints = (RenderingHints) ((Metafile) headerStruct).renderingHints.clone();
        }


        return headerStruct;
    }

    public abstract boolean isSeekable();

    public abstract int getPlusMode();

    /**
     * Retrieves an image representation of the current metafile.
     */
    public RenderedImage toRenderedImage() {
        Rectangle2D.Float rect = this.getBounds();
        // The bounds rectangle and three points, the origin, the width on the x axis and the
        // height on the y axis, define the transform passed to renderToImage.
        app.graphics.geometry.FloatRectangle aroundRect = new app.graphics.geometry.FloatRectangle(this.getX(), this.getY(), this.getPixelWidth(), this.getPixelHeight());
        PointF[] pgram = new PointF[]{new PointF(0.0F, 0.0F), new PointF((float) rect.getWidth(), 0.0F), new PointF(0.0F, (float) rect.getHeight())};
        AffineMatrix mat = new AffineMatrix(aroundRect, pgram);
        // The image size rounds the float bounds, so a width of 794.6 becomes 795.
        return this.renderToImage(Math.round(rect.width), Math.round(rect.height), null, mat.getTransform());
    }

    public void setLimit(int imageLimit) {
        this.limit = imageLimit;
    }

    public int getLimit() {
        return this.limit;
    }

    protected final void playRecordSafely(MetafileRecord rec, GraphicsRenderer grx, RecordStream records, int i) {
        try {
            // A ChainedException flushes the renderer and is rethrown as an
            // InvalidOperationException whose message carries rec.getType(). Any other exception
            // goes to records.handleException, and playback goes on if that returns.
            rec.playOn(grx, this, i);
        } catch (ChainedException e) {
            grx.flushRenderer();
            throw new InvalidOperationException("Error playing metafile", new ChainedException("Error rendering record number " + rec.getType(), e));
        } catch (Exception e) {
            records.handleException(e);
        }

    }

    public int getPixelWidth() {
        // Truncates the float width toward zero, so it can be one less than the rounded width
        // toRenderedImage uses.
        return (int) this.bounds.width;
    }

}
