package app.crypto.model;

/**
 * Base type for boxes such as MediaHeaderBox and ConfigBox; adds no state.
 */
public abstract class AbstractBox extends Shape3
{
	public AbstractBox()
	{
	}
}
