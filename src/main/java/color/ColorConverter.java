/*
 * Static conversions between packed ARGB integers, byte RGB channels, CMYK, HSL, CIE XYZ and Lab.
 * Most methods return their results through one-element arrays by writing index 0, so callers must
 * pass arrays of length at least one. The XYZ and Lab routes look up white points and matrices in
 * ColorSpaceConstants by an integer id, and labToRgb, xyzToRgb and labToXyzDefault pass 1. Byte
 * outputs are scaled to 0..255 and rounded half-even through Maths and TypeUtil. The CMYK byte
 * methods build on rgbToCmykRaw, and the ARGB variants first unpack their input with splitArgb.
 */
package color;

import app.arrays.dynamic.Maths;
import app.dex.util.access.TypeUtil;

public final class ColorConverter {
	/**
	 * Delegates with white point id 1; see labToRgbWithSpace for how the channels are derived.
	 */
	public static void labToRgb(double l, double a, double b, byte[] r, byte[] g, byte[] bl) {
		ColorConverter.labToRgbWithSpace(l, a, b, r, g, bl, 1);
	}
	
	/**
	 * Maps a gamma-encoded channel in 0..1 to linear light: a straight division at or below the
	 * threshold, and a power curve with exponent 2.4 above it. Example: 1.0 takes the power
	 * branch, giving (1.055/1.055)^2.4 = 1.0.
	 */
	private static double srgbToLinear(double c) {
		if (c <= 0.04045) {
			c /= 12.9232102;
		} else {
			c = Maths.power((c + 0.055) / 1.055, 2.4);
		}
		return c;
	}
	
	/**
	 * Each ink byte is read unsigned and scaled to 0..1, and each channel is 255 times the ink's
	 * remaining share times the key's remaining share. Example: C=0 and K=128 give R = 1 *
	 * (127/255) * 255 = 127.
	 */
	public static void cmykToRgb(byte c, byte m, byte y, byte k, byte[] r, byte[] g, byte[] bl) {
		double C = (c & 0xff) / 255.0;
		double M = (m & 0xff) / 255.0;
		double Y = (y & 0xff) / 255.0;
		double K = (k & 0xff) / 255.0;
		r[0] = TypeUtil.toByte(Maths.roundHalfEven((1 - C) * (1 - K) * 255));
		g[0] = TypeUtil.toByte(Maths.roundHalfEven((1 - M) * 255 * (1 - K)));
		bl[0] = TypeUtil.toByte(Maths.roundHalfEven((1 - Y) * (1 - K) * 255));
	}
	
	/**
	 * Alpha is forced to 0xFF, so the packed colour is opaque. For example, r=0x12, g=0x34, b=0x56
	 * packs to 0xFF123456, which is a negative int.
	 */
	public static int packRgb(byte r, byte g, byte b) {
		return ColorConverter.packArgb(r, g, b, (byte)0xFF);
	}

	/**
	 * Inverts the Lab transform. fy comes from L, and fx and fz are offset from it by a/500 and
	 * b/200. Each component uses the cube above its threshold and the linear segment otherwise,
	 * then is scaled by the white point for ill. Example: L=100, a=b=0 gives fx=fy=fz=1, so the
	 * result is the white point itself.
	 */
	public static void labToXyz(double l, double a, double b, double[] x, double[] y, double[] z, int ill) {
		double fy = (l + 16) / 116.0;
		double fx = a / 500 + fy;
		double fz = fy - b / 200;
		
		double[] wp = ColorSpaceConstants.getWhitePoint(ill);
		
		double xr = fx * fx * fx;
		double zr = fz * fz * fz;
		x[0] = wp[0] * ((xr > 0.008856)? xr : ((fx - 16.0 / 116.0) / 7.787));
		y[0] = wp[1] * ((l > 7.9996247999999985)? Maths.power(fy, 3) : (l/ 903.3));
		z[0] = wp[2] * ((zr > 0.008856)? zr : ((fz - 16.0 / 116.0) / 7.787));
	}

	/**
	 * Each byte is masked with 0xff so that sign extension of negative bytes cannot spill into the
	 * other channels; alpha lands in the top eight bits.
	 */
	public static int packArgb(byte r, byte g, byte b, byte a) {
		return ((r & 0xff) << 16) | ((a & 0xff) << 24)
				| ((g & 0xff) << 8) | (b & 0xff);
	}
	
	/**
	 * Casting to byte keeps only the low eight bits of each shifted value, so no masks are needed.
	 * For alpha, a signed shift would give the same byte after the cast.
	 */
	public static void splitArgb(int argb, byte[] r, byte[] g, byte[] b, byte[] a) {
		r[0] = (byte)(argb >> 16);
		g[0] = (byte)(argb >> 8);
		b[0] = (byte)argb;
		a[0] = (byte)(argb >>> 24);
	}

	/**
	 * Produces H in degrees and S and L in percent. Hue is measured from the channel holding the
	 * maximum, checked in the order red, blue, green, so ties resolve in that order. On the red
	 * branch, 6 is added when g<b to keep hue non-negative. Example: (255,0,0) gives L=0.5,
	 * S=1/(0.5*2)=1 and hue 0, so H=0, S=100, L=50.
	 */
	public static void rgbToHsl(byte ri, byte gi, byte bi, double[] h, double[] s, double[] l) {
		double r = (ri & 0xff) / 255.0;
		double g = (gi & 0xff) / 255.0;
		double b = (bi & 0xff) / 255.0;
		double min = Maths.minDouble(r, Maths.minDouble(g, b));
		double max = Maths.maxDouble(r, Maths.maxDouble(g, b));
		double delta = max - min;
		h[0] = 0;
		s[0] = 0;
		l[0] = 0;
		// Lightness is the midpoint of the extreme channels. When all three channels are equal,
		// delta is zero and hue and saturation stay zero, which also keeps the saturation division
		// from running with a zero denominator.
		l[0] = (min + max) / 2;
		if (delta == 0) {
			h[0] = 0;
			s[0] = 0;
		} else {
			if (l[0] <= 0.5) {
				s[0] = delta / (l[0] * 2);
			} else {
				s[0] = delta / (2 - l[0] * 2);
			}
			if (r == max) {
				h[0] = (g - b) / delta;
				if (g < b) h[0] += 6;
			} else if (b == max) {
				h[0] = (r - g) / delta + 4;
			} else if (g == max) {
				h[0] = (b - r) / delta + 2;
			}
		}
		// The sextant value times 60 gives degrees; for example, green as the maximum with b equal
		// to r yields 2, so 120.
		h[0] *= 60;
		s[0] *= 100;
		l[0] *= 100;
	}
	
	/**
	 * Scales the 0..1 results of rgbToCmykRaw to bytes with half-even rounding. White gives all
	 * four at 0. Black gives all four at 255, because of the near-black branch in rgbToCmykRaw.
	 */
	public static void rgbToCmyk(byte r, byte g, byte b, byte[] c, byte[] m, byte[] y, byte[] k) {
		double[] C = new double[]{0};
		double[] M = new double[]{0};
		double[] Y = new double[]{0};
		double[] K = new double[]{0};
		
		ColorConverter.rgbToCmykRaw(r, g, b, C, M, Y, K);
		C[0] *= 255;
		M[0] *= 255;
		Y[0] *= 255;
		K[0] *= 255;
		c[0] = TypeUtil.toByte(Maths.roundHalfEven(C[0]));
		m[0] = TypeUtil.toByte(Maths.roundHalfEven(M[0]));
		y[0] = TypeUtil.toByte(Maths.roundHalfEven(Y[0]));
		k[0] = TypeUtil.toByte(Maths.roundHalfEven(K[0]));
	}

	/**
	 * Uses white point id 1.
	 */
	public static void xyzToRgb(double x, double y, double z, byte[] r, byte[] g, byte[] b) {
		ColorConverter.xyzToRgbWithSpace(x, y, z, r, g, b, 1);
	}
	/*** Convert ARGB to inverted CMYK with alpha
	 * 
	 * @return [0][1][2][3][4] = [A][C][M][Y][K], with C, M, Y and K inverted
	 */
	public static byte[] argbToCmyka(int argb) {
		double[] c = new double[] { 0 };
		double[] m = new double[] { 0 };
		double[] y = new double[] { 0 };
		double[] k = new double[] { 0 };
		byte[] r = new byte[1], g = new byte[1], b = new byte[1];
		// The alpha byte from this split is discarded; alpha is taken directly from argb below.
		ColorConverter.splitArgb(argb, r, g, b, new byte[1]);
		rgbToCmykRaw(r[0], g[0], b[0], c, m, y, k);
		byte a = (byte)(argb >>> 24);
		// Each component is inverted to 1 - value before scaling, so no ink becomes 255; for
		// example, white yields 255 in all four slots.
		c[0] = 1 - c[0];
		m[0] = 1 - m[0];
		y[0] = 1 - y[0];
		k[0] = 1 - k[0];
		c[0] *= 255;
		m[0] *= 255;
		y[0] *= 255;
		k[0] *= 255;
		return new byte[] { 
				a,
				TypeUtil.toByte(Maths.roundHalfEven(c[0])), 
				TypeUtil.toByte(Maths.roundHalfEven(m[0])), 
				TypeUtil.toByte(Maths.roundHalfEven(y[0])), 
				TypeUtil.toByte(Maths.roundHalfEven(k[0])),
				};
	}

	/**
	 * K is one minus the brightest channel, and each ink is that channel's shortfall relative to
	 * 1-K. When K is within 0.00001 of 1, the divisor 1-K would be near zero, so the inks fall
	 * back to 1 minus each channel, which is 1 for exact black. Example: (255,128,0) gives K=0,
	 * C=0, M≈0.498, Y=1.
	 */
	public static void rgbToCmykRaw(byte ri, byte gi, byte bi, double[] c, double[] m, double[] y, double[] k) {
		double r = (ri & 0xff) / 255.0;
		double g = (gi & 0xff) / 255.0;
		double b = (bi & 0xff) / 255.0;
		k[0] = 1 - Maths.maxDouble(b, Maths.maxDouble(r, g));
		if (Maths.absDouble(k[0] - 1) < 0.00001) {
			c[0] = (1 - r);
			m[0] = (1 - g);
			y[0] = (1 - b);
		} else {
			c[0] = (1 - r - k[0]) / (1 - k[0]);
			m[0] = (1 - g - k[0]) / (1 - k[0]);
			y[0] = (1 - b - k[0]) / (1 - k[0]);
		}
	}

	/**
	 * Takes the channels as ints expected in 0..255. Each is linearised through srgbToLinear, then
	 * the 3x3 matrix for ill is applied and the result is scaled by 100. The matrix row selects
	 * the output component and the column selects the input channel.
	 */
	public static void rgbToXyz(int r, int g, int b, double[] x, double[] y, double[] z, int ill) {
		double[][] cs = ColorSpaceConstants.getRgbToXyz(ill);
		double R = r / 255.0;
		double G = g / 255.0;
		double B = b / 255.0;
		R = ColorConverter.srgbToLinear(R);
		G = ColorConverter.srgbToLinear(G);
		B = ColorConverter.srgbToLinear(B);
		x[0] = (100 * ((cs[0][0] * R) + (cs[0][1] * G) + (cs[0][2] * B)));
		y[0] = (100 * ((cs[1][0] * R) + (cs[1][1] * G) + (cs[1][2] * B)));
		z[0] = (100 * ((R * cs[2][0]) + (G * cs[2][1]) + (B * cs[2][2])));
	}

	/**
	 * Reverses rgbToXyz. It divides by 100, applies the inverse matrix for ill, and gamma-encodes
	 * each channel with a linear segment at or below the threshold and a 1/2.4 power above it.
	 * Each channel is then scaled and clamped before being narrowed to a byte.
	 */
	public static void xyzToRgbWithSpace(double xi, double yi, double zi, byte[] rf, byte[] gf, byte[] bf, int ill) {
		double x = xi / 100.0;
		double y = yi / 100.0;
		double z = zi / 100.0;
		double[][] cs = ColorSpaceConstants.getXyzToRgb(ill);
		double r = (cs[0][0] * x) + (cs[0][1] * y) + (cs[0][2] * z);
		double g = (cs[1][0] * x) + (cs[1][1] * y) + (cs[1][2] * z);
		double b = (cs[2][0] * x) + (cs[2][1] * y) + (cs[2][2] * z);
		r = ((r > 0.0031308) ? (1.055 * Maths.power(r, (1 / 2.4)) - 0.055)
				: 12.92 * r);
		g = ((g > 0.0031308) ? (1.055 * Maths.power(g, (1 / 2.4)) - 0.055)
				: 12.92 * g);
		b = ((b > 0.0031308) ? (1.055 * Maths.power(b, (1 / 2.4)) - 0.055)
				: 12.92 * b);
		int ir = TypeUtil.toInt(r*256), ig = TypeUtil.toInt(g*256), ib = TypeUtil.toInt(b*256);
		// Values below zero become 0, and values above 255 become (byte)-1, which reads as 255
		// unsigned. In-range values are cast directly, so 200 is stored as -56 and reads back as
		// 200 with & 0xff.
		if (ir < 0) rf[0] = (byte)0;
		else if (ir > 255) rf[0] = (byte)-1;
		else rf[0] = (byte)ir;

		if (ig < 0) gf[0] = (byte)0;
		else if (ig > 255) gf[0] = (byte)-1;
		else gf[0] = (byte)ig;

		if (ib < 0) bf[0] = (byte)0;
		else if (ib > 255) bf[0] = (byte)-1;
		else bf[0] = (byte)ib;
	}

	/**
	 * Normalises each component by the white point for ill and passes it through labTransform. L
	 * comes from Y alone, and a and b come from differences between components; L is floored at 0.
	 * Example: the white point itself gives ratios of 1 and transforms of 1, so L=100 and a=b=0.
	 */
	public static void xyzToLab(double x, double y, double z, double[] l, double[] a, double[] b, int ill) {
		double[] wp = ColorSpaceConstants.getWhitePoint(ill);
		double xr = x / wp[0];
		double yr = y / wp[1];
		double zr = z / wp[2];
		xr = ColorConverter.labTransform(xr);
		yr = ColorConverter.labTransform(yr);
		zr = ColorConverter.labTransform(zr);
		l[0] = Maths.maxDouble(0, 116 * yr - 16);
		a[0] = 500 * (xr - yr);
		b[0] = 200 * (yr - zr);
	}
	/*** Convert ARGB to CMYK
	 * 
	 * @return [0][1][2][3] = [C][M][Y][K]
	 */
	public static byte[] argbToCmyk(int argb) {
		double[] c = new double[] { 0 };
		double[] m = new double[] { 0 };
		double[] y = new double[] { 0 };
		double[] k = new double[] { 0 };
		byte[] r = new byte[1], g = new byte[1], b = new byte[1];
		ColorConverter.splitArgb(argb, r, g, b, new byte[1]);
		rgbToCmykRaw(r[0], g[0], b[0], c, m, y, k);
		c[0] *= 255;
		m[0] *= 255;
		y[0] *= 255;
		k[0] *= 255;
		return new byte[] { 
				TypeUtil.toByte(Maths.roundHalfEven(c[0])), 
				TypeUtil.toByte(Maths.roundHalfEven(m[0])), 
				TypeUtil.toByte(Maths.roundHalfEven(y[0])), 
				TypeUtil.toByte(Maths.roundHalfEven(k[0]))
				};
	}

	/**
	 * Takes C, M, Y and K as percentages rather than bytes. Example: C=0 and K=50 give R = 1 * 255
	 * * 0.5 = 127.5, which rounds half-even to 128.
	 */
	public static void cmykToRgbScaled(double c, double m, double y, double k, byte[] r, byte[] g, byte[] b) {
		k /= 100.0;
		r[0] = TypeUtil.toByte(Maths.roundHalfEven((1 - (c / 100.0)) * 255 * (1 - k)));
		g[0] = TypeUtil.toByte(Maths.roundHalfEven((1 - (m / 100.0)) * 255 * (1 - k)));
		b[0] = TypeUtil.toByte(Maths.roundHalfEven((1 - (y / 100.0)) * 255 * (1 - k)));
	}
	
	
	/**
	 * Works like splitArgb without the alpha byte; bits above 23 are ignored.
	 */
	public static void unpackRgb(int rgb, byte[] r, byte[] g, byte[] b) {
		r[0] = (byte)(rgb >> 16);
		g[0] = (byte)(rgb >> 8);
		b[0] = (byte)rgb;
	}

	/**
	 * Returns the cube root above the threshold and a linear ramp at or below it. Example: v=0
	 * gives 16/116, so L = 116 * 16/116 - 16 = 0.
	 */
	private static double labTransform(double v) {
		final double lab_e = 0.008856;
		final double lab_kl = 903.3;
		if (v > lab_e) {
			return Maths.power(v, (1.0/3.0));
		} else {
			return ((lab_kl * v) + 16.0) / 116.0;
		}
	}

	// Converts the input to Lab and scales L, a and b into the byte range.
	public static void labToRgbWithSpace(double l, double a, double b, byte[] r, byte[] g, byte[] bl, int whitePointId) {
		double[] x = new double[] { 0 }, y = new double[] { 0 }, z = new double[] { 0 };
		ColorConverter.xyzToLab(l, a, b, x, y, z, whitePointId);
		// The results of xyzToLab overwrite the incoming l, a and b arguments.
		l = x[0]; a = y[0]; b = z[0];
		// L in 0..100 maps onto 0..255, and a and b are shifted up by 128. Each value is clamped
		// to 0..255 before rounding; for example, L=50 gives 127.5, which rounds to 128, and a=-10
		// gives 118.
		double g_r = l / 100 * 255;
		double g_g = a + 128;
		double g_b =  b + 128;
		
		r[0] = TypeUtil.toByte(Maths.roundHalfEven(Maths.minDouble(255,Maths.maxDouble(0,g_r))));
		g[0] = TypeUtil.toByte(Maths.roundHalfEven(Maths.minDouble(255,Maths.maxDouble(0,g_g))));
		bl[0] = TypeUtil.toByte(Maths.roundHalfEven(Maths.minDouble(255,Maths.maxDouble(0,g_b))));
	}

	/**
	 * Takes H in degrees and S and L in percent, the units rgbToHsl produces. temp1 and temp2 are
	 * the upper and lower bounds of the channel range. Each channel's hue, offset by +1/3, 0 and
	 * -1/3, is wrapped into 0..1 once, then mapped piecewise: rising ramp, plateau at temp1,
	 * falling ramp, floor at temp2. Example: H=0, S=100, L=50 gives red on the plateau (1) and
	 * green and blue at 0, so (255,0,0).
	 */
	public static void hslToRgb(double h, double s, double l, byte[] r, byte[] g,
			byte[] b) {
		double R, G, B;
		h /= 360;
		s /= 100;
		l /= 100;
		double temp1 = (l < 0.5) ? (l * (1 + s)) : (l + s - (l * s));
		double temp2 = (2 * l) - temp1;

		double[] temp3 = new double[]{h + (1/3.0), h, h - (1.0/3.0)};

		for (int i = 0; i < 3; ++i) {
			if (temp3[i] < 0) temp3[i] += 1;
			if (temp3[i] > 1) temp3[i] -= 1;
			if (temp3[i] < (1.0/6.0)) {
				temp3[i] = temp2 + ((temp1 - temp2) * 6.0 * temp3[i]);
			} else if (temp3[i] >= (1.0/6.0) && temp3[i] < 0.5) {
				temp3[i] = temp1;
			} else if (temp3[i] >= 0.5 && temp3[i] < (2.0/3.0)) {
				temp3[i] = temp2 + ((temp1 - temp2) * ((2.0/3.0) - temp3[i]) * 6.0);
			} else {
				temp3[i] = temp2;
			}
		}

		R = temp3[0];
		G = temp3[1];
		B = temp3[2];

		R *= 255;
		G *= 255;
		B *= 255;

		r[0] = TypeUtil.toByte(Maths.roundHalfEven(R));
		g[0] = TypeUtil.toByte(Maths.roundHalfEven(G));
		b[0] = TypeUtil.toByte(Maths.roundHalfEven(B));
	}

	/**
	 * Returns the same values as rgbToCmykRaw, scaled to 0..100 without rounding.
	 */
	public static void rgbToCmykPercent(byte ri, byte gi, byte bi, double[] c, double[] m, double[] y, double[] k) {
		ColorConverter.rgbToCmykRaw(ri, gi, bi, c, m, y, k);
		k[0] *= 100;
		c[0] *= 100;
		m[0] *= 100;
		y[0] *= 100;
	}
	/**
	 * Uses white point id 1.
	 */
	public static void labToXyzDefault(double l, double a, double b, double[] x, double[] y, double[] z) {
		ColorConverter.labToXyz(l, a, b, x, y, z, 1);
	}
}
