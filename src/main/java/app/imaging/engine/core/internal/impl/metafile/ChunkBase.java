package app.imaging.engine.core.internal.impl.metafile;

import lib.common.geometry.BaseImage;

/**
 * An image held as metafile records. flush writes the records still pending to the image's
 * source before the image is exported.
 */
public abstract class ChunkBase extends BaseImage
{
	protected ChunkBase()
	{
	}

	public abstract void flush();
}
