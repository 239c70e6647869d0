package app.imaging.core.lib.internal.common.processing;

/** Something whose brightness can be set, such as an image adjuster. */
public abstract class BrightnessHandler
{
	public abstract void setBrightness(int value);
}
