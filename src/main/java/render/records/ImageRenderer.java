package render.records;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.util.HashMap;

import app.errors.ParseError;
import lib.common.geometry.BaseImage;
import app.io.streams.AsyncStream;

/**
 * Base class of vector images that are drawn through a Graphics2D and can be
 * rendered to raster images.
 */
public abstract class ImageRenderer extends BaseImage implements Cloneable
{
	static RenderingHints.Key KEY = new HintKey(3, "");

	Rectangle2D.Float bounds;
	private java.awt.RenderingHints hints = null;
	TextStyle[] elements = null;
	GdiGraphics2D parent = null;
	int[] lookup = null;
	private int depth = 0;
	/**
	 * Pixel cap for getLimitedImage. Larger images are scaled down to about this many pixels.
	 */
	int maxPixels = 10000000;

	ImageRenderer()
	{
		this.hints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		this.hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR);

		if(System.getProperty( "os.name" ).toLowerCase().indexOf( "win" ) >= 0)
		{
			this.hints.put(hints.KEY_TEXT_LCD_CONTRAST, 150);
		}
		else
		{
			this.hints.put(hints.KEY_TEXT_LCD_CONTRAST, 140);
		}
	}
	/**
	 * Renders the image into a new ARGB image of the given size.
	 *
	 * @param width
	 *            target width
	 * @param height
	 *            target height
	 * @param ctx
	 *            additional rendering hints, may be null
	 * @param transform
	 *            transform applied while drawing
	 * @return the rendered image, or null if drawing failed
	 */
	private RenderedImage renderToImage(int width, int height, RenderingHints ctx, AffineTransform transform)
	{
		// Instance hints go in first, so caller hints win on equal keys.
		RenderingHints defaultHints = new RenderingHints(new HashMap<RenderingHints.Key, Object>());

		if (this.hints != null)
			defaultHints.add(this.hints);
		if (ctx != null)
			defaultHints.add(ctx);
		
		BufferedImage aai = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = aai.createGraphics();
		g2d.addRenderingHints(defaultHints);
		
		try
		{
			// clear temp buffer
			Composite composite = g2d.getComposite();
			g2d.setComposite(AlphaComposite.Clear);
			// The fill reaches one pixel past every edge.
			g2d.fillRect(-1, -1, width + 2, height + 2);
			g2d.setComposite(composite);
			
			paint(g2d, transform);

			return aai;
		}
		catch (ParseError e)
		{
			// Drawing errors are swallowed, and the caller gets null instead of an exception.
			return null;
		}
	}

	@Override
	public boolean isReadOnly()
	{
		return true;
	}

	public final RenderingHints getHints()
	{
		return hints;
	}

	@Override
	public void write(AsyncStream graphics)
	{
		ensureNotDisposed();
		playRecord(graphics);
	}

	/**
	 * Writes the image's records to the stream; the metafile classes override it.
	 */
	protected void playRecord(AsyncStream out)
	{
		this.write(out);
	}

	@Override
	protected void writeContent(AsyncStream out)
	{
		playRecord(out);
	}

	/**
	 * Draws vector image on specified target output device context.
	 *
	 * This method MUST be overrided by descendant classes.
	 *
	 * @param drw
	 * @param xform
	 * @throws ParseError 
	 */
	public abstract void paint(Graphics2D drw, AffineTransform xform) throws ParseError;

	@Override
	public void resizeInternal(int matrixSubType, int timeInMiliseconds, int i3)
	{
		throw new UnsupportedOperationException("This method is not applicable for this implementation.");
	}

	@Override
	public int getFrameCount()
	{
		throw new UnsupportedOperationException("This method is not applicable for this implementation.");
	}

	@Override
	public Object clone()
	{
		ImageRenderer copy = null;

		try
		{
			copy = (ImageRenderer) (super.clone());
		}
		catch (CloneNotSupportedException e)
		{
			// No use.
		}

		if (this.hints != null)
			copy.hints = (java.awt.RenderingHints) copy.hints.clone();

		return copy;
	}
	
	@Override
	public int getHeight()
	{
		return Math.round(this.bounds.height);
	}

	@Override
	public int getWidth()
	{
		return Math.round(this.bounds.width);
	}

	@Override
	public void flushPending()
	{
		throw new UnsupportedOperationException("This method is not applicable for this implementation.");
	}

	public final RenderedImage getScaledImage(int newWidth, int newHeight, RenderingHints context)
	{
		// A zero side is derived from the aspect ratio: width 200 on a 400x300 image gives height
		// 150.
		if (newWidth == 0 && newHeight == 0)
			throw new IllegalArgumentException("width and height cannot be zero both");

		if (newWidth == 0)
			newWidth = Math.round(newHeight * ((float) getWidth() / getHeight()));

		if (newHeight == 0)
			newHeight = Math.round(newWidth * ((float) getHeight() / getWidth()));

		AffineTransform scaleTransform = AffineTransform.getScaleInstance((double) newWidth / (double) getWidth(),
			(double) newHeight / (double) getHeight());
		// Moves the bounds origin to 0,0 before the scale applies.
		scaleTransform.translate(-this.bounds.x, -this.bounds.y);

		return renderToImage(newWidth, newHeight, context, scaleTransform);
	}

	/**
	 * The image at its own size, capped like {@link #getLimitedImage()}.
	 */
	public final RenderedImage getImage()
	{
		return getLimitedImage();
	}

	public final RenderedImage getLimitedImage()
	{
		int width = getWidth();
		int height = getHeight();
		float tx = -this.bounds.x;
		float ty = -this.bounds.y;
		// Multiplied as doubles so the product of two ints cannot overflow.
		double scale = width * (double) height;
		float scaleFactor = 1f;

		if (!(scale == 0.0))
		{
			// Sets the cap to 214748364, and it stays on the instance for later calls.
			if (scale > 214748364)
				this.maxPixels = 214748364;

			if (scale < 0.0)
				scaleFactor = (float) Math.sqrt(0.0 / scale);
			else if (scale > this.maxPixels)
				scaleFactor = (float) Math.sqrt(this.maxPixels / scale);
		}

		AffineTransform ati = AffineTransform.getScaleInstance(scaleFactor, scaleFactor);
		ati.translate(tx, ty);

		return renderToImage(Math.round(width * scaleFactor), Math.round(height * scaleFactor), null, ati);
	}
}
