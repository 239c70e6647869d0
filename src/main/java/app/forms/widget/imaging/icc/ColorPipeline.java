package app.forms.widget.imaging.icc;

import app.array.NotSupportedException;

/**
 * This class defines the behaviour of an ICC profile pipeline.
 */
abstract class ColorPipeline extends TagType 
{
    protected boolean inputCountMode = true;
    /**
     * The number of input channels.
     */
    protected byte inputChannels = 0;

    /**
     * The number of output channels.
     */
    protected byte outputChannels = 0;
    
    private ToneCurve[] outputCurves = null;
    
    /**
     * Gets the transfer curves for output in this pipeline.
     *
     * @return
     * The output transfer curves. Guarenteed not to be null.
     */
    public final ToneCurve[] getOutputCurves()
    {
        if (outputCurves == null)
        {
            byte count = this.inputCountMode ? this.outputChannels : this.inputChannels;
            outputCurves = new ToneCurve[count & 0xFF];
        }
        return outputCurves;
    }


    /**
     * Gets the number of output channels.
     *
     * @return
     * The number of output channels.
     */
    public final byte getOutputChannels()
    {
        return outputChannels;
    }

    private ClutTransform clut = null;
    /**
     * Gets the CLUT for this pipeline, creating it on first use.
     *
     * @return
     * The CLUT for this pipeline. Guarenteed not to be null.
     */
    public final ClutTransform getOrCreateClut(byte gridCount, byte encodingMode) 
    {
        if (clut == null) 
        {
            ClutTransform created;
            if (inputChannels == 3) 
            {
                created = new ClutTransform(inputChannels, outputChannels, gridCount, encodingMode);
            }
            else if (inputChannels == 4)
            {
                created = new QuadrilinearInterpolation(inputChannels, outputChannels, gridCount, encodingMode);
            }
            else 
            {
                throw new NotSupportedException("Only 3D and 4D CLUT are supported");
            }
            this.clut = created;
        }
        return clut;
    }
    
    protected ToneCurve[] inputCurves = null;

    private Matrix2 matrix = null;
    
    protected ToneCurve[] midCurves = null;
    
    /**
     * Returns a value indicating if this pipeline is a no-op.
     *
     * @return
     * true if the pipeline is a no-op.
     */
    public boolean isPassThrough() 
    {
        return false;
    }
   
    /**
     * Hook that subclasses may override; does nothing here.
     */
    public void onTagLayout(long offset, long size) {
    	
    }

    public final ClutTransform getClut() {
        return this.clut;
    }

    public final ToneCurve[] peekInputCurves() {
        return inputCurves;
    }

    public final boolean isInputCountMode() {
        return inputCountMode;
    }

    public final Matrix2 getMatrix() {
        return matrix;
    }

    public final ToneCurve[] peekOutputCurves() {
        return this.outputCurves;
    }

    /**
     * Gets the interim transfer curves for this pipeline.
     *
     * @return
     * The interim transfer curves. Guarenteed not to be null.
     */
    public final ToneCurve[] getOrCreateMidCurves() 
    {
        if (midCurves == null) 
        {
            midCurves = new ToneCurve[(inputCountMode ? this.inputChannels : this.outputChannels) & 0xFF];
        }
        return midCurves;
    }

    public final Matrix2 getOrCreateMatrix(float[] defaultValue) {
        if (matrix == null) {
            matrix = new Matrix2(defaultValue);
        }
        return matrix;
    }

    public final ToneCurve[] peekMidCurves() 
    {
        return midCurves;
    }

    public final ToneCurve[] getInputCurves()
    {
        if (inputCurves == null)
        {
            byte count = this.inputCountMode ? this.inputChannels : this.outputChannels;
            inputCurves = new ToneCurve[count & 0xFF];
        }
        return inputCurves;
    }
}
