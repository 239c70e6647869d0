/*
 * Merges a warp, a glyph group, a rectangle or a region into the paint warp or path source held by
 * a PathBuilder, with the kind of merge chosen by an integer code from 0 to 5. Each method checks
 * the builder's state through hasNoPaint and hasNoPathSource, picks or creates an ImageWarp,
 * changes it, and stores the result back through setPaint or setPathSource, so the builder is the
 * only shared state. Code 0 sets directly, code 1 seeds an empty builder, and code 2 leaves an
 * empty builder untouched. Codes 3 to 5 give an empty builder a new warp to work on. Codes outside
 * 0 to 5 match no case and change nothing.
 */
package app.emf.handler;

import app.chart.model.GlyphGroup;
import app.chart.model.PathNode;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.ImageWarp;
import app.jpeg.convert.Converters;
import app.jpeg.convert.PathBuilder;
import imaging.core.internal.drawing.graphics.common.types.Region;

public final class PathOps {
    // In every method below, a builder with neither paint nor source starts from a fresh matrix.
    public static void applyPathOp(PathBuilder builder, int op, ImageWarp imaging) {
        ImageWarp matrix;
        switch (op) {
            // Code 0 ignores whatever the builder already holds and makes the given warp its
            // paint.
            case 0: {
                builder.setPaint(imaging);
                break;
            }
            case 1: {
                // When the builder holds neither paint nor source, there is nothing to
                // pre-concatenate onto, so the incoming warp becomes the paint as it is.
                if (builder.hasNoPaint() && builder.hasNoPathSource()) {
                    builder.setPaint(imaging);
                    break;
                }
                matrix = builder.getPaint();
                matrix.preConcatenate(imaging);
                // Each combining case ends with setPaint, so the builder afterwards holds the
                // combined warp.
                builder.setPaint(matrix);
                break;
            }
            case 2: {
                // On an empty builder code 2 returns without any change, unlike code 1, which
                // seeds the builder.
                if (builder.hasNoPaint() && builder.hasNoPathSource()) break;
                matrix = builder.getPaint();
                matrix.postConcatenate(imaging);
                builder.setPaint(matrix);
                break;
            }
            case 3: {
                // For codes 3 to 5 an empty builder gets a new ImageWarp, so the operation runs on
                // a fresh warp instead of being skipped.
                matrix = builder.hasNoPaint() && builder.hasNoPathSource()
                    ? new ImageWarp() : builder.getPaint();
                matrix.concatenate(imaging);
                builder.setPaint(matrix);
                break;
            }
            case 4: {
                matrix = builder.hasNoPaint() && builder.hasNoPathSource()
                    ? new ImageWarp() : builder.getPaint();
                matrix.setTo(imaging);
                builder.setPaint(matrix);
                break;
            }
            case 5: {
                matrix = builder.hasNoPaint() && builder.hasNoPathSource()
                    ? new ImageWarp() : builder.getPaint();
                matrix.prepend(imaging);
                builder.setPaint(matrix);
                break;
            }
        }
    }

    /**
     * Uses the same code dispatch as applyPathOp. Code 0, and code 1 on an empty builder, store
     * the glyph group itself as the path source. Every other case merges the warp from
     * Converters.extractBuffer(glyph) into the paint.
     */
    public static void applyGlyphOp(PathBuilder builder, int op, GlyphGroup glyph) {
        ImageWarp matrix;
        switch (op) {
            case 0: {
                builder.setPathSource(glyph);
                break;
            }
            case 1: {
                if (builder.hasNoPaint() && builder.hasNoPathSource()) {
                    builder.setPathSource(glyph);
                    break;
                }
                matrix = builder.getPaint();
                // extractBuffer is called inside each case, so the glyph is only converted when a
                // warp is actually merged.
                matrix.preConcatenate(Converters.extractBuffer(glyph));
                builder.setPaint(matrix);
                break;
            }
            case 2: {
                if (builder.hasNoPaint() && builder.hasNoPathSource()) break;
                matrix = builder.getPaint();
                matrix.postConcatenate(Converters.extractBuffer(glyph));
                builder.setPaint(matrix);
                break;
            }
            case 3: {
                matrix = builder.hasNoPaint() && builder.hasNoPathSource()
                    ? new ImageWarp() : builder.getPaint();
                matrix.concatenate(Converters.extractBuffer(glyph));
                builder.setPaint(matrix);
                break;
            }
            case 4: {
                matrix = builder.hasNoPaint() && builder.hasNoPathSource()
                    ? new ImageWarp() : builder.getPaint();
                matrix.setTo(Converters.extractBuffer(glyph));
                builder.setPaint(matrix);
                break;
            }
            case 5: {
                matrix = builder.hasNoPaint() && builder.hasNoPathSource()
                    ? new ImageWarp() : builder.getPaint();
                matrix.prepend(Converters.extractBuffer(glyph));
                builder.setPaint(matrix);
                break;
            }
        }
    }

    /**
     * Uses the same dispatch for a rectangle. Code 0, and code 1 on an empty builder, wrap the
     * bounds in a new GlyphGroup holding one rectangle path node and store it as the path source.
     * The other cases intersect, union, exclude, set or clip the paint warp with the bounds.
     */
    public static void applyAttributeOp(PathBuilder builder, int op, FloatRectangle bounds) {
        GlyphGroup source;
        ImageWarp matrix;
        switch (op) {
            case 0: {
                // A new group is built on every call, so an earlier path source is replaced, not
                // extended.
                source = new GlyphGroup();
                source.addChild(PathNode.ofRectPath(bounds));
                builder.setPathSource(source);
                break;
            }
            case 1: {
                if (builder.hasNoPaint() && builder.hasNoPathSource()) {
                    source = new GlyphGroup();
                    source.addChild(PathNode.ofRectPath(bounds));
                    builder.setPathSource(source);
                    break;
                }
                matrix = builder.getPaint();
                matrix.intersectRect(bounds);
                builder.setPaint(matrix);
                break;
            }
            case 2: {
                // As in the other methods, a union on an empty builder is skipped rather than
                // applied to a fresh warp.
                if (builder.hasNoPaint() && builder.hasNoPathSource()) break;
                matrix = builder.getPaint();
                matrix.unionRect(bounds);
                builder.setPaint(matrix);
                break;
            }
            case 3: {
                matrix = builder.hasNoPaint() && builder.hasNoPathSource()
                    ? new ImageWarp() : builder.getPaint();
                matrix.excludeRect(bounds);
                builder.setPaint(matrix);
                break;
            }
            case 4: {
                matrix = builder.hasNoPaint() && builder.hasNoPathSource()
                    ? new ImageWarp() : builder.getPaint();
                if (matrix != null) matrix.setRect(bounds);
                builder.setPaint(matrix);
                break;
            }
            case 5: {
                matrix = builder.hasNoPaint() && builder.hasNoPathSource()
                    ? new ImageWarp() : builder.getPaint();
                if (matrix != null) matrix.clipRect(bounds);
                builder.setPaint(matrix);
                break;
            }
        }
    }

    /**
     * Combines a clip region as applyPathOp combines a warp: the region's outline becomes the warp.
     */
    public static void applyRegionOp(PathBuilder builder, int op, Region region) {
        // The region is turned into a new warp on each call, so the code meanings, including
        // ignoring codes outside 0 to 5, are exactly those of applyPathOp.
        applyPathOp(builder, op, new ImageWarp(GlyphPath.fromShape(region)));
    }
}
