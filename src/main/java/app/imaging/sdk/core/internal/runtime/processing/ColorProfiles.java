package app.imaging.sdk.core.internal.runtime.processing;

import app.geom2.IccProfiles;
import app.pattern.stream.StreamSource;

/**
 * The profiles a JPEG is written with when the options name none: sRGB for RGB data and SWOP for
 * CMYK data. Each is loaded once and shared, so users lock it through ProfileCache.
 */
public final class ColorProfiles
{
	private static StreamSource defaultRgb;
	private static StreamSource defaultCmyk;

	private ColorProfiles()
	{
	}

	public static synchronized StreamSource getDefaultRgb()
	{
		if (defaultRgb == null)
			defaultRgb = new StreamSource(IccProfiles.loadCmyk().getStream());
		return defaultRgb;
	}

	public static synchronized StreamSource getDefaultCmyk()
	{
		if (defaultCmyk == null)
			defaultCmyk = new StreamSource(IccProfiles.loadRswop().getStream());
		return defaultCmyk;
	}
}
