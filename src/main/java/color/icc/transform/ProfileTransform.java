/*
 * Chains ICC profiles into a pipeline of ColorTransform stages and runs pixels through it. Each
 * added profile becomes a stage, and the direction flips after every stage, starting from the
 * constructor's forward flag: forward stages read colorSpace to pcs, backward stages read pcs to
 * colorSpace. The chain records the space produced so far, rejects a profile whose input is
 * incompatible, and sizes its buffers from the first input and the latest output. transformPixel
 * runs a pixel through every stage, and transformDoubles wraps it for double arrays.
 */
package color.icc.transform;

import app.collections2.ObjectList;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotSupportedException;
import lib.common.internal.transform.ColorTransform;
import app.icc.IccReader;
import font.tag.FontMemoryException;
import font.tag.TagItalic;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.io.streams.AsyncStream;

/**
 * Chains ICC profiles into a color transform.
 * The value 1061109567 marks an unset rendering intent or color space.
 */
public class ProfileTransform
{
    private ColorConverter engine = new ColorConverter();
    /**
     * Working pixel for the stage loop; it grows to the largest component count seen and never
     * shrinks.
     */
    private float[] tempPixel;
    private float[] srcBuffer;
    private float[] dstBuffer;
    private boolean forward;
    /**
     * inputSpace is settled by the first profile, currentSpace follows the last stage's output,
     * and outputSpace follows it too unless a real space was requested at construction.
     */
    private long inputSpace;
    private long outputSpace;
    private long currentSpace;
    private long requestedOutputSpace;
    private int intent;
    private boolean useBlackPoint;
    private boolean gamutCheck;

    private ObjectList transforms;

    public ProfileTransform()
    {
        this(true, 1061109567, false, false, 1061109567L, 1061109567L);
    }

    private void appendProfile(IccReader profile)
    {
        // Passing the unset marker lets addProfile choose the intent itself; the instance's black
        // point and gamut flags are reused.
        addProfile(profile, 1061109567, useBlackPoint, gamutCheck);
    }

    public ProfileTransform(AsyncStream profileInputStream, AsyncStream profileOutputStream)
    {
        this(true, 1061109567, false, false, 1061109567L, 1061109567L);
        // load profiles here
        loadProfile(profileInputStream);
        // Order matters: direction alternates, so the first stream becomes the forward stage and
        // the second the backward one.
        loadProfile(profileOutputStream);
    }

    private ProfileTransform(boolean forward, int defaultRenderingIntent, boolean useBlackPoint, boolean simulateGamut, long inputSpace, long outputSpace)
    {
        this.forward = forward;
        this.transforms = new ObjectList();
        this.tempPixel = new float[3];
        this.srcBuffer = new float[3];
        this.dstBuffer = new float[3];

        this.intent = defaultRenderingIntent;
        this.useBlackPoint = useBlackPoint;
        this.gamutCheck = simulateGamut;
        this.inputSpace = inputSpace;
        this.outputSpace = requestedOutputSpace = outputSpace;
        this.currentSpace = inputSpace;
    }

    public ProfileTransform(boolean forward, long inputSpace, long outputSpace)
    {
        this(forward, 1061109567, false, false, inputSpace, outputSpace);
    }

    public ProfileTransform(boolean forward, boolean useBlackPoint, boolean gamutCheck)
    {
        this(forward, 1061109567, useBlackPoint, gamutCheck, 1061109567L, 1061109567L);
    }

    /**
     * Reads a profile from the stream and appends it to the chain.
     */
    public void loadProfile(AsyncStream stream)
    {
        if (stream == null) throw new ArgumentNullException("stream");
        IccReader internalProfile = new IccReader();
        internalProfile.read(stream);
        appendProfile(internalProfile);
    }

    /**
     * Appends an input, display or output profile to the chain.
     */
    public void addProfile(IccReader profile, int renderingIntent, boolean useBlackPoint, boolean gamutCheck)
    {
        if (profile == null) throw new ArgumentNullException("profile");

        // Only three device classes are accepted; for any other, building the message goes through
        // profileClassName, which itself throws for unknown classes.
        if (profile.getProfile().deviceClass != 1935896178L
                &&
                profile.getProfile().deviceClass != 1835955314L
                &&
                profile.getProfile().deviceClass != 1886549106L)
            throw new NotSupportedException(SystemStrings.formatString("Type of profile {0} is not supported",
                    IccUtil.profileClassName(profile.getProfile().deviceClass)));

        long operationsInputSpace, operationsOutputSpace;
        if (this.forward)
        {
            operationsInputSpace = profile.getProfile().colorSpace;
            operationsOutputSpace = profile.getProfile().pcs;
        }
        else
        {
            operationsInputSpace = profile.getProfile().pcs;
            operationsOutputSpace = profile.getProfile().colorSpace;
            // This class is read pcs to colorSpace, yet its stage is built with forward true and
            // intent 0; after the toggle below, the next profile is added backward again.
            if (profile.getProfile().deviceClass == 1633842036L)
            {
                this.forward = true;
                renderingIntent = 0;
            }
        }

        int operationsRenderingIntent;
        // With no intent given, a forward stage takes the profile's own intent and a backward
        // stage reuses the previous stage's; if that is still unset, 0 is used.
        if (renderingIntent == 1061109567)
        {
            int candidateIntent = this.forward
                    ? profile.getProfile().renderingIntent
                    : this.intent;
            operationsRenderingIntent = candidateIntent != 1061109567
                    ? candidateIntent
                    : 0;
        }
        else
        {
            operationsRenderingIntent = renderingIntent;
        }

        // The first profile sets or checks the chain's input space; each later profile must accept
        // what the previous stage produced. Mismatches throw TagItalic.
        if (this.transforms.isEmpty())
        {
            if (this.inputSpace == 1061109567L)
            {
                this.currentSpace = this.inputSpace = operationsInputSpace;
            }
            else if (!IccUtil.isCompatibleSpace(this.inputSpace, operationsInputSpace))
            {
                throw new TagItalic();
            }
        }
        else if (!IccUtil.isCompatibleSpace(this.currentSpace, operationsInputSpace))
        {
            throw new TagItalic();
        }

        // srcBuffer is sized only by the first profile, while dstBuffer is resized by every
        // profile. tempPixel grows to the larger of the two, so it covers every stage output seen.
        // Example: a 3-component input then a 4-component output leave sizes 3, 4 and 4.
        if (this.transforms.isEmpty() && this.srcBuffer.length != (IccUtil.componentCount(operationsInputSpace) & 0xff))
        {
            this.srcBuffer = new float[IccUtil.componentCount(operationsInputSpace)];
        }

        if (this.dstBuffer.length != (IccUtil.componentCount(operationsOutputSpace) & 0xff))
        {
            this.dstBuffer = new float[IccUtil.componentCount(operationsOutputSpace)];
        }

        if (this.tempPixel.length < Maths.maxInt(this.srcBuffer.length, dstBuffer.length))
        {
            this.tempPixel = new float[Maths.maxInt(this.srcBuffer.length, dstBuffer.length)];
        }

        // If setup fails, transforms, forward, intent and currentSpace stay unchanged, though the
        // buffers may already have been resized.
        ColorTransform transform = ColorTransform.create(profile, this.forward, operationsRenderingIntent, useBlackPoint, gamutCheck);
        transform.setup();

        this.transforms.add(transform);
        this.forward = !this.forward;
        this.intent = operationsRenderingIntent;
        this.currentSpace = operationsOutputSpace;

        if (this.requestedOutputSpace == 1061109567L)
        {
            this.outputSpace = operationsOutputSpace;
        }
    }

    public void transform(float[] srcPixel, float[] dstPixel)
    {
        transformPixel(srcPixel, dstPixel);
    }

    /**
     * Transforms one pixel through all profiles in the chain.
     */
    public void transformPixel(float[] srcPixel, float[] dstPixel)
    {
        if (srcPixel == null) throw new ArgumentNullException("srcPixel");
        if (dstPixel == null) throw new ArgumentNullException("dstPixel");

        // With no stages the pixel is copied as is, without length checks, so dstPixel must be at
        // least as long as srcPixel.
        if (this.transforms.isEmpty())
        {
            System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
            return;
        }

        // Lengths must equal the component counts fixed by addProfile.
        if (srcPixel.length != this.srcBuffer.length)
        {
            throw new FontMemoryException();
        }

        if (dstPixel.length != this.dstBuffer.length)
        {
            throw new FontMemoryException();
        }

        System.arraycopy(srcPixel, 0, this.tempPixel, 0, srcPixel.length);
        // The mode depends on the input space and on whether the first stage is a LUT; in the
        // loop, engine.convert runs before each stage transforms tempPixel in place.
        this.engine.setMode(this.inputSpace, ((ColorTransform) transforms.get(0)).isLut());

        // transform over all profiles
        for (ColorTransform transform : (Iterable<ColorTransform>) this.transforms)
        {
            engine.convert(this.tempPixel, transform);
            transform.transform(tempPixel);
        }

        // convert the result for the output color space
        engine.convertForMode(tempPixel, this.outputSpace);

        System.arraycopy(tempPixel, 0, dstPixel, 0, dstPixel.length);
    }


    /**
     * Double precision variant of transformPixel.
     */
    public void transformDoubles(double[] srcPixel, double[] dstPixel)
    {
        if (srcPixel == null) throw new ArgumentNullException("srcPixel");
        if (dstPixel == null) throw new ArgumentNullException("dstPixel");

        if (this.transforms.isEmpty())
        {
            System.arraycopy(srcPixel, 0, dstPixel, 0, srcPixel.length);
            return;
        }

        if (srcPixel.length != this.srcBuffer.length)
        {
            throw new FontMemoryException();
        }

        if (dstPixel.length != this.dstBuffer.length)
        {
            throw new FontMemoryException();
        }

        // Narrowing to float means the chain runs at float precision; the checks above guarantee
        // that srcBuffer and dstBuffer pass transformPixel's own checks.
        for (int i = 0; i < srcPixel.length; i++)
        {
            srcBuffer[i] = (float)srcPixel[i];
        }

        transformPixel(srcBuffer, dstBuffer);

        for (int i =0; i < dstPixel.length; i++)
        {
            dstPixel[i] = (double)dstBuffer[i];
        }
    }
}
