/*
 * Export handler for ChunkBase images: any other image is rejected with a FormatException before
 * anything else is done, and a matching image is flushed. The stream, options and area arguments
 * are not read.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.imaging.engine.core.internal.impl.metafile.ChunkBase;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import app.codec.exception.FormatException;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;

final class MetaImageExportHandler extends ExporterBase
{
	@Override
	public final void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions optionsBase, IntRectangle imageArea)
	{
		ChunkBase wmfImage = TypeUtil.cast(image, ChunkBase.class);
		if (wmfImage == null)
		{
			throw new FormatException("Source image is not equal MetaImage");
		}
		wmfImage.flush();
		// Always fails with a NullPointerException.
		throw null;
	}
}
