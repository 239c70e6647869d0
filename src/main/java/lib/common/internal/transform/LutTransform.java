/*
 * Runs a lookup-table color transform on a pixel buffer in place, using a tag cast to CurveSetBase
 * that supplies three curve arrays, a cached matrix and a cached table. The constructor stores the
 * tag and may create a ColorTransform2 pre-filter. setup must run before transform, because setup
 * fills and resets the curve arrays and builds the cached table's index. transform picks a stage
 * order from the tag's single-channel flag, its tag type, its channel counts and which stages are
 * present. The chosen path sits between the base class's applyWhenInverse and applyWhenForward
 * hooks.
 */
package lib.common.internal.transform;

import app.exceptions.NullReferenceException;
import color.clut.Clut;
import color.clut.ColorMatrix;
import app.dex.util.access.TypeUtil;
import app.color.tags.CurveSegment;
import app.color.tags.Lut8InputTag;
import app.color.tags.LutBaseTag;
import app.color.tags.CurveSetBase;
import app.color.tags.TagBase;
import color.icc.transform.IccUtil;

/**
 * <p>The transformation model of a factorized color space using lookup tables.</p>
 *
 */
final class LutTransform extends ColorTransform {

    /**
     * Stays null unless the constructor got a non-null condition tag; when set, its filter runs on
     * the buffer before any table stage.
     */
    private ColorTransform2 matrix = null;
    private CurveSetBase profile2;
    /**
     * Filled in setup from getInputTables; until then it is null, so every branch of transform
     * that needs it is skipped.
     */
    private CurveSegment[] inCurves;
    /**
     * Filled in setup from getGridTables; when it is null, none of the guarded fallback branches
     * in transform runs.
     */
    private CurveSegment[] outCurves;
    /**
     * Filled in setup from getOutputTables; a length of 3 is one of the two conditions that turn
     * on the matrix stage.
     */
    private CurveSegment[] clut;

    /**
     * Initializes a {@link LutTransform} using a lookup table tag.
     *
     * @param tincture The lookup table tag.
     * @param condition When not null, a pixel filter is applied before the tables.
     */
    public LutTransform(final TagBase tincture, final TagBase condition) {
        // If this leaves profile2 null, setup throws NullReferenceException, and transform and
        // isLut would fail on their unguarded calls.
        profile2 = TypeUtil.cast(tincture, CurveSetBase.class);
        // The curve arrays stay null until setup prepares them.
        inCurves = null;
        outCurves = null;
        clut = null;
        // Only the presence of condition matters; its contents are never read.
        if (condition != null) {
            matrix = new ColorTransform2();
        }
    }

    /**
     * Skips a null table, so the stage sequences can call it whether or not the tag has a cached
     * table.
     */
    private static void applyTone(final float[] buffer, final Clut chromaticAdaptationTransform) {
        if (chromaticAdaptationTransform != null) {
            chromaticAdaptationTransform.apply(buffer);
        }
    }

    /**
     * Resets each segment in place and returns the same array; a null array passes through, but a
     * null element would throw.
     */
    private static CurveSegment[] prepareCurves(final CurveSegment[] curves) {
        if (curves != null) {
            for (int index = 0; index < curves.length; index ++) {
                curves[index].reset();
            }
        }
        return curves;
    }

    /**
     * Maps each of the first length channels through the curve at the same index and passes the
     * result through IccUtil.clampUnit. Both buffer and curves must hold at least length entries.
     * Callers mask counts with 0xFF, which keeps only the low 8 bits, so a value of -3 read as a
     * signed byte becomes 253.
     */
    private static void applyCurves(final float[] buffer, final CurveSegment[] curves, final int length) {
        if (curves != null) {
            for (int chroma = 0; chroma < length; chroma ++) {
                buffer[chroma] = IccUtil.clampUnit(curves[chroma].evaluate(buffer[chroma]));
            }
        }
    }

    /**
     * Skips a null matrix, like applyTone.
     */
    private static void applyMatrix(final float[] buffer, final ColorMatrix colorMatrix) {
        if (colorMatrix != null) {
            colorMatrix.apply(buffer);
        }
    }

    /**
     * Prepares the factorized color model according to the current direction.
     */
    @Override
    public final void setup() {
        // The base setup runs before the null check, so base preparation happens even when the tag
        // is missing.
        super.setup();
        if (profile2 == null) {
            throw new NullReferenceException();
        }
        inCurves = prepareCurves(profile2.getInputTables());
        outCurves = prepareCurves(profile2.getGridTables());
        clut = prepareCurves(profile2.getOutputTables());
        // Builds the index once per setup, so transform can use the table without doing it again.
        if (profile2.getCachedTable() != null) {
            profile2.getCachedTable().buildIndexTable();
        }
    }

    /**
     * Transforms the specified pixel color components.
     *
     * @param buffer The pixel values.
     */
    @Override
    public final void transform(final float[] buffer) {
        // The inverse hook runs first and the forward hook at the end, so each table stage sees
        // the buffer between the two.
        applyWhenInverse(buffer);
        if (matrix != null) {
            matrix.apply(buffer);
        }
        // The single-channel path runs the stages in reverse: the grid curves come first with the
        // input count, and the input curves come last with the output count.
        if (profile2.isSingleChannel()) {
            // These two tag types take a fixed sequence with no null checks; each helper simply
            // skips a missing stage.
            if (TypeUtil.isInstance(profile2, LutBaseTag.class) || TypeUtil.isInstance(profile2, Lut8InputTag.class)) {
                applyMatrix(buffer, profile2.getCachedLut());
                applyCurves(buffer, outCurves, profile2.getInputChannels() & 0xFF);
                applyTone(buffer, profile2.getCachedTable());
                applyCurves(buffer, inCurves, profile2.getOutputChannels() & 0xFF);
            } else if ((profile2.getOutputChannels() & 0xFF) > 3) {
                if (outCurves != null && profile2.getCachedLut() != null && clut != null && profile2.getCachedTable() != null && inCurves != null) {
                    applyCurves(buffer, outCurves, profile2.getInputChannels() & 0xFF);
                    if ((profile2.getOutputChannels() & 0xFF) == 3 || clut.length == 3) {
                        applyMatrix(buffer, profile2.getCachedLut());
                    }
                    applyCurves(buffer, clut, profile2.getInputChannels() & 0xFF);
                    applyTone(buffer, profile2.getCachedTable());
                    applyCurves(buffer, inCurves, profile2.getOutputChannels() & 0xFF);
                } else if (outCurves != null && profile2.getCachedTable() != null && inCurves != null) {
                    applyCurves(buffer, outCurves, profile2.getInputChannels() & 0xFF);
                    applyTone(buffer, profile2.getCachedTable());
                    applyCurves(buffer, inCurves, profile2.getOutputChannels() & 0xFF);
                }
            } else if (outCurves != null && profile2.getCachedLut() != null && clut != null && profile2.getCachedTable() != null && inCurves != null) {
                applyCurves(buffer, outCurves, profile2.getInputChannels() & 0xFF);
                if ((profile2.getOutputChannels() & 0xFF) == 3 || clut.length == 3) {
                    applyMatrix(buffer, profile2.getCachedLut());
                }
                applyCurves(buffer, clut, profile2.getInputChannels() & 0xFF);
                applyTone(buffer, profile2.getCachedTable());
                applyCurves(buffer, inCurves, profile2.getOutputChannels() & 0xFF);
            } else if (outCurves != null && profile2.getCachedTable() != null && inCurves != null) {
                applyCurves(buffer, outCurves, profile2.getInputChannels() & 0xFF);
                applyTone(buffer, profile2.getCachedTable());
                applyCurves(buffer, inCurves, profile2.getOutputChannels() & 0xFF);
            } else if (outCurves != null && profile2.getCachedLut() != null && clut != null) {
                applyCurves(buffer, outCurves, profile2.getInputChannels() & 0xFF);
                if ((profile2.getOutputChannels() & 0xFF) == 3 || clut.length == 3) {
                    applyMatrix(buffer, profile2.getCachedLut());
                }
                applyCurves(buffer, clut, profile2.getOutputChannels() & 0xFF);
            } else if (outCurves != null) {
                applyCurves(buffer, outCurves, profile2.getOutputChannels() & 0xFF);
            }
        } else {
            // The multi-channel path runs the stages forward: input curves, table, output curves,
            // optional matrix, then grid curves.
            if (TypeUtil.isInstance(profile2, LutBaseTag.class) || TypeUtil.isInstance(profile2, Lut8InputTag.class)) {
                applyMatrix(buffer, profile2.getCachedLut());
                applyCurves(buffer, inCurves, profile2.getInputChannels() & 0xFF);
                applyTone(buffer, profile2.getCachedTable());
                applyCurves(buffer, outCurves, profile2.getOutputChannels() & 0xFF);
            } else if ((profile2.getInputChannels() & 0xFF) > 3) {
                if (outCurves != null && profile2.getCachedLut() != null && clut != null && profile2.getCachedTable() != null && inCurves != null) {
                    applyCurves(buffer, inCurves, profile2.getInputChannels() & 0xFF);
                    applyTone(buffer, profile2.getCachedTable());
                    applyCurves(buffer, clut, profile2.getInputChannels() & 0xFF);
                    if ((profile2.getOutputChannels() & 0xFF) == 3 || clut.length == 3) {
                        applyMatrix(buffer, profile2.getCachedLut());
                    }
                    applyCurves(buffer, outCurves, profile2.getOutputChannels() & 0xFF);
                } else if (outCurves != null && profile2.getCachedTable() != null) {
                    // If inCurves is null here, the buffer passes through with no table stage.
                    if (inCurves != null) {
                        applyCurves(buffer, inCurves, profile2.getInputChannels() & 0xFF);
                        applyTone(buffer, profile2.getCachedTable());
                        applyCurves(buffer, outCurves, profile2.getOutputChannels() & 0xFF);
                    }
                }
            } else if (outCurves != null && profile2.getCachedLut() != null && clut != null && profile2.getCachedTable() != null && inCurves != null) {
                applyCurves(buffer, inCurves, profile2.getInputChannels() & 0xFF);
                applyTone(buffer, profile2.getCachedTable());
                applyCurves(buffer, clut, profile2.getInputChannels() & 0xFF);
                if ((profile2.getOutputChannels() & 0xFF) == 3 || clut.length == 3) {
                    applyMatrix(buffer, profile2.getCachedLut());
                }
                applyCurves(buffer, outCurves, profile2.getOutputChannels() & 0xFF);
            } else if (outCurves != null && profile2.getCachedTable() != null && inCurves != null) {
                applyCurves(buffer, inCurves, profile2.getInputChannels() & 0xFF);
                applyTone(buffer, profile2.getCachedTable());
                applyCurves(buffer, outCurves, profile2.getOutputChannels() & 0xFF);
            } else if (outCurves != null && profile2.getCachedLut() != null && clut != null) {
                applyCurves(buffer, clut, profile2.getInputChannels() & 0xFF);
                if ((profile2.getOutputChannels() & 0xFF) == 3 || clut.length == 3) {
                    applyMatrix(buffer, profile2.getCachedLut());
                }
                applyCurves(buffer, outCurves, profile2.getOutputChannels() & 0xFF);
            } else if (outCurves != null) {
                applyCurves(buffer, outCurves, profile2.getOutputChannels() & 0xFF);
            }
        }
        // Forward hook; it runs on every path, even when no table stage applied.
        applyWhenForward(buffer);
    }

    /**
     * Try to find out if this is a lut type.
     */
    @Override
    public final boolean isLut() {
        // Decided by the tag alone, with no check of the prepared curves.
        return profile2.usesLut();
    }

}
