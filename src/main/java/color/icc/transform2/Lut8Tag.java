package color.icc.transform2;

/**
 * Tag reader that expects the 'mAB ' type signature.
 */
final class Lut8Tag extends TagSetReader
{
    public Lut8Tag()
    {
        super();

        // Input curve arrays use outChannels and output arrays use inChannels.
        this.inputMode = false;
    }

    @Override
    protected final void checkSignature()
    {
        // 'mAB '
        if (this.typeSignature != 1832993312)
            throw new InvalidTagException();
    }
}
