package app.buffer.view;

import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point2;
import lib.common.geometry.ShapeMapper;

public class AlphaPremultiplyFilter implements ShapeMapper {
    private final ShapeMapper inner;
    public AlphaPremultiplyFilter(ShapeMapper sourceCallback){
        inner=sourceCallback;
    }

    public static int premultiplyPixel(int pixel) {
        // Masking in long keeps alpha unsigned, so shifting by 24 gives 0..255 even when the pixel
        // is negative as an int.
        long   p0=((pixel)&0xffffffffL);
        int a=(int)(p0>>24);
        int r=(int)((p0>>16)&0xffffffffL&0xffL);
        int g=(int)((p0>>8)&0xffffffffL&0xffL);
        int b=((int)(pixel&0xffL));
        // Opaque pixels are returned unchanged.
        if(a!=0xff){
            r=scaleChannel(r,a);
            g=scaleChannel(g,a);
            b=scaleChannel(b,a);
        }
        return b|(g<<8)|(a<<24)|(r<<16);
    }
    /**
     * For the given <em>single</em> channel value in the range
     * <code>[0..255]</code>, and a given alpha value in the range
     * <code>[0..255]</code>, pre-multiply the colour value by the alpha.
     * 
     * @param	componentValue	The value for the channel.
     * @param	alpha			The value of the alpha channel.
     * @return the channel value scaled by the alpha.
     */
    public static int scaleChannel(   int componentValue,    int alpha){
        // Adding 128 and then r>>8 before the final shift approximates rounding division by 255.
        // With 255 and 128: 32768, then 32896>>8=128; with 255 and 255 the result is exactly 255.
        int r= componentValue *alpha + 128;
        return r+(r>>8) >> 8;
    }
    @Override
    public void map(IntRectangle  shape, int[] pixels, Point2 spreadMin, Point2 spreadSize) {
        // The inner mapper fills the pixels first, and they are then pre-multiplied in place.
        inner.map(shape,pixels,spreadMin,spreadSize);
        // Pre-multiply the colour channels of every pixel that is not fully opaque
        for (int i = 0, e = pixels.length; i < e; i++){
            if ((pixels[i]&0xff000000L) != 0xff000000L){
                pixels[i] = premultiplyPixel(pixels[i]);
            }
        }
    }
}
