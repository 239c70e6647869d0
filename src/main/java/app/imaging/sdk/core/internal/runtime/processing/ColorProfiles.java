package app.imaging.sdk.core.internal.runtime.processing;

import app.geom2.IccProfiles;
import app.pattern.stream.StreamSource;

/**
 * The profiles a JPEG is written with when the options name none: sRGB for RGB data and SWOP for
 * CMYK data. Each call opens a stream of its own, so writers never share a read position.
 */
public final class ColorProfiles
{
	private ColorProfiles()
	{
	}

	public static StreamSource getDefaultRgb()
	{
		return new StreamSource(IccProfiles.loadCmyk().getStream());
	}

	public static StreamSource getDefaultCmyk()
	{
		return new StreamSource(IccProfiles.loadRswop().getStream());
	}
}
