package app.imaging.sdk.core.engine.formats.color;

import app.pattern.stream.StreamSource;

/**
 * Supplies the colour profiles a decoder converts with. The decoder asks on every call, so a
 * profile changed on the image later still reaches it.
 */
public interface ColorProfileProvider {
	StreamSource getRgbColorProfile();

	StreamSource getCmykColorProfile();

	boolean isUseDefaultColorProfile();
}
