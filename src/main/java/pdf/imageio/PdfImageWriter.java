/*
 * Image writer that passes encoding to the platform's GIF writer, which ImageIO supplies the first
 * time write needs it. write checks that output is set, points the delegate at this writer's
 * output and lets the delegate encode. The metadata methods forward only after that lookup has
 * happened.
 */
package pdf.imageio;

import app.io.streams.AsyncStream;

import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageWriterSpi;

public class PdfImageWriter extends ImageWriter
{
	private AsyncStream outline = null;
	private boolean open = false;	
	private boolean dirty = false;

	
	public PdfImageWriter(ImageWriterSpi originatingProvider)
	{
		super(originatingProvider);
	}

	/**
	 * The platform's GIF writer does the encoding; it is looked up on first use and writes to this
	 * writer's output.
	 */
	private ImageWriter encoder() throws IOException
	{
		if (!open)
		{
			Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("gif");
			if (!writers.hasNext())
			{
				throw new IIOException("No GIF encoder is available.");
			}
			delegate = writers.next();
			open = true;
		}
		return delegate;
	}

	@Override
	public void write(IIOMetadata streamMetadata, IIOImage image, ImageWriteParam param) throws IOException
	{
		if (getOutput() == null)
		{
			throw new IllegalStateException("Output not set.");
		}
		ImageWriter writer = encoder();
		writer.setOutput(getOutput());
		// dirty is true only while the delegate writes; if write throws, it stays true.
		dirty = true;
		writer.write(streamMetadata, image, param);
		dirty = false;
	}

	@Override
	public IIOMetadata getDefaultStreamMetadata(ImageWriteParam param)
	{
		// Until the first write looks up the delegate, this method and the three below return
		// null.
		return delegate == null ? null : delegate.getDefaultStreamMetadata(param);
	}

	@Override
	public IIOMetadata getDefaultImageMetadata(ImageTypeSpecifier imageType, ImageWriteParam param)
	{
		return delegate == null ? null : delegate.getDefaultImageMetadata(imageType, param);
	}

	@Override
	public IIOMetadata convertStreamMetadata(IIOMetadata inData, ImageWriteParam param)
	{
		return delegate == null ? null : delegate.convertStreamMetadata(inData, param);
	}

	@Override
	public IIOMetadata convertImageMetadata(IIOMetadata inData, ImageTypeSpecifier imageType, ImageWriteParam param)
	{
		return delegate == null ? null : delegate.convertImageMetadata(inData, imageType, param);
	}

	private ImageWriter delegate;
}
