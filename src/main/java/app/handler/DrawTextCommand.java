/*
 * Renders a text record in one of four ways chosen by bits of its width field. Bit 1 draws
 * characters through the canvas; otherwise glyph codes become AWT outlines that are filled. Bit 4
 * anchors everything at the first point; otherwise each character or glyph gets its own point. The
 * font and paint are looked up first, and an optional parent transform is applied around the
 * drawing. A copy of the prior transform is put back in a finally block.
 */
package app.handler;

import app.crypto.model.ChannelBinding;
import app.crypto.model.TextBox;
import emf.plus.convert.BrushConverter;
import emf.plus.convert.ObjectConverter;
import geometry.points.PointArrays;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.FontFamily;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.PointF;
import app.graphics.geometry.SolidBrush;
import app.graphics.geometry.TransformedPaint;
import app.image.metafile.Metafile;
import app.layout.node.RecordBase;
import app.layout.node.Table;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;

import java.awt.Shape;
import java.awt.font.GlyphVector;

public class DrawTextCommand extends LayoutItemPlacer {

    @Override
    public void visit(RecordBase recordBase, RenderStack renderStack, Metafile metafile) throws ChainedException {
        Table entry = (Table) recordBase;
        // Bit value 2 marks vertical text: it both shapes the font and later picks the axis that
        // the item offset is added to.
        boolean verticalOrientation = (entry.getWidth() & 2) != 0;

        // The font object comes from the stack's slot given by the options low byte, masked to
        // 0..255.
        FontSpec font = ObjectConverter.createBounds(
                (TextBox) renderStack.getListener(entry.getOptionsLowByte() & 0xFF),
                verticalOrientation
        );

        TransformedPaint fillPaint;
        // The height field is reused: it is a packed ARGB color when the record is flagged
        // visible, otherwise the slot number of a stored brush.
        if (entry.isVisible()) {
            fillPaint = new SolidBrush(ArgbColor.fromPacked(entry.getHeight()));
        } else {
            fillPaint = BrushConverter.convertBrush(
                    (ChannelBinding) renderStack.getListener(entry.getHeight())
            );
        }

        // Stays null when there is no parent transform, so the finally block restores only what
        // was changed.
        AffineMatrix savedCTM = null;
        try {
            if (entry.getParent() != null) {
                // The copy is taken before the parent transform is applied, so the prior state can
                // be restored after drawing, even if drawing throws.
                savedCTM = renderStack.getCanvas().getTransform().copy();
                renderStack.getCanvas().applyCanvasTransform(ObjectConverter.toSnapshot(entry.getParent()));
            }

            app.geom2.PointF[] rawPoints = entry.getCells();
            PointF[] converted = PointArrays.fromPoints(rawPoints, 0, rawPoints.length, false, false);
            String content = entry.getName();

            // flag 1: draw as text, otherwise fill the glyph outlines
            if ((entry.getWidth() & 1) != 0) {
                FontFamily family = font.getFamily();
                int styleIndex = font.getStyle();
                // Scaled offset from the font metrics: width 1024, size 20 and max glyph size 2048
                // give 10, which is subtracted from each point's y.
                float charWidth = family.getWidth(styleIndex) * font.getSize() / family.getMaxGlyphSize(styleIndex);

                // flag 4: position everything at the first point only
                if ((entry.getWidth() & 4) != 0) {
                    // Needs at least one converted point; the whole string is drawn from the first
                    // point, raised by charWidth.
                    PointF start = new PointF(converted[0].getX(), converted[0].getY());
                    start.setY(start.getY() - charWidth);
                    renderStack.getCanvas().drawText(
                            content,
                            font,
                            fillPaint,
                            start
                    );
                } else {
                    GraphicsContext current = renderStack.getCanvas();
                    // Computed once, so every character is shifted by the same amount along the
                    // axis chosen by the vertical flag.
                    float extentAxis = computeItemOffset(current, font, 0.0f, false);
                    // The loop stops at the smallest of capacity, point count and character count;
                    // e.g. capacity 5, 3 points and 4 characters draw 3 characters.
                    int itemCount = Math.min(entry.getCapacity(), Math.min(converted.length, content.length()));

                    for (int pos = 0; pos < itemCount; pos++) {
                        PointF each = new PointF(converted[pos].getX(), converted[pos].getY() - charWidth);
                        if (verticalOrientation) {
                            each.setY(each.getY() + extentAxis);
                        } else {
                            each.setX(each.getX() + extentAxis);
                        }

                        current.drawText(
                                content.substring(pos, pos + 1),
                                font,
                                fillPaint,
                                each
                        );
                    }
                }
            } else {
                // The record's glyph indexes (no text is read for them) are unsigned 16-bit values
                // and are used directly as glyph codes.
                int textLen = entry.getFlags().length;
                int[] codeUnits = new int[textLen];
                for (int idx = 0; idx < textLen; idx++) {
                    // Masking keeps each value in 0..65535, so a negative value such as -1 becomes
                    // glyph code 65535.
                    codeUnits[idx] = entry.getFlags()[idx] & 0xFFFF;
                }

                GlyphVector glyphs = FontSpec.toFont(font).createGlyphVector(
                        renderStack.getGraphics().getFontRenderContext(),
                        codeUnits
                );

                GraphicsContext drawSurface = renderStack.getCanvas();
                int glyphCount = Math.min(entry.getCapacity(), glyphs.getNumGlyphs());
                if ((entry.getWidth() & 4) != 0) {
                    // Every outline is moved by this one base point; each outline already carries
                    // its position within the glyph vector, so the run is laid out from that
                    // point.
                    PointF basePoint = new PointF(converted[0].getX(), converted[0].getY());
                    for (int idx = 0; idx < glyphCount; idx++) {
                        Shape letterShape = glyphs.getGlyphOutline(idx);
                        java.awt.geom.AffineTransform placement = java.awt.geom.AffineTransform.getTranslateInstance(
                                basePoint.getX(),
                                basePoint.getY()
                        );
                        drawSurface.fillShape(fillPaint, GlyphPath.fromShape(placement.createTransformedShape(letterShape)));
                    }
                } else {
                    // Also bounded by the number of points, since each glyph is moved by the point
                    // at its own index.
                    int anchoredCount = Math.min(glyphCount, converted.length);
                    for (int idx = 0; idx < anchoredCount; idx++) {
                        PointF anchor = new PointF(converted[idx].getX(), converted[idx].getY());
                        Shape letterShape = glyphs.getGlyphOutline(idx);
                        java.awt.geom.AffineTransform positioner = java.awt.geom.AffineTransform.getTranslateInstance(
                                anchor.getX(),
                                anchor.getY()
                        );
                        drawSurface.fillShape(fillPaint, GlyphPath.fromShape(positioner.createTransformedShape(letterShape)));
                    }
                }
            }
        } finally {
            if (savedCTM != null) {
                renderStack.getCanvas().restoreState(savedCTM);
            }
        }
    }
}
