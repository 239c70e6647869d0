package app.graphics.geometry;

public final class PaintDefaults
{
	/**
	 * Gets the default paint to use.
	 */
	public static TransformedPaint getDefaultPaint()
	{
		if (fallbackPaint == null)
		{
			fallbackPaint = new SolidBrush(ArgbColor.systemMenu().copy());
		}
		return fallbackPaint;
	}
	
	/**
	 * Gets the fallback paint to use.
	 */
	public static TransformedPaint getFallbackPaint()
	{
		if (defaultPaint == null)
		{
			defaultPaint = new SolidBrush(ArgbColor.systemText().copy());
		}
		return defaultPaint;
	}
	
	private static SolidBrush defaultPaint;
	
	private static SolidBrush fallbackPaint;
	
}
