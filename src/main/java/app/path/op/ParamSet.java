package app.path.op;

/**
 * The watermark parameters a licence may carry for an image: the text (mask) and font family
 * (bitmap) bytes, the font size, the vertical (lineWidth) and horizontal (spacing) placement and
 * the box size.
 */
public class ParamSet
{
    public byte[] mask;
    public byte[] bitmap;
    public float fontSize;
    public int lineWidth;
    public int spacing;
    public int width;
    public int height;
}
