package lib.common.geometry;

/**
 * Exports an image: creates the encoder context and applies the options to an image.
 */
public abstract interface PaintHandler
{
	Encoder createContext();

	boolean apply(BaseImage produce, AbstractImageOptions parameter);
}
