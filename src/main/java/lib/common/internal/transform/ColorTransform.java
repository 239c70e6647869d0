/*
 * Base of ICC profile transforms that run in one direction between a device color space and the
 * profile connection space. create picks a transform tag for the rendering intent, checks the
 * color space, builds the concrete instance through ColorTransform2, and fills the shared fields.
 * setup then derives a per-channel scale and offset: media-white scaling for intent 3, a fixed
 * correction for some XYZ profiles at intent 0, plus optional black point compensation.
 * MatrixTrcTransform calls applyWhenInverse before its own math and applyWhenForward after it, so
 * the correction always acts on the connection-space side.
 */
package lib.common.internal.transform;

import app.color.icc.lab.BlackPointCompensator;
import color.icc.transform.ColorConverter;
import color.icc.transform.IccUtil;
import app.exceptions.NotSupportedException;
import font.tag.FontParseException;
import font.tag.TagNormal;
import font.tag.TagRegular;
import app.icc.CieXyz;
import app.icc.HeaderInfo;
import app.icc.IccReader;
import app.color.tags.ChromaticityTag;
import app.color.tags.CurveSegment;
import app.color.tags.TableCurve;
import app.color.tags.TagBase;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;

public abstract class ColorTransform {

    private boolean forward;
    private IccReader profile;
    /**
     * Black point compensator set by create when requested; setup hands it scale and offset once
     * and then clears it.
     */
    private app.color.icc.lab.ColorTransform adaptation;
    private int renderingIntent;
    /**
     * Per-channel correction computed as value*scale+offset; it is only applied after setup sets
     * initialized.
     */
    private final float[] scale = new float[3];
    private final float[] offset = new float[3];
    private float[] reference = new float[3];
    private boolean initialized = false;
    private float[] whitePoint = null;

    public static ColorTransform create(IccReader profile, boolean isForward, int renderingIntent, boolean removeBlackPoint, boolean forceAtoB) {
        int colorChannels;
        int intent;
        TagBase lutTag;
        TagBase colorMatrixTag;
        ColorTransform instance;
        if (renderingIntent == 3) {
            // Intent 3 locates its tag as intent 1, but the original intent is stored and still
            // drives setup.
            intent = 1;
        } else {
            intent = renderingIntent;
        }
        if (forceAtoB) {
            // lutTag is only looked up when forceAtoB is set; otherwise null is passed to
            // ColorTransform2.create.
            lutTag = profile.getTag(1919510320);
        } else {
            lutTag = null;
        }
        if (isForward) {
            // Tag for the intent, falling back to the intent-0 tag
            colorMatrixTag = profile.getTag((int) ((0xffffffffL & intent) + 1093812784L));
            if (colorMatrixTag == null) {
                colorMatrixTag = profile.getTag(1093812784);
            }
            if (colorMatrixTag == null) {
                instance = null;
            } else {
                // Device color spaces split into two channel modes passed to
                // ColorTransform2.create; any other space throws NotSupportedException.
                switch ((int) profile.getProfile().colorSpace) {
                    case 860048466:
                    case 1129142560:
                    case 1212961568:
                    case 1213421088:
                    case 1281450528:
                    case 1282766368:
                    case 1380401696:
                    case 1482250784:
                    case 1497588338:
                    case 1501067552:
                        colorChannels = 1;
                        break;
                    case 876825682:
                    case 1129142603:
                        colorChannels = 2;
                        break;
                    default:
                        throw new NotSupportedException(SystemStrings.formatString("Not supported ColorSpace: {0}", Long.valueOf(profile.getProfile().colorSpace)));
                }
                instance = ColorTransform2.create(colorChannels, colorMatrixTag, lutTag);
            }
        } else {
            colorMatrixTag = profile.getTag((int) ((0xffffffffL & intent) + 1110589744L));
            if (colorMatrixTag == null) {
                colorMatrixTag = profile.getTag(1110589744);
            }
            if (colorMatrixTag == null) {
                instance = null;
            } else {
                // The inverse direction accepts only these two connection spaces.
                switch ((int) profile.getProfile().pcs) {
                    case 1281450528:
                    case 1482250784:
                        instance = ColorTransform2.create(1, colorMatrixTag, lutTag);
                        break;
                    default:
                        throw new NotSupportedException(SystemStrings.formatString("Wrong ColorSpace: {0}", Long.valueOf(profile.getProfile().pcs)));
                }
            }
        }
        // Without an intent tag or its fallback, only these two color spaces still get a transform
        // built without a matrix tag; every other space throws FontParseException.
        if (colorMatrixTag == null) {
            switch ((int) profile.getProfile().colorSpace) {
                case 1196573017:
                    instance = ColorTransform2.create(6, null, lutTag);
                    break;
                case 1380401696:
                    instance = ColorTransform2.create(0, null, lutTag);
                    break;
                default:
                    throw new FontParseException();
            }
        }
        // instance can only be null here if ColorTransform2.create returned null.
        if (instance == null) {
            throw new TagRegular();
        }
        instance.profile = profile;
        instance.forward = isForward;
        instance.renderingIntent = renderingIntent;
        // D50 white point
        instance.whitePoint = new float[]{0.9642f, 1.0f, 0.8249f};
        // The compensator receives the new instance but only takes effect when setup runs.
        if (removeBlackPoint) {
            instance.adaptation = new BlackPointCompensator(profile, instance);
        }
        return instance;
    }

    private void applyChannelCorrection(float[] values) {
        // In XYZ each channel becomes max(0, v*scale+offset); for example X=0.5 under the intent-0
        // forward values gives 0.5*0.9965153+0.0016800256 ≈ 0.49994. A Lab connection space is
        // converted to XYZ first and back afterwards, using the variant chosen by isLut.
        HeaderInfo prof = profile.getProfile();
        // Lab connection space
        if (prof.pcs == 1281450528L) {
            if (isLut()) {
                ColorConverter.labToXyzRange(values, true, getWhitePoint());
            } else {
                ColorConverter.labToXyzPipeline(values, true, getWhitePoint());
            }
        }
        values[0] = IccUtil.clampNonNegative(values[0] * scale[0] + offset[0]);
        values[1] = IccUtil.clampNonNegative(values[1] * scale[1] + offset[1]);
        values[2] = IccUtil.clampNonNegative(values[2] * scale[2] + offset[2]);
        if (prof.pcs == 1281450528L) {
            if (isLut()) {
                ColorConverter.xyzToLabPacked(values, true, getWhitePoint());
            } else {
                ColorConverter.xyzToLabFull(values, true, getWhitePoint());
            }
        }
    }

    /**
     * Run after create; until it sets initialized, applyWhenForward and applyWhenInverse do
     * nothing.
     */
    public void setup() {
        int intent = renderingIntent;
        if (intent != 0) {
            if (intent == 3) {
                // Intent 3 requires a media white tag of type ChromaticityTag, and it scales only
                // when that white differs from the header illuminant and the connection space is
                // XYZ.
                TagBase tag = profile.getTag(2004119668);
                if (tag == null || !TypeUtil.isInstance(tag, ChromaticityTag.class)) {
                    throw new TagNormal();
                }
                ChromaticityTag mediaWhite = (ChromaticityTag) tag;
                if (CieXyz.differs(mediaWhite.getChromaticity(), profile.getProfile().illuminant)
                        && IccUtil.isXyzSpace(profile.getProfile().pcs)) {
                    initialized = true;
                    // Example: a media white x of 0.95 against an illuminant x of 0.9642 gives a
                    // scale of about 0.9853, and about 1.0149 for the inverse.
                    scale[0] = mediaWhite.getChromaticity().x / profile.getProfile().illuminant.x;
                    scale[1] = mediaWhite.getChromaticity().y / profile.getProfile().illuminant.y;
                    scale[2] = mediaWhite.getChromaticity().z / profile.getProfile().illuminant.z;
                    if (!forward) {
                        scale[0] = 1.0f / scale[0];
                        scale[1] = 1.0f / scale[1];
                        scale[2] = 1.0f / scale[2];
                    }
                    offset[0] = 0.0f;
                    offset[1] = 0.0f;
                    offset[2] = 0.0f;
                }
            }
        } else if ((profile.getProfile().version & 0xffffffffL) < 67108864L
                && IccUtil.isXyzSpace(profile.getProfile().pcs)
                && profile.getProfile().deviceClass != 1633842036L) {
            initialized = true;
            scale[0] = 0.9965153f;
            scale[1] = 0.9965269f;
            scale[2] = 0.9965208f;
            offset[0] = 0.0016800256f;
            offset[1] = 0.0017365766f;
            offset[2] = 0.0014350219f;
            if (!forward) {
                scale[0] = 1.0f / scale[0];
                scale[1] = 1.0f / scale[1];
                scale[2] = 1.0f / scale[2];
                // The inverse of y = s*x + o is x = y/s - o/s, so each offset becomes -o
                // multiplied by the already inverted scale.
                offset[0] = -offset[0] * scale[0];
                offset[1] = -offset[1] * scale[1];
                offset[2] = -offset[2] * scale[2];
            }
        }
        app.color.icc.lab.ColorTransform adjustment = adaptation;
        // Compensation receives the scale and offset computed so far and enables correction even
        // for intents that set nothing; clearing adaptation keeps a second setup call from
        // applying it again.
        if (adjustment != null) {
            adjustment.convert(scale, offset);
            adaptation = null;
            initialized = true;
        }
    }

    public CurveSegment getCurve(int tagSignature) {
        // Throws TagNormal when the tag is absent or is not a CurveSegment.
        TagBase tag = profile.getTag(tagSignature);
        if (tag == null || !TypeUtil.isInstance(tag, CurveSegment.class)) {
            throw new TagNormal();
        }
        return (CurveSegment) tag;
    }

    public int getRenderingIntent() {
        return renderingIntent;
    }

    public float[] getWhitePoint() {
        return whitePoint;
    }

    public long getInputSpace() {
        // Forward maps the device space to the connection space, so input and output swap with
        // direction.
        if (forward) {
            return profile.getProfile().colorSpace;
        }
        return profile.getProfile().pcs;
    }

    public abstract void transform(float[] f);

    public IccReader getProfile() {
        return profile;
    }

    public boolean isLut() {
        // Overrides change which Lab/XYZ conversion variants applyChannelCorrection uses.
        return false;
    }

    protected final void applyWhenForward(float[] values) {
        if (initialized && forward) {
            applyChannelCorrection(values);
        }
    }

    protected final void applyWhenInverse(float[] values) {
        if (initialized && !forward) {
            applyChannelCorrection(values);
        }
    }

    public long getOutputSpace() {
        if (forward) {
            return profile.getProfile().pcs;
        }
        return profile.getProfile().colorSpace;
    }

    public CurveSegment buildCurveTable(int trc) {
        CurveSegment curve = getCurve(trc);
        curve.reset();
        CurveSegment newCurve = new TableCurve();
        // Holds 2048 samples of the curve's inverse at n/2047: entry 0 holds inverse(0) and entry
        // 2047 holds inverse(1).
        float[] fcurve = new float[32 * 64];
        newCurve.setTable(fcurve);
        // Sample the inverse curve over [0, 1]
        for (int n = 0; n < fcurve.length; n++) {
            fcurve[n] = curve.inverse(((float) n) / 2047.0f);
        }
        return newCurve;
    }

    public boolean isForward() {
        return forward;
    }

    /**
     * The color space the transform takes its input in, as getInputSpace returns it.
     */
    public long colorSpace() {
        return getInputSpace();
    }
}
