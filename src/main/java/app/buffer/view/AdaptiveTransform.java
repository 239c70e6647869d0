package app.buffer.view;

import app.codec.exception.BaseFormatException;
import app.exceptions.ArgumentNullException;

/**
 * Scaling filter that adapts (itself) to the given scale ratio.
 * It chooses the filter based on the computed scale ratio and
 * delegates the scaling to the corresponding implementation.
 */
final class AdaptiveTransform implements ImageTransform {

	/**
	 * Both axes must enlarge at least this much to leave Lanczos3.
	 */
	private static final double UPSCALE_THRESHOLD = 3.0;

	/**
	 * Scales a packed raster to the target dimensions.
	 * 
	 * @param packedImage the source packed raster.
	 * @param sourceWidth the width of the source raster.
	 * @param targetWidth the target image's width.
	 * @param targetHeight the target image's height.
	 * @return a new scaled image, or null if no scaler is available.
	 */
	@Override
	public final int[]  transform (int[]  packedImage, int sourceWidth, int targetWidth, int targetHeight) {
		if (packedImage == null)
			throw new ArgumentNullException ("packedImage");
		// A zero width is accepted only for an empty raster.
		if (sourceWidth == 0 && packedImage. length != 0)
			throw new BaseFormatException ("Invalid image width");

		var packedImageInfo = new ChannelSplitter (packedImage, sourceWidth);
		var ratioW = (double) targetWidth / packedImageInfo.getWidth ();
		// Target over source size, so a height of 100 scaled to 300 gives 3.0.
		var ratioH = (double) targetHeight / packedImageInfo.getHeight ();
		ImageTransform scaler;

		// Ratios of 4.0 and 2.5 still pick Lanczos3, because one axis is below the threshold.
		if (ratioW < UPSCALE_THRESHOLD || ratioH < UPSCALE_THRESHOLD) {
			// Below the threshold on either axis: Lanczos3 (1)
			scaler = new ResamplerFactory ().createResampler (1);
		}
		else {
			// Wbrf (2)
			scaler = new ResamplerFactory ().createResampler (2);
		}

		if (scaler != null) {
			return scaler. transform (packedImage, sourceWidth, targetWidth, targetHeight);
		}

		// Null is returned when the factory yields no resampler for the id.
		return null;
	}
}
