/*
 * Image reader that hands every query and every decode to the platform's GIF reader from ImageIO,
 * which decoder looks up lazily. Each public method goes through decoder, which refuses work after
 * dispose or without input, and which passes this reader's input and flags to the delegate on
 * every call. read also remembers the last image index it decoded.
 */
package pdf.imageio;

import app.io.streams.AsyncStream;
import app.mapping.GenericList;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

public class PdfImageReader extends ImageReader
{
	private AsyncStream outline = null;
	private boolean initialized = false;
	private GenericList<?> pages = new GenericList<>();
	private int currentPage = 0;
	private boolean closed = false;
	private Map<Integer, Integer> pageIndexMap = new HashMap<Integer, Integer>();	


	public PdfImageReader(ImageReaderSpi owner)
	{
		super(owner);	
	}

	/**
	 * The platform's GIF reader does the decoding; it is looked up on first use and gets the same
	 * input as this reader.
	 */
	private ImageReader decoder() throws IOException
	{
		// The disposed check comes first, so a reader disposed before any use still fails here
		// instead of looking up a decoder.
		if (closed)
		{
			throw new IIOException("The reader has been disposed.");
		}
		if (!initialized)
		{
			Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
			if (!readers.hasNext())
			{
				throw new IIOException("No GIF decoder is available.");
			}
			delegate = readers.next();
			initialized = true;
		}
		// Input is checked on every call and handed over again with this reader's seekForwardOnly
		// and ignoreMetadata, so the delegate follows any later setInput on this reader.
		if (getInput() == null)
		{
			throw new IllegalStateException("Input not set.");
		}
		delegate.setInput(getInput(), seekForwardOnly, ignoreMetadata);
		return delegate;
	}

	@Override
	public int getNumImages(boolean allowSearch) throws IOException
	{
		return decoder().getNumImages(allowSearch);
	}

	@Override
	public int getWidth(int imageIndex) throws IOException
	{
		return decoder().getWidth(imageIndex);
	}

	@Override
	public int getHeight(int imageIndex) throws IOException
	{
		return decoder().getHeight(imageIndex);
	}

	@Override
	public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException
	{
		return decoder().getImageTypes(imageIndex);
	}

	@Override
	public IIOMetadata getStreamMetadata() throws IOException
	{
		return decoder().getStreamMetadata();
	}

	@Override
	public IIOMetadata getImageMetadata(int imageIndex) throws IOException
	{
		return decoder().getImageMetadata(imageIndex);
	}

	@Override
	public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException
	{
		BufferedImage image = decoder().read(imageIndex, param);
		// Recorded only after a successful decode, since an exception from read skips this line.
		currentPage = imageIndex;
		return image;
	}

	@Override
	public void dispose()
	{
		// delegate is null if no call ever reached decoder, so nothing is disposed then; closed is
		// set either way.
		if (delegate != null)
		{
			delegate.dispose();
		}
		closed = true;
	}

	private ImageReader delegate;
}
