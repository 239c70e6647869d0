package app.lib.core.internal.imaging.common.images;

import app.lib.core.internal.imaging.common.exceptions.ImageArgumentException;
import app.lib.core.internal.imaging.common.palettes.Palettes;
import app.lib.core.internal.imaging.common.pixelformats.PixelFormatHelper;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.Arrays;

/**
 * Factory for creation images.
 */
public class ImageFactory {
    
    /**
     * Creates the indexed16.
     * 
     * @param w the width
     * @param h the height
     * @param pixelFormatCode the image type
     * @param blackIsZero the bits per pixel of the color model
     * @return the image
     */
    public static BufferedImage createIndexed16(int w, int h, int pixelFormatCode, int blackIsZero) {
        // blackIsZero is passed as the bits-per-pixel argument. With hasalpha true, each entry
        // is one ARGB int, so PALETTE_16 must hold at least 16 entries. The -1 means
        // no transparent index.
        IndexColorModel colorModel = new IndexColorModel(blackIsZero, 16, Palettes.PALETTE_16, 0, true, -1, DataBuffer.TYPE_BYTE);		
        // BufferedImage accepts an IndexColorModel only with TYPE_BYTE_BINARY or
        // TYPE_BYTE_INDEXED, and throws IllegalArgumentException otherwise.
        return new BufferedImage(w, h, pixelFormatCode, colorModel);
    }

    /**
     * Creates the 16 bit RGB image
     * 
     * @param w the width
     * @param h the height
     * @return the image
     */
    public static BufferedImage create16BitRgb(int w, int h) {
        // 5-5-5 layout with the top bit as alpha: red is bits 10 to 14 (0x7c00), green bits 5 to
        // 9, blue bits 0 to 4, alpha bit 15.
        int[] masks = new int[] {
            0x7c00, // R
            0x03e0, // G
            0x001f, // B
            0x8000 // A
        };
        ColorModel colorModel = new DirectColorModel(16, masks[0], masks[1], masks[2], masks[3]);
        WritableRaster raster = colorModel.createCompatibleWritableRaster(w, h);
        boolean isAlphaPremultiplied = false;
        return new BufferedImage(colorModel, raster, isAlphaPremultiplied, null);
    }

    public static BufferedImage create(int w, int h, int pixelFormatCode) {
        return createByType(w, h, pixelFormatCode, false);
    }

    

    /**
     * True only for a custom-type image with four 8-bit byte components whose samples are stored
     * in B, G, R, A order. A null image throws.
     */
    public static boolean isBgra(BufferedImage img){
        
        if (img.getType() == BufferedImage.TYPE_CUSTOM &&
            img.getColorModel() instanceof java.awt.image.ComponentColorModel &&
            img.getSampleModel() instanceof ComponentSampleModel)
        {
            ComponentColorModel cm = (java.awt.image.ComponentColorModel)img.getColorModel();
            ComponentSampleModel sm = (ComponentSampleModel)img.getSampleModel();
            if (
                cm.getNumComponents() == 4 &&
                Arrays.equals(cm.getComponentSize(), new int[] {8,8,8,8} ) &&
                cm.getTransferType() == java.awt.image.DataBuffer.TYPE_BYTE &&
                sm.getTransferType() == java.awt.image.DataBuffer.TYPE_BYTE &&
                Arrays.equals(sm.getBandOffsets(), BGRA_BAND_OFFSETS )
            )
            {
                return true;   
            }
        }
        return false;
    }
    /**
     * Width and height must be positive. Listed codes go to dedicated builders. Any other code
     * falls back to the standard type from PixelFormatHelper.
     */
    public static BufferedImage createByType(int w, int h, int pixelFormatCode, boolean premultiplyAlpha) {
        if (w <= 0 || h <= 0) {
            throw new ImageArgumentException("Argument width[" + w + "] or height[" + h+ "] cannot be less or equal to zero");
        }

        int imageType = PixelFormatHelper.toPixelFormatCode(pixelFormatCode);
        int blackIsZero = PixelFormatHelper.getGreen(pixelFormatCode);
        
        if(pixelFormatCode == 1060876){
            
            return createRgb16(w, h);
        }
        else if(pixelFormatCode == 3424269){
            return createArgb16(w, h);
        }
        else if(pixelFormatCode == 1851406){
            return createPremulArgb16(w, h);
        }
        else if (pixelFormatCode == 397319){
            return create16BitRgb(w, h);
        }
        else if (pixelFormatCode == 139273){            
            return new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB);
        }
        else if (pixelFormatCode == 2498570){
            // This is the only branch that reads premultiplyAlpha. True selects TYPE_INT_ARGB and
            // false selects TYPE_4BYTE_ABGR.
            return new BufferedImage( w, h, premultiplyAlpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_4BYTE_ABGR);
        }
        else if (pixelFormatCode == 925707){
            return new BufferedImage( w, h, BufferedImage.TYPE_4BYTE_ABGR_PRE);
        }
        else if (pixelFormatCode == 198659){
            
            return createIndexed256(w, h, imageType, blackIsZero);
        }
        else if(pixelFormatCode == 197634){
            
            return createIndexed16(w, h, imageType, blackIsZero);
        }
        
        // BufferedImage throws IllegalArgumentException if imageType is not a predefined type,
        // including TYPE_CUSTOM.
        return new BufferedImage(w, h, imageType);
    }
    
    /**
     * Builds a raster with four separate 16-bit samples per pixel, unlike create16BitRgb, which
     * packs a pixel into one 16-bit value.
     */
    public static BufferedImage createArgb16(int w, int h) {
        Rgba16ColorModel colorModel = new Rgba16ColorModel();
        WritableRaster raster = colorModel.createCompatibleWritableRaster(w, h);
        boolean isAlphaPremultiplied = false;

        return new BufferedImage(colorModel, raster, isAlphaPremultiplied, null);	
    }
    
    public static BufferedImage createPremulArgb16(int w, int h) {
        PremultipliedRgba16ColorModel colorModel = new PremultipliedRgba16ColorModel();
        WritableRaster raster = colorModel.createCompatibleWritableRaster(w, h);
        boolean isAlphaPremultiplied = false;

        return new BufferedImage(colorModel, raster, isAlphaPremultiplied, null);	
    }
    
    public static BufferedImage createRgb16(int w, int h) {
        Rgb16ColorModel colorModel = new Rgb16ColorModel();
        WritableRaster raster = colorModel.createCompatibleWritableRaster(w, h);
        boolean isAlphaPremultiplied = false;

        return new BufferedImage(colorModel, raster, isAlphaPremultiplied, null);	
    }

    /**
     * Creates the indexed256.
     * 
     * @param w the width
     * @param h the height
     * @param pixelFormatCode the image type
     * @param blackIsZero the bits per pixel of the color model
     * @return the image
     */
    public static BufferedImage createIndexed256(int w, int h, int pixelFormatCode, int blackIsZero) {
        // With alpha on, each PALETTE_256 entry is one ARGB int, 256 entries in all.
        IndexColorModel colorModel = new IndexColorModel(blackIsZero, 256, Palettes.PALETTE_256, 0, true, -1, DataBuffer.TYPE_BYTE);
        return new BufferedImage(w, h, pixelFormatCode, colorModel);
    }
    /**
     * Band 0 (red) sits at byte 2, green at 1, blue at 0 and alpha at 3, so memory order per pixel
     * is B, G, R, A.
     */
    public final static int[] BGRA_BAND_OFFSETS = {2,1,0,3}; 

}
