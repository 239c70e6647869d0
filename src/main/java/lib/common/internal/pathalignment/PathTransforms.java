/*
 * Chooses the Deformation used to offset a stroke outline, working from a pen's ShapeScale, its
 * PenStroke and a GlyphPath. The public entry points either go through createForDash, keyed by the
 * pen's start or end cap code, or go straight to the compound-array, alignment or plain builders.
 * Each builder reads only the scale and shear entries of the pen's transform and picks one of
 * three cases: identity, axis-only scaling, or a general matrix handed on as a ConicCurve.
 * Alignment-based variants are used only when needsDashing holds, and they also take whether the
 * path's first and last tangents are parallel.
 */
package lib.common.internal.pathalignment;

import app.exceptions.ArgumentRangeException;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.PenStroke;
import app.graphics.geometry.PointF;
import app.graphics.stroke.ShapeScale;
import app.imaging.geometry.BezierGeometry;
import app.imaging.geometry.ConicCurve;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class PathTransforms {
    /**
     * Cap codes whose 0xf0 bits are clear pick a builder directly: 1 goes to createFromDashes, and
     * any other value such as 0 or 2 goes to createStrokeTransform. Codes with any of those bits
     * set, such as 0x10 or 255, take their half width from the scale, except that 255 with an
     * empty custom cap switches to the pen width.
     */
    private static Deformation createForDash(ShapeScale param, int param1, boolean flag, GlyphPath masterpath) {
        if ((param1 & 0xf0) == 0) {
            if (param1 == 1) {
                return createFromDashes(param, masterpath, false);
            } else {
                return createStrokeTransform(param, masterpath, false);
            }
        }

        boolean flag1 = true;

        // flag selects the start or end custom cap; if reading it throws ArgumentRangeException,
        // flag1 keeps its default and the scale still supplies the width.
        if (param1 == 255) {
            try {
                flag1 = !(flag ? param.getSource().getCustomStartCap() : param.getSource().getCustomEndCap()).isEmpty();
            } catch (ArgumentRangeException argumentrangeexception) {
            }
        }

        float markRadius = getHalfWidth(param, flag1);

        // A single-subpath path with alignment 1 and no compound array gets the tangent-aware
        // CurveAlignment; anything else gets the fixed perpendicular offset.
        if (needsDashing(param.getSource(), masterpath)) {
            boolean direction = computeEndpointTangents(masterpath);
            return new CurveAlignment(markRadius, direction);
        } else {
            return new OffsetRotateTransform(markRadius);
        }
    }

    /**
     * Halves either the scale's value or the pen width, so a pen width of 6 gives an offset of 3.
     */
    private static float getHalfWidth(ShapeScale scale, boolean isMark) {
        float width = isMark ? scale.getScale() : scale.getSource().getWidth();
        return width / 2.0F;
    }

    /**
     * True only when the pen alignment is 1, hasDashPattern rejects the compound array, and the
     * path has one subpath.
     */
    private static boolean needsDashing(PenStroke pen, GlyphPath path) {
        if (pen.getAlignment() == 1 && !hasDashPattern(pen)) {
            return !path.isMultiSubpath();
        }
        return false;
    }

    public static Deformation createBasic(ShapeScale param) {
        return createFromScale(param, false);
    }

    /**
     * Without a usable compound array this falls back to createStrokeTransform. Otherwise each
     * pair of array entries becomes one PathAlignment, chosen by the same three-way split on the
     * pen transform, and the list is wrapped together with the basic deformation in a
     * CompositeWarp.
     */
    private static Deformation createFromDashes(ShapeScale shapescale, GlyphPath path, boolean flag) {
        if (!hasDashPattern(shapescale.getSource())) {
            return createStrokeTransform(shapescale, path, false);
        }

        float markRadius = getHalfWidth(shapescale, false);
        AffineTransform affine = shapescale.getSource().getTransform().copy().getTransform();
        float scaleX = (float) affine.getScaleX();
        float scaleY = (float) affine.getScaleY();
        float shearX = (float) affine.getShearX();
        float shearY = (float) affine.getShearY();

        boolean identity = scaleX == 1.0F && scaleY == 1.0F && shearX == 0.0F && shearY == 0.0F;
        // uniform is also true for the identity, so the identity test must come first wherever
        // both are checked.
        boolean uniform = shearX == 0.0F && shearY == 0.0F;
        ConicCurve matrix = null;

        // Only MirrorWarp uses the ConicCurve, so it stays null in the other two cases.
        if (!identity && !uniform) {
            matrix = ConicCurve.fromVectors(markRadius, scaleX, shearX, shearY, scaleY);
        }

        List<Deformation> transforms = new ArrayList<>();
        float dashes[] = shapescale.getSource().getCompoundArray();

        // Entries are taken in pairs: each even index starts one sub-line
        for (int idx = 0; idx < dashes.length - 1; ++idx) {
            // The loop bound keeps idx + 1 in range, and odd indices are skipped; [0, 0.3, 0.7, 1]
            // yields the pairs (0, 0.3) and (0.7, 1).
            if (idx % 2 != 0) {
                continue;
            }

            float xPos = dashes[idx];
            float yPos = dashes[idx + 1];
            PathAlignment transform;

            if (identity) {
                transform = new OffsetPointTransform(markRadius, xPos, yPos);
            } else if (uniform) {
                transform = new ScaledWarp(markRadius, xPos, yPos, scaleX, scaleY);
            } else {
                transform = new MirrorWarp(xPos, yPos, matrix);
            }

            transforms.add(transform);
        }

        // The base deformation always uses the pen width, since createBasic passes false to
        // createFromScale.
        Deformation zero = createBasic(shapescale);
        return new CompositeWarp(zero, transforms);
    }

    public static Deformation createShape(ShapeScale param, GlyphPath masterpath) {
        return createFromDashes(param, masterpath, false);
    }

    /**
     * Uses the alignment-aware deformations only when needsDashing holds; CurveAlignment,
     * RadialTwist or SideWarp is then picked by the same identity, shear-free and general split,
     * each taking whether the endpoint tangents are parallel.
     */
    private static Deformation createStrokeTransform(ShapeScale scale, GlyphPath path, boolean isOutline) {
        if (!needsDashing(scale.getSource(), path)) {
            return createFromScale(scale, isOutline);
        }

        boolean direction = computeEndpointTangents(path);
        float markRadius = getHalfWidth(scale, isOutline);
        AffineTransform affine = scale.getSource().getTransform().copy().getTransform();
        float scaleX = (float) affine.getScaleX();
        float scaleY = (float) affine.getScaleY();
        float shearX = (float) affine.getShearX();
        float shearY = (float) affine.getShearY();

        if (scaleX == 1.0F && scaleY == 1.0F && shearX == 0.0F && shearY == 0.0F) {
            return new CurveAlignment(markRadius, direction);
        }

        if (shearX == 0.0F && shearY == 0.0F) {
            return new RadialTwist(markRadius, direction, scaleX, scaleY);
        }

        ConicCurve matrix = ConicCurve.fromVectors(markRadius, scaleX, shearX, shearY, scaleY);
        return new SideWarp(direction, matrix);
    }

    public static Deformation createPlain(ShapeScale param, GlyphPath masterpath) {
        return createStrokeTransform(param, masterpath, false);
    }


    /**
     * Only the linear part of the pen transform is read, so its translation has no effect on the
     * choice. Identity gives OffsetRotateTransform, a shear-free scale gives
     * ScaledOffsetTransform, and any shear gives a NegatedWarp over a ConicCurve built from the
     * half width and the four matrix entries.
     */
    private static Deformation createFromScale(ShapeScale scale, boolean isAngular) {
        float markRadius = getHalfWidth(scale, isAngular);
        AffineTransform affine = scale.getSource().getTransform().copy().getTransform();

        float scaleX = (float) affine.getScaleX();
        float scaleY = (float) affine.getScaleY();
        float shearX = (float) affine.getShearX();
        float shearY = (float) affine.getShearY();

        boolean isIdentity = scaleX == 1.0F && scaleY == 1.0F && shearX == 0.0F && shearY == 0.0F;
        boolean isUniform = shearX == 0.0F && shearY == 0.0F;

        if (isIdentity) {
            return new OffsetRotateTransform(markRadius);
        }

        if (isUniform) {
            return new ScaledOffsetTransform(markRadius, scaleX, scaleY);
        }

        ConicCurve matrix = ConicCurve.fromVectors(markRadius, scaleX, shearX, shearY, scaleY);
        return new NegatedWarp(matrix);
    }

    /**
     * Passes true so that a 255 cap code checks the custom start cap.
     */
    public static Deformation createFromPath(ShapeScale shapescale, GlyphPath path) {
        return createForDash(shapescale, shapescale.getSource().getStartCap(), true, path);
    }

    // Finds the direction leaving the path start and the direction entering its end,
    // then compares them
    private static boolean computeEndpointTangents(GlyphPath path) {
        // Both corners hold direction vectors, not positions: firstCorner comes from the first
        // line or curve, and lastCorner from the last curve or any later line.
        PointF firstCorner = null, lastCorner = null;

        PathIterator iter = path.getPath().createPathIterator(null);
        float coords[] = new float[6];
        float prevX = 0.0F, prevY = 0.0F;

        // Segment codes follow PathIterator: 0 move, 1 line, 2 quadratic, 3 cubic, 4 close.
        while (!iter.isDone()) {
            int segment = iter.currentSegment(coords);
            float targetX, targetY;

            switch (segment) {
                // A close segment adds no tangent and leaves the current point unchanged.
                case 4:
                    break;
                case 3:
                    targetX = coords[0];
                    targetY = coords[1];
                    float controlB = coords[2];
                    float controlC = coords[3];
                    float finishX = coords[4];
                    float finishY = coords[5];
                    // The start tangent falls back through the control points while they coincide
                    // with the current point; prev (0,0), controls (0,0) and (1,0), end (2,2)
                    // gives incoming (1,0) and outgoing (1,2).
                    float incomingX = targetX - prevX;
                    float incomingY = targetY - prevY;

                    if (incomingX == 0.0F && incomingY == 0.0F) {
                        incomingX = controlB - prevX;
                        incomingY = controlC - prevY;

                        if (incomingX == 0.0F && incomingY == 0.0F) {
                            incomingX = finishX - prevX;
                            incomingY = finishY - prevY;
                        }
                    }

                    float outgoingX = finishX - controlB;
                    float outgoingY = finishY - controlC;

                    if (outgoingX == 0.0F && outgoingY == 0.0F) {
                        outgoingX = finishX - targetX;
                        outgoingY = finishY - targetY;

                        if (outgoingX == 0.0F && outgoingY == 0.0F) {
                            outgoingX = finishX - prevX;
                            outgoingY = finishY - prevY;
                        }
                    }

                    // A curve as the first segment sets both vectors, so a single curve compares
                    // its own start and end tangents.
                    if (firstCorner == null) {
                        firstCorner = new PointF(incomingX, incomingY);
                        lastCorner = new PointF(outgoingX, outgoingY);
                    } else {
                        lastCorner = new PointF(outgoingX, outgoingY);
                    }

                    prevX = finishX;
                    prevY = finishY;
                    break;
                case 2:
                    targetX = coords[0];
                    targetY = coords[1];
                    controlB = coords[2];
                    controlC = coords[3];
                    incomingX = targetX - prevX;
                    incomingY = targetY - prevY;

                    // For a quadratic, coords[2..3] is the end point, so a control point equal to
                    // the start falls back to the chord.
                    if (incomingX == 0.0F && incomingY == 0.0F) {
                        incomingX = controlB - prevX;
                        incomingY = controlC - prevY;
                    }

                    outgoingX = controlB - targetX;
                    outgoingY = controlC - targetY;

                    if (outgoingX == 0.0F && outgoingY == 0.0F) {
                        outgoingX = controlB - prevX;
                        outgoingY = controlC - prevY;
                    }

                    if (firstCorner == null) {
                        firstCorner = new PointF(incomingX, incomingY);
                        lastCorner = new PointF(outgoingX, outgoingY);
                    } else {
                        lastCorner = new PointF(outgoingX, outgoingY);
                    }

                    prevX = controlB;
                    prevY = controlC;
                    break;
                case 1:
                    // For a line, the first one sets only the start vector; each later segment
                    // gives the end vector, so the last one holds.
                    PointF point = new PointF(coords[0] - prevX, coords[1] - prevY);

                    if (firstCorner == null) {
                        firstCorner = point;
                    } else {
                        lastCorner = point;
                    }

                    prevX = coords[0];
                    prevY = coords[1];
                    break;
                // A move only resets the current point; it sets no tangent.
                case 0:
                    prevX = coords[0];
                    prevY = coords[1];
            }

            iter.next();
        }

        // A lone line ends in the direction it starts.
        if (lastCorner == null) {
            lastCorner = firstCorner;
        }

        return BezierGeometry.areParallel(firstCorner.getX(), firstCorner.getY(), lastCorner.getX(), lastCorner.getY());
    }

    /**
     * Accepts only a non-null array of even length, at least 2, that is not exactly [0, 1]: [0,
     * 0.5] passes, while [0.2, 0.4, 0.6] and [0, 1] do not.
     */
    public static boolean hasDashPattern(PenStroke pen) {
        float pattern[] = pen.getCompoundArray();

        if (pattern == null) {
            return false;
        }

        if (pattern.length <= 1) {
            return false;
        }

        if (pattern.length % 2 == 1) {
            return false;
        }

        // [0, 1] describes a single full-width line
        if (pattern.length == 2 && pattern[0] == 0.0F && pattern[1] == 1.0F) {
            return false;
        }

        return true;
    }

    /**
     * Passes false so that a 255 cap code checks the custom end cap.
     */
    public static Deformation createFromStroke(ShapeScale shapescale, GlyphPath path) {
        return createForDash(shapescale, shapescale.getSource().getEndCap(), false, path);
    }
}
