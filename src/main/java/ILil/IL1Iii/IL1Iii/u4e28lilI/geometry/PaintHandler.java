package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

/**
 * Implementers also supply every member declared by TimeSource.
 */
public abstract interface PaintHandler extends TimeSource
{
	Encoder createContext();

	boolean apply(BaseImage produce, AbstractImageOptions parameter);
}
