package app.imaging.sdk.core.model;

import flags.FlagSet;

/**
 * The colour types a JPEG image can be requested in, by the index the JPEG options carry.
 */
public final class JpegColorType extends FlagSet {
	public static final int GRAYSCALE = 0;
	public static final int YCBCR = 1;
	public static final int CMYK = 2;
	public static final int YCCK = 3;
	public static final int RGB = 4;

	private JpegColorType() {
	}

	static {
		FlagSet.register(new FlagSet.LongFlag(JpegColorType.class, Integer.class) {
			{
				putValue("Grayscale", GRAYSCALE);
				putValue("YCbCr", YCBCR);
				putValue("Cmyk", CMYK);
				putValue("Ycck", YCCK);
				putValue("Rgb", RGB);
			}
		});
	}
}
