package app.render.model;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;

/**
 * Base of images whose content is kept as drawing records rather than pixels.
 *
 */
public abstract class VectorImage extends BaseImage
{
	protected VectorImage()
	{
		super();
	}

	/**
	 * Routes the unsupported-format message through {@link #getOptionsErrorMessage}, so
	 * subclasses can extend it.
	 */
	@Override
	protected String describeUnsupported(AbstractImageOptions options)
	{
		return getOptionsErrorMessage(options);
	}

	/**
	 * Message given when the image cannot be saved with the options.
	 */
	protected String getOptionsErrorMessage(AbstractImageOptions options)
	{
		return super.describeUnsupported(options);
	}
}
