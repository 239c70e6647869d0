package app.engine.core.doc.psd.image.color;

/**
 * The pixel conversions of the PSD layers, under the names the layers call them by; the
 * arithmetic is color.ColorConverter's. Lab channels come as bytes: L 0-255 stands for 0-100, a
 * and b are offset by 128.
 */
public final class ColorMath {
    private ColorMath() {
    }

    public static int packRgb(byte r, byte g, byte b) {
        return color.ColorConverter.packRgb(r, g, b);
    }

    public static int packArgb(byte r, byte g, byte b, byte a) {
        return color.ColorConverter.packArgb(r, g, b, a);
    }

    public static void unpackRgb(int rgb, byte[] r, byte[] g, byte[] b) {
        color.ColorConverter.unpackRgb(rgb, r, g, b);
    }

    public static void splitArgb(int argb, byte[] r, byte[] g, byte[] b, byte[] a) {
        color.ColorConverter.splitArgb(argb, r, g, b, a);
    }

    public static void rgbToHsl(byte r, byte g, byte b, double[] h, double[] s, double[] l) {
        color.ColorConverter.rgbToHsl(r, g, b, h, s, l);
    }

    public static void hslToRgb(double h, double s, double l, byte[] r, byte[] g, byte[] b) {
        color.ColorConverter.hslToRgb(h, s, l, r, g, b);
    }

    public static void cmykToRgb(byte c, byte m, byte y, byte k, byte[] r, byte[] g, byte[] b) {
        color.ColorConverter.cmykToRgb(c, m, y, k, r, g, b);
    }

    public static void rgbToCmyk(byte r, byte g, byte b, byte[] c, byte[] m, byte[] y, byte[] k) {
        color.ColorConverter.rgbToCmyk(r, g, b, c, m, y, k);
    }

    public static void rgbToXyz(int r, int g, int b, double[] x, double[] y, double[] z, int ill) {
        color.ColorConverter.rgbToXyz(r, g, b, x, y, z, ill);
    }

    public static void xyzToRgb(double x, double y, double z, byte[] r, byte[] g, byte[] b) {
        color.ColorConverter.xyzToRgb(x, y, z, r, g, b);
    }

    /**
     * XYZ to byte Lab, white point 1.
     */
    public static void xyzToLab(double x, double y, double z, byte[] l, byte[] a, byte[] b) {
        color.ColorConverter.labToRgb(x, y, z, l, a, b);
    }

    /**
     * Byte Lab to XYZ with the default white point; the inverse of xyzToLab. Example: L byte 255
     * is L 100, a byte 128 is a 0.
     */
    public static void labToXyzDefault(int l, int a, int b, double[] x, double[] y, double[] z) {
        color.ColorConverter.labToXyzDefault(l * 100.0 / 255.0, a - 128, b - 128, x, y, z);
    }
}
