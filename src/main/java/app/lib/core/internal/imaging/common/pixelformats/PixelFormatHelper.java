package app.lib.core.internal.imaging.common.pixelformats;

import java.awt.image.BufferedImage;

/**
 * Reads the pixel format codes: bits 8 to 15 of a code hold its bits per pixel, and the code
 * maps to the predefined BufferedImage type that stores it.
 */
public final class PixelFormatHelper {

    private PixelFormatHelper() {
    }

    /**
     * The BufferedImage type for a pixel format code; codes without a predefined type give
     * TYPE_CUSTOM.
     */
    public static int toPixelFormatCode(int pixelFormat) {
        switch (pixelFormat) {
            case 196865:
            case 197634:
                return BufferedImage.TYPE_BYTE_BINARY;
            case 198659:
                return BufferedImage.TYPE_BYTE_INDEXED;
            case 1052676:
                return BufferedImage.TYPE_USHORT_GRAY;
            case 135173:
                return BufferedImage.TYPE_USHORT_555_RGB;
            case 135174:
                return BufferedImage.TYPE_USHORT_565_RGB;
            case 137224:
                return BufferedImage.TYPE_3BYTE_BGR;
            case 139273:
                return BufferedImage.TYPE_INT_RGB;
            case 2498570:
                return BufferedImage.TYPE_INT_ARGB;
            case 925707:
                return BufferedImage.TYPE_INT_ARGB_PRE;
            default:
                return BufferedImage.TYPE_CUSTOM;
        }
    }

    /**
     * The bits per pixel of a pixel format code: bits 8 to 15, so 198659 (0x30803) gives 8.
     */
    public static int getGreen(int pixelFormat) {
        return (pixelFormat >> 8) & 0xFF;
    }
}
