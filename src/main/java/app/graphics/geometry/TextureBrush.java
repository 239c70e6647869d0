package app.graphics.geometry;

import java.awt.Paint;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.exceptions.InsufficientMemoryException;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.WrapMode;
import app.dex.patch.context.ImageCropper;
import app.imaging.units.HeaderInfo;
import app.messages.EnumArgumentException;
import flags.FlagSet;
import image.frame.DrawParams;
import image.frame.FrameDimension;
import image.frame.ImageFormat;
import image.frame.ImageFrame;
import image.frame.MetafileImage;

/**
 * Paints an area with a repeated image.
 */
public final class TextureBrush extends TransformedPaint
{
	/**
	 * The image to use for painting.
	 */
	private Blending	image		= null;

	/**
	 * The cached Java2D TexturePaint. This cannot be treated
	 * as constant because image adjustments modify the image
	 * data directly.
	 */
	private TexturePaint		cachedPaint;

	/**
	 * The wrap mode.
	 */
	private int					wrapMode;

	/**
	 * The sub-rectangle of the image that this class will use.
	 * If the image is a metafile, this is measured on the
	 * rasterized version of that metafile.
	 */
	private final FloatRectangle bounds		= new FloatRectangle();

	/**
	 * The image adjustments. This cannot be treated as constant
	 * because image adjustments modify the image
	 * data directly.
	 */
	private DrawParams			adjustments	= null;

	/**
	 * The saved opacity value. This is ignored because
	 * TextureBrush does not support opacity.
	 */
	private int					opacity		= 0;

	/**
	 * The saved image colouring mode of the GraphicsContext.
	 */
	private int					colorMode	= 3;

	/**
	 * The saved contrast level from the GraphicsContext.
	 */
	private int					contrast	= 0;

	/**
	 * The saved brightness level from the GraphicsContext.
	 */
	private int					brightness	= 0;

	/**
	 * The saved hue level from the GraphicsContext.
	 */
	private int					hue			= 0;

	/**
	 * The saved saturation level from the GraphicsContext.
	 */
	private int					saturation	= 0;

	/**
	 * Constructor. Defaults to using the entire image.
	 * 
	 * @param image the image to use for painting
	 * @param wrapMode the wrap mode
	 * @exception ArgumentNullException if image is null
	 * @exception EnumArgumentException if wrapMode is an
	 *            invalid enumeration value
	 */
	public TextureBrush(Blending image, int wrapMode)
	{
		this(image, wrapMode, boundsOf(image));
	}

	/**
	 * Constructor.
	 * 
	 * @param image the image to use for painting
	 * @param wrapMode the wrap mode
	 * @param bounds the sub-rectangle of the image to use
	 * @exception ArgumentNullException if image or bounds are null
	 * @exception InsufficientMemoryException if the bounds are empty
	 *            or do not fall entirely within the bounds of the
	 *            image
	 * @exception EnumArgumentException if wrapMode is an
	 *            invalid enumeration value
	 */
	public TextureBrush(Blending image, int wrapMode, FloatRectangle bounds)
	{
		this(image, wrapMode, bounds, null, true);
	}

	/**
	 * Constructor.
	 * 
	 * @param image the image to use for painting
	 * @param wrapMode the wrap mode
	 * @param bounds the sub-rectangle of the image to use for
	 *        painting. Note that the rectangle must be within the
	 *        bounds of the image.
	 * @param adjustments adjustments to apply to the result
	 * @param useRegion Uses the <code>bounds</code> to crop a bitmap <code>image</code>, if this argument is <code>true</code>.
	 * @exception ArgumentNullException if image or bounds are null
	 * @exception InsufficientMemoryException if the bounds are empty
	 *            or do not fall entirely within the bounds of the
	 *            image
	 * @exception EnumArgumentException if wrapMode is an
	 *            invalid enumeration value
	 */
	private TextureBrush(Blending image, int wrapMode, FloatRectangle bounds, DrawParams adjustments, boolean useRegion)
	{
		super();
		if(image == null)
			throw(new ArgumentNullException("image"));
		if(bounds == null)
			throw(new ArgumentNullException("image"));
		// For a metafile, boundsOf measures the rasterized frame, so the check uses the same pixel
		// space as the crop below.
		if(bounds.isEmpty() || !boundsOf(image).containsRect(bounds))
			throw(new InsufficientMemoryException("Out of memory"));
		if(!FlagSet.containsFlag(WrapMode.class, wrapMode))
			throw(new EnumArgumentException("wrapMode"));
		// All checks run before any state is stored or any image is copied.
		bounds.copyInto(this.bounds);
		if(image instanceof Bitmap2)
			this.image = useRegion ? ((Bitmap2) image).copyRegion(IntRectangle.fromRectangle2DSnapped(bounds)) : image;
		else if(image instanceof MetafileImage)
		{
			// Rasterize the metafile and keep only the requested bounds
			var metafile = (MetafileImage) image;
			// Bounds are snapped to whole pixels before cropping the rasterized frame.
			var inBounds = IntRectangle.fromRectangle2DSnapped(bounds);
			var tempfile = ImageCropper.crop((BufferedImage) metafile.getFrame().asImage(), inBounds.getX(), inBounds.getY(), inBounds.getWidth(), inBounds.getHeight());
			var frmFile = new ImageFrame(tempfile, null, ImageFormat.defaultFormat(), HeaderInfo.getDefaultDpi(), HeaderInfo.getDefaultDpi(), FrameDimension.defaultDimension());
			this.image = new Bitmap2(frmFile);
		}
		else
			throw(new IllegalArgumentException("Image neither Bitmap nor Metafile"));
		this.wrapMode = wrapMode;
		this.adjustments = adjustments;
	}

	/**
	 * Constructor with image adjustments.
	 * 
	 * @param image the image to use for painting
	 * @param bounds the sub-rectangle of the image to use for
	 *        painting
	 * @param adjustments adjustments to apply to the result
	 * @exception ArgumentNullException if image is null
	 * @exception InsufficientMemoryException if the bounds are empty
	 *            or do not fall entirely within the bounds of the
	 *            image
	 */
	public TextureBrush(Blending image, FloatRectangle bounds, DrawParams adjustments)
	{
		// Wrap mode 4 is used when adjustments are given, otherwise 0. The bounds are passed on as
		// a copy.
		this(image, adjustments != null ? 4 : 0, bounds.copyRect(), adjustments, true);
	}

	/**
	 * Checks if the object has been disposed, and throws an
	 * exception if it has.
	 * 
	 * @exception ArgumentRangeException if this object has been
	 *            disposed.
	 */
	private void checkNotDisposed()
	{
		// A sealed brush counts as disposed.
		if(isSealed())
			throw new ArgumentRangeException("TextureBrush object already disposed.");
	}

	/**
	 * Builds a bitmap that holds the image together with its
	 * mirrored copies for the given wrap mode.
	 * 
	 * @param image the image to tile
	 * @param wrapMode the wrap mode
	 * @param bounds the part of the image to tile
	 * @return the resulting bitmap image, or the image itself
	 *         for modes that need no mirrored copies
	 */
	public static Blending tileImage(Blending image, int wrapMode, FloatRectangle bounds)
	{
		var temp = image;
		// The bounds are truncated to whole pixels, so a width of 10.7 becomes 10.
		var w = (int) bounds.getWidth();
		var h = (int) bounds.getHeight();
		switch(wrapMode)
		{
			// Mode 3 mirrors in both directions. For 10x6 bounds the result is 20x12: the original
			// top left, a horizontal mirror top right, a vertical mirror bottom left, and both
			// bottom right. A dimension of 1 is not doubled or mirrored.
			case 3:
				if(w != 1)
					w <<= 1;
				if(h != 1)
					h <<= 1;
				temp = new Bitmap2(w, h, true);
				var gc = GraphicsContext.forImage(temp);
				gc.drawImage(image, 0, 0);
				if(w != 1)
					gc.drawTransformed(image, new AffineMatrix(-1.0f, 0.0f, 0.0f, 1.0f, w, 0.0f));
				if(h != 1)
					gc.drawTransformed(image, new AffineMatrix(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, h));
				if(w != 1 && h != 1)
					gc.drawTransformed(image, new AffineMatrix(-1.0f, 0.0f, 0.0f, -1.0f, w, h));
				break;
			// Mode 1 mirrors only horizontally and mode 2 only vertically. Any other mode returns
			// the image unchanged.
			case 1:
				if(w != 1)
					w <<= 1;
				temp = new Bitmap2(w, h, true);
				gc = GraphicsContext.forImage(temp);
				gc.drawImage(image, 0, 0);
				if(w != 1)
					gc.drawTransformed(image, new AffineMatrix(-1.0f, 0.0f, 0.0f, 1.0f, w, 0.0f));
				break;
			case 2:
				if(h != 1)
					h <<= 1;
				temp = new Bitmap2(w, h, true);
				gc = GraphicsContext.forImage(temp);
				gc.drawImage(image, 0, 0);
				if(h != 1)
					gc.drawTransformed(image, new AffineMatrix(1.0f, 0.0f, 0.0f, -1.0f, 0.0f, h));
				break;
		}
		return temp;
	}

	/**
	 * The part of an image that this class uses.
	 * 
	 * @param image an image
	 * @return a new FloatRectangle representing the bounds of the
	 *         image
	 * @exception ArgumentNullException if image is null
	 */
	private static FloatRectangle boundsOf(Blending image)
	{
		if(image == null)
			throw(new ArgumentNullException("image"));
		if(image instanceof MetafileImage)
		{
			var img = image.getFrame().asImage();
			return new FloatRectangle(0.0f, 0.0f, img.getWidth(null), img.getHeight(null));
		}
		return new FloatRectangle(0.0f, 0.0f, image.getImageWidth(), image.getImageHeight());
	}

	/**
	 * Applies the saved image adjustments to the image. Does
	 * nothing if no image adjustments are saved.
	 */
	private void applyAdjustments()
	{
		if(adjustments != null)
		{
			var bmp2 = cachedPaint;
			if(bmp2 != null && bmp2.getImage() != null)
			{
				// Only layer 1 of the adjustments is read; without it neither curve nor pairs are
				// applied.
				var layer = adjustments.getLayer(1);
				if(layer == null)
					return;
				// The curve runs before the colour pairs, so pair sources are matched against the
				// already adjusted pixels.
				var curve = layer.curve;
				if(curve != null)
				{
					var bitmap = cachedPaint.getImage();
					var a = curve.getRedScale();
					var r = curve.getGreenScale();
					var g = curve.getBlueScale();
					var b = curve.getAlphaScale();
					var ra = curve.getRedOffset();
					var rr = curve.getGreenOffset();
					var rg = curve.getBlueOffset();
					var rb = curve.getAlphaOffset();
					var width = bitmap.getWidth();
					var rgb = new int[width];
					var height = bitmap.getHeight();
					for(var y = 0; y < height; ++y)
					{
						bitmap.getRGB(0, y, width, 1, rgb, 0, width);
						for(var x = 0; x < width; ++x)
						{
							// Scale and apply offset, clamping each channel at 255
							var c = rgb[x];
							// Unpacks one ARGB pixel; the unsigned shift keeps alpha in 0..255.
							// The values end up as follows: cr from bits 16-23, cb from bits 8-15,
							// cg from bits 0-7.
							int ca = c >>> 24, cr = c >> 16 & 0xFF, cb = c >> 8 & 0xFF, cg = c & 0xFF;
							// Each channel is scaled by the magnitude of its factor and clamped at
							// 255, then the magnitude of its offset is added and clamped again.
							// For example, 200 with scale 1.5 and offset 20 gives 255, while 100
							// gives 150 and then 170. Negative factors and offsets act as positive
							// ones.
							cr = (int) (Math.abs(a) * cr > 255 ? 255 : Math.abs(a) * cr);
							cb = (int) (Math.abs(r) * cb > 255 ? 255 : Math.abs(r) * cb);
							cg = (int) (Math.abs(g) * cg > 255 ? 255 : Math.abs(g) * cg);
							ca = (int) (Math.abs(b) * ca > 255 ? 255 : Math.abs(b) * ca);
							cr = (int) (Math.abs(ra) + cr > 255 ? 255 : Math.abs(ra) + cr);
							cb = (int) (Math.abs(rr) + cb > 255 ? 255 : Math.abs(rr) + cb);
							cg = (int) (Math.abs(rg) + cg > 255 ? 255 : Math.abs(rg) + cg);
							ca = (int) (Math.abs(rb) + ca > 255 ? 255 : Math.abs(rb) + ca);
							rgb[x] = (ca & 0xFF) << 24 | (cr & 0xFF) << 16 | (cb & 0xFF) << 8 | cg & 0xFF;
						}
						bitmap.setRGB(0, y, width, 1, rgb, 0, width);
					}
				}
				var pairs = layer.pairs;
				if(pairs != null)
				{
					var bitmap = cachedPaint.getImage();
					var position = 0;
					var fromi = new int[pairs.length]; // Source
					var toi = new int[pairs.length]; // Destination
					// Construct static search lists
					for(int i = 0; i < pairs.length; ++i)
					{
						fromi[position] = pairs[i].getFirst().getArgb();
						toi[position] = pairs[i].getSecond().getArgb();
						++position;
					}
					var width = bitmap.getWidth();
					var height = bitmap.getHeight();
					var rgb = new int[width];
					for(var y = 0; y < height; ++y)
					{
						bitmap.getRGB(0, y, width, 1, rgb, 0, width);
						var update = false;
				replloop: for(var x = 0; x < width; ++x)
						{
							// Matching compares the full ARGB value, so alpha must match too.
							int cval = rgb[x];
							for(position = 0; position < fromi.length; ++position)
								if(fromi[position] == cval)
								// Only the first matching pair is applied
								{
									rgb[x] = toi[position];
									update = true;
									continue replloop;
								}
						}
						// A row is written back only if at least one pixel in it was replaced.
						if(update)
							bitmap.setRGB(0, y, width, 1, rgb, 0, width);
					} // End for
				} // End if
			} // End if
		} // End if
	} // End applyAdjustments

	/**
	 * Ensures that the TexturePaint is available.
	 */
	private void ensurePaint()
	{
		if(cachedPaint == null)
		{
			Blending newImg;
			var wr = wrapMode;
			// Wrap mode 0 uses the image as it is
			if(wr != 0)
				newImg = TextureBrush.tileImage(image, wr, bounds);
			else
				newImg = image;
			var inner = (BufferedImage) newImg.getState().getCurrent().asImage();
			var model = inner.getColorModel();
			var alphaPre = model.isAlphaPremultiplied();
			// Copies the raster so the in-place pixel adjustments below change only this paint's
			// image.
			var fixedImage = new BufferedImage(model, inner.copyData(null), alphaPre, null);
			// The anchor matches the tiled image, which is twice the bounds in a mirrored
			// direction.
			cachedPaint = new TexturePaint(fixedImage, new Rectangle2D.Double(0.0, 0.0, newImg.getImageWidth(), newImg.getImageHeight()));
			applyAdjustments();
		}
	}

	/**
	 * Returns the current wrap mode.
	 * 
	 * @return a member of {@link app.graphics.geom.WrapMode}
	 * @exception ArgumentRangeException thrown if this brush has
	 *            been disposed.
	 */
	public final int getWrapMode()
	{
		checkNotDisposed();
		return wrapMode;
	}

	/**
	 * Returns a Java2D texture paint that models the state of
	 * this brush.
	 */
	@Override
	public final Paint buildPaint()
	{
		checkNotDisposed();
		ensurePaint();
		return cachedPaint;
	}

	/**
	 * Multiplies the transformation matrix for this brush by the
	 * specified matrix.
	 * 
	 * @param matrix a matrix
	 * @exception ArgumentRangeException thrown if this brush has
	 *            been disposed.
	 */
	public final void multiplyTransform(AffineMatrix matrix)
	{
		checkNotDisposed();
		super.appendTo(matrix);
		// Clears the cached paint so the next buildPaint rebuilds it.
		cachedPaint = null;
	}

	/**
	 * Applies the given factors and matrix order to the
	 * transformation of this brush.
	 * 
	 * @param mx the factor in the x direction
	 * @param my the factor in the y direction
	 * @param order the matrix order
	 * @exception ArgumentRangeException thrown if this brush has
	 *            been disposed.
	 */
	public final void scaleBy(float mx, float my, int order)
	{
		checkNotDisposed();
		super.translateWith(mx, my, order);
	}

	/**
	 * Creates a copy of this brush, including a copy of its image.
	 */
	@Override
	public final Object copy()
	{
		checkNotDisposed();
		// The copy gets its own image, so changes to one brush's image do not reach the other.
		var newBrush = (TextureBrush) duplicate();
		if(image != null)
			newBrush.image = (Blending) image.copy();
		return newBrush;
	}

	/**
	 * Explicitly dispose all resources of this object.
	 */
	@Override
	public final void dispose()
	{
		// Dispose does not check the sealed state, so calling it again is allowed. After seal,
		// calls that check the disposed state throw.
		cachedPaint = null;
		image = null;
		seal();
	}

	/**
	 * Gets the image texture for the brush.
	 * 
	 * @return a copy of the image
	 * @exception ArgumentRangeException thrown if this brush has
	 *            been disposed.
	 */
	public final Blending getImage()
	{
		checkNotDisposed();
		// Returns a copy, so callers cannot alter the brush image.
		return (Blending) image.copy();
	}

	/**
	 * Gets the affine transformation matrix for this
	 * <code>Brush</code>.
	 * 
	 * @return a <code>Matrix</code> with the current
	 *         transformation matrix for this
	 *         <code>TextureBrush</code>.
	 * @exception ArgumentRangeException thrown if this brush has
	 *            been disposed.
	 */
	public final AffineMatrix getBrushTransform()
	{
		checkNotDisposed();
		return getTransform();
	}

	/**
	 * Translates the origin of this paint.
	 * 
	 * @param dx the distance on the x axis to move the origin
	 * @param dy the distance on the y axis to move the origin
	 * @exception ArgumentRangeException thrown if this brush has
	 *            been disposed.
	 */
	public final void translateOrigin(float dx, float dy)
	{
		checkNotDisposed();
		super.translate(dx, dy);
	}

	/**
	 * Loads the image adjustments for this brush from the
	 * specified GraphicsContext and resets those settings of
	 * the context to their defaults.
	 * 
	 * @param g the GraphicsContext to load
	 */
	public final void loadAdjustments(GraphicsContext g)
	{
		// The context values are saved first, then reset to the same defaults these fields start
		// with.
		colorMode = g.getColorMode();
		contrast = g.getContrast();
		brightness = g.getBrightness();
		hue = g.getHue();
		saturation = g.getSaturation();
		g.setColorMode(3);
		g.setContrast(0);
		g.setBrightness(0);
		g.setHue(0);
		g.setSaturation(0);
	}

	/**
	 * Sets the wrap mode for this <code>TextureBrush.</code>
	 * 
	 * @param mode a member of the
	 *        {@link app.graphics.geom.WrapMode} enumeration that
	 *        specifies how repeated copies of the image are used
	 *        to tile the area being filled.
	 * @exception ArgumentRangeException thrown if this brush has
	 *            been disposed.
	 * @exception EnumArgumentException if mode is an invalid
	 *            enumeration value.
	 */
	public final void setWrapMode(int mode)
	{
		checkNotDisposed();
		if(!FlagSet.containsFlag(WrapMode.class, mode))
			throw(new EnumArgumentException("wrapMode"));
		wrapMode = mode;
		// Clears the cached paint because tiling depends on the wrap mode.
		cachedPaint = null;
	}

	/**
	 * Sets the opacity for the brush.
	 * 
	 * @param opacity the intensity (This property is ignored by
	 *        this class.)
	 */
	public final void setOpacity(int opacity)
	{
		this.opacity = opacity;
		cachedPaint = null;
	}

	/**
	 * Hands the given matrix to the transformation of this brush.
	 * 
	 * @param matrix the new matrix
	 * @exception ArgumentRangeException thrown if this brush has
	 *            been disposed.
	 */
	public final void prependTransform(AffineMatrix matrix)
	{
		checkNotDisposed();
		super.appendMatrix(matrix);
	}

	/**
	 * Saves the image adjustments for this brush to a specified
	 * GraphicsContext.
	 * 
	 * @param g the GraphicsContext to save to
	 */
	public final void saveAdjustments(GraphicsContext g)
	{
		// Restores the values captured by loadAdjustments, or the field defaults if it was never
		// called.
		g.setColorMode(colorMode);
		g.setContrast(contrast);
		g.setBrightness(brightness);
		g.setHue(hue);
		g.setSaturation(saturation);
	}
}
