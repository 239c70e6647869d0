package color.icc.transform2;

import app.exceptions.NotSupportedException;

/**
* Base class for LUT tags with input curves, a CLUT and output curves.
*/
abstract class LutTagBase extends TagType
{
    /**
     * True sizes input curve arrays by inChannels and output arrays by outChannels; false swaps
     * the two counts.
     */
    protected boolean inputMode = true;

    protected byte inChannels = 0; 

    protected byte outChannels = 0;

    /**
     * Gets the array of pre-CLUT curves.
     */
    public final Curve[] getInputCurves()
    {
        return this.inputCurves;
    }

    /**
     * Gets the input mode flag, which decides how the curve arrays are sized.
     */
    public final boolean isInputMode()
    {
        return this.inputMode;
    }

    public boolean isDirectLookup()
    {
        return false;
    }

    /**
     * Created once by initWhitePoint and kept for later calls.
     */
    private AffineMatrix whitePoint = null;

    public void onTag(int rendering, int usage)
    {
    }

    /**
     * Get the array of input curves before the CLUT.
     */
    protected Curve[] inputCurves = null;

    /**
     * The CLUT.
     */
    private ClutBase clut = null;

    /**
     * The output curves after the CLUT.
     */
    private Curve[] outputCurves = null;

    /**
     * The alternative input curves.
     */
    protected Curve[] altInputCurves = null;

    /**
     * Creates the matrix from the given values on first call.
     * @param values The matrix values.
     * @return The matrix.
     */
    public final AffineMatrix initWhitePoint(float[] values)
    {
        // The values are used only on the first call; later calls return the first matrix.
        if (this.whitePoint == null)
            this.whitePoint = new AffineMatrix(values);

        return this.whitePoint;
    }

    /**
     * Creates the curve array on first call; slots start null and are filled by the reader.
     */
    public final Curve[] initInputCurves()
    {
        if (this.inputCurves == null)
        {
            // Size comes from inputMode, so the channel counts must be read before this call.
            this.inputCurves = new Curve[this.inputMode ? this.inChannels : this.outChannels];
        }

        return this.inputCurves;
    }

    /**
     * Creates the CLUT on first call.
     */
    public final ClutBase initClut(byte gridPoints, byte byteSize)
    {
        // Later calls return the existing CLUT and ignore new grid and sample-size arguments.
        if (this.clut == null)
        {
            byte tmpInChannels = this.inChannels;
            byte tmpOutChannels = this.outChannels;

            // The CLUT type depends only on the input channel count: 3 or 4. Other counts throw
            // NotSupportedException.
            switch (tmpInChannels)
            {
                case 3:
                    this.clut = new ClutBase(tmpInChannels, tmpOutChannels, gridPoints, byteSize);
                    break;
                case 4:
                    this.clut = new Lut4Transform(tmpInChannels, tmpOutChannels, gridPoints, byteSize);
                    break;
                default:
                    throw new NotSupportedException("Only 3D and 4D CLUT are supported");
            }
        }

        return this.clut;
    }

    public final Curve[] initOutputCurves()
    {
        // Sized with the channel count opposite to the one used by initInputCurves.
        if (this.outputCurves == null) this.outputCurves = new Curve[!this.inputMode ? this.inChannels : this.outChannels];
        return this.outputCurves;
    }

    public final byte getOutChannels()
    {
        return this.outChannels;
    }

    public final ClutBase getClut()
    {
        return this.clut;
    }

    public final Curve[] getOutputCurves()
    {
        return this.outputCurves;
    }

    /**
     * Sized like the input curves; also filled by moving the input curves here.
     */
    public final Curve[] initAltInputCurves()
    {
        if (this.altInputCurves == null)
        {
            this.altInputCurves = new Curve[this.inputMode ? this.inChannels : this.outChannels];
        }

        return this.altInputCurves;
    }

    public final AffineMatrix getWhitePoint()
    {
        return this.whitePoint;
    }

    public final Curve[] getAltInputCurves()
    {
        return this.altInputCurves;
    }
}
