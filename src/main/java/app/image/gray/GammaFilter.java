package app.image.gray;

import app.arrays.dynamic.DoubleUtils;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.exceptions.ManagedException;
import app.mapping.GenericList;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;

public class GammaFilter extends GrayImage {
	
	/**
	 * -1 lies outside the accepted gamma range, so the first request always builds a table.
	 */
	static private double lastGamma = -1.0;
	
	/**
	 * Indices 256 to 511 map to 255, so a sum such as 300 looks up as 255.
	 */
	private static final byte[] clampTable = new byte[512];
	
	private static final Object[] nullSlots = new Object[256];
	
	/**
	 * 16.16 reciprocals, e.g. index 3 holds 21845. Index 0 stays 0.
	 */
	private static final int[] reciprocalTable = new int[256];
	
	private static final int[] identityTable = new int[256];
	
	private static int[] gammaTable = new int[256];
	
	static {
		/*
		 * Clamping ints to bytes
		 */
		for (int i = 0; i < clampTable.length; i++) {
			clampTable[i] = (byte) (i < 256 ? i : 255);
		}
		
		/*
		 * Divide by n optimization
		 */
		for (int i = 1; i < reciprocalTable.length; i++) {
			reciprocalTable[i] = (65536 / i); //0.16
		}
		
		/*
		 * Identity color correction map
		 */
		for (int i = 0; i < identityTable.length; i++) {
			identityTable[i] = i;
		}
		
		for (int i = 1; i < nullSlots.length; i++) {
			nullSlots[i] = null;
		}
	}

	public GammaFilter() {
		super(3, 2, 1, 0, false);
	}
	
	/**
	 * Only the last non-identity gamma is cached. A change allocates a fresh array instead of
	 * overwriting, so tables handed out earlier stay intact. Returned arrays are shared and must
	 * not be written.
	 */
	public static int[] getGammaTable(final double gammaCorrection) {
		synchronized (TypeUtil.lockFor(GammaFilter.class)) {
			
			if (gammaCorrection < 0.1 || gammaCorrection > 10) {
				throw new ManagedException(SystemStrings.concatAll(
						"Illegal gamma: ", DoubleUtils.formatDoubleGeneral(gammaCorrection)));
			}
			
			// Near 1 the formula divides by gammaCorrection - 1, which approaches zero, so the
			// identity table is returned instead.
			if((gammaCorrection < 1.001) && (gammaCorrection > 0.999)) {
				return identityTable;
			}
			
			if (gammaCorrection != lastGamma) {
				gammaTable = new int[256];

				for (int i = 0; i < gammaTable.length; i++) {
					double x = i / 255.0;
					// The endpoints stay fixed. i = 0 gives x2 = 0 and so 0. i = 255 gives x2 = 1
					// and (2g + 1 - g) / (1 + g) = 1, so 255.
					double x2 = (1 + ((gammaCorrection * gammaCorrection) - 1) * x);
					x2 = (Maths.squareRoot(x2) - 1) / (gammaCorrection - 1);
					x = ((2.0 * gammaCorrection + ((1.0 - gammaCorrection) * x2)) * x2)
							/ (1 + gammaCorrection);
					gammaTable[i] = TypeUtil.doubleToInt(Maths.floor(x * 255 + 0.5));
				}

				lastGamma = gammaCorrection;
			}
			
			return gammaTable;
		}
	}
	
	public GammaFilter setBuffer(
			final byte[] colorArray,
			final int height,
			final int width) {
		this.setHeight(height);
		this.setWidth(width);
		this.setPixels(colorArray);
		
		return this;
	}
	
	public void applyGamma(final double gammaValue) {
		// Same band as the identity table, which skips a pass that would leave the data unchanged.
		if(gammaValue > 0.999 && gammaValue < 1.001) {
			return;
		}
			int[] gammaTable = getGammaTable(gammaValue);
			
			/* 
			 * Important Note: Watch out for byte overflows
			 */
			for (int i = 0; i < this.getData().length; i++) {
				// Masking with 0xFF turns signed bytes into indices 0 to 255.
				this.getData()[i] = ((byte)gammaTable[this.getData()[i] & 0xFF]);
			}
			
	}
	
	/*
	 * Blends a solid color into this image, weighted by the
	 * gray levels of the given mask at the given offset
	 */
	public void overlayColor(
			final GrayBitmap image,
			final int xOffset,
			final int yOffset,
			final int color) {
		int[] yMax = new int[1];
		yMax[0] = 0;
		int[] xMax = {0};
		/*
		 * Perform all offset cropping
		 */
		boolean outsideWord = ImageOps.isOutside(
				image, xOffset, yOffset, color, yMax, xMax, this);
		int height = yMax[0];
		int width = xMax[0];
		if(outsideWord) {
			return;
		}
		
		//specify the maximum accepted level
		int EXPOSURES = image.getGrayLevels() - 1;

		// Weights the existing pixel. Level 0 keeps it fully (65536); with 5 gray levels, level 2
		// gives 32768, an even mix. Levels at or above EXPOSURES take the solid color.
		int[] alphaMap = new int[EXPOSURES];
		
		for(int i = 0; i < alphaMap.length; i++) {
			alphaMap[i] = 65536 - (i << 16) / EXPOSURES;
		}
		
		// Color is 0xRRGGBB: 0x336699 yields red 0x33, green 0x66, blue 0x99.
		int red = ((byte) (color >> 16)) & 0xFF;
		int green = ((byte) (color >> 8)) & 0xFF;
		int blue = ((byte) color) & 0xFF;
		
		IntRectangle rect = new IntRectangle(EXPOSURES, 
				blue, green, red);

		// Negative offsets skip leading mask rows and columns; positive ones move the start within
		// this image.
		int rowStart = image.rowStart(yOffset < 0 ? -yOffset : 0) - (xOffset < 0 ? xOffset : 0);
		int yPtr = (yOffset > 0 ? this.rowStart(yOffset) : 0) + (xOffset > 0 ? xOffset : 0);
		
		ImageOps.blendRows(
				image, 
				new IntRectangle(height, yPtr, width, rowStart), 
				this, 
				rect, 
				alphaMap, 
				clampTable);
		return;
	}
	
	/*
	 * Resizes this buffer to the specified dimensions and
	 * fills it with the given color, if any.
	 */
	public GammaFilter fillWith(final int height, final int width, final Integer colorValue) {
		//set the height and width of the image accordingly
		
		byte[] buffer = getData();
		// A size change drops the pixel array so a new one is allocated below.
		if(height != getHeight()
				|| width != getLineStride()) {
			/* 
			 * Force creation of new buffer
			 */
			this.setPixels(null);
			this.setHeight(height);
			this.setWidth(width);
		}
		
		int rowStart = this.rowStart(this.getHeight());
		if(rowStart > 0) {
			if(this.getData() == null) {
				// Three bytes per pixel. With a null color, a new buffer keeps its zero bytes and
				// an existing one keeps its old contents.
				buffer = new byte[(rowStart * 3)];
				this.setPixels(buffer);
			}
			
			if(colorValue == null) {
				return this;
			}
			
			/*
			 * Set all pixels to the given color
			 */
			byte r = (byte)(colorValue >> 16),
			g = (byte)(colorValue >> 8), b = (byte)colorValue.intValue();
			// Each pixel is stored as blue, green, red.
			for (int i = 0; i < buffer.length; i += 3) {
				buffer[i] = b;
				buffer[i + 1] = g;
				buffer[i + 2] = r;
			}
		}
		
		return this;
	}

	/*
	 * Scales the source image by numerator/denominator and blends it
	 * into this image through the gray levels of the mask
	 */
	public void resampleFrom(
			//the mask to blend toward to  
			final GrayBitmap mask,
			//the source surface
			final GammaFilter src,
			//the numerator of the scale factor
			final int numerator,
			//the denominator of the scale factor
			//where the factor is (numerator/denominator)
			final int denominator,
			//processing request bounds
			IntRect rect,
			//the gamma exposure value
			final double gamma) {

		// Scaled bounds round up: width 10 at 3/2 gives (30 + 1) / 2 = 15. A null rect covers the
		// whole area; a rect reaching past it throws.
		rect = ImageOps.requireWithin(rect, 
				new IntRect(0, 0, 
						(src.getLineStride() * numerator + denominator - 1) / denominator, 
						(src.getHeight() * numerator + denominator - 1) / denominator));
		/*
		 * Set dimensions for the clipped scanning
		 */
		int[] limit = {0};
		int lineLimit = ImageOps.clipRegion(mask, rect, limit, this);
		int columnLimit = limit[0];
		/*
		 * Fixed-point blend weights for each gray level
		 */
		int EXPOSURES = mask.getGrayLevels() - 1;
		int[] alphaMap = new int[EXPOSURES];
		
		// Index 0 stays 0 so level 0 adds no source. With EXPOSURES 4, level 1 weighs 16384.
		for(int i = 1; i < alphaMap.length; i++) {
			alphaMap[i] = (65536 * i / EXPOSURES);
		}
		
		int[] gammaMap = getGammaTable(gamma);
		
		double delta = (double)numerator / denominator;
		
		/*
		 * Set up initial scan position for the source image
		 */
		int sourceOffset = rect.getTop() * denominator / numerator;
		//the remainder of the first source row
		double sourceX = rect.getTop() - sourceOffset * delta;
		// E.g. top 5 at scale 2/1 gives source row 2 with remainder 1. If rounding makes the
		// remainder negative, this steps back one source row.
		if(sourceX < 0) {
			sourceOffset--;
			sourceX += delta;
		}
		
		//the first source column
		int sourceStart = rect.getLeft() * denominator / numerator;
		//the remainder of the first source column
		double sourceY = rect.getLeft() - sourceStart * delta;
		if(sourceY < 0) {
			sourceStart--;
			sourceY += delta;
		}
		/*
		 * Start of the first source row
		 */
		int row = src.rowStart(sourceOffset);
		GenericList<GrayImage> images = new GenericList<GrayImage>();
		// resampleRows reads the source at index 0 and the destination at index 1, so this order
		// matters.
		images.add(src);
		images.add(this);
		/*
		 * Perform the actual resample
		 */
		ImageOps.resampleRows(mask, src, 
				new IntRectangle(lineLimit, row, sourceStart, columnLimit), 
				images, new FloatRectangle((float)sourceY, (float)delta, (float)sourceX, EXPOSURES), 
				gammaMap, 
				alphaMap);
		return;
	}
}
