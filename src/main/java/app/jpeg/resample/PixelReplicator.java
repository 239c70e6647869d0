package app.jpeg.resample;

import app.codec.blockencoder.ScanComponent;
import app.errors.ChainError;
import app.exceptions.FontSource;

/** Upscales a decoded image by replicating pixels. */
public class PixelReplicator implements ByteUpsampler {
	/** Component information for this image */
	private final ScanComponent component;
	/** The expected width */
	private final int targetWidth;
	/** The expected height */
	private final int targetHeight;
	
	/**
	 * Creates an upsampler using pixel replication.
	 * 
	 * @param oscom Component information describing this image
	 * @param sourceWidth The original, undersampled width of the image
	 * @param targetWidth The intended, upsampled width of the image
	 * @param targetHeight The intended, upsampled height of the image
	 */
	public PixelReplicator(ScanComponent oscom, int sourceWidth, int targetWidth, int targetHeight) {
		this.component = oscom;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
	}
	/**
	 * Upscales an image by replicating pixels to fill space accordingly. It
	 * does a linear scan over the decoded image and duplicates pixels to their 
	 * right and into the rows below.
	 * 
	 * @param oscms the fully decoded image
	 * @return the upsampled image
	 */
	@Override
	public byte[] upsample(byte[] oscms, int width, int height) {
		int hSampling = component.getHorizontalSampling() & 0xFF;
		int vSampling = component.getVerticalSampling() & 0xFF;
		// Zero sampling is rejected here because both factors below divide by it.
		if (hSampling == 0 || vSampling == 0) {
			throw new ChainError("Component configuration",
					new FontSource("Jpeg component configuration not supported."));
		}
		// Integer division truncates, for example targetWidth 17 with hSampling 2 gives 8.
		int wFactor = targetWidth / hSampling;
		int hFactor = targetHeight / vSampling;
		// Multiplication binds tighter than the shift, so this is (componentId * wFactor) * 8. For
		// example, 2 * 4 << 3 gives 64. A zero or negative width is rejected before it is used as
		// a divisor.
		int rsWidth = component.componentId * wFactor << 3;
		if (rsWidth <= 0) {
			throw new ChainError("Component configuration",
					new FontSource("Jpeg component configuration not supported."));
		}
		// Trailing bytes that do not fill a whole row are dropped.
		int ndrows = oscms.length / rsWidth;
		int srcRow = 0;
		
		byte[] upsampled = new byte[rsWidth * ndrows];
		for(int offset0 = 0; offset0 < ndrows; offset0++) {
			int offset = 0;
			// Each of the componentId * 8 source samples is written wFactor times, which fills
			// exactly rsWidth bytes.
			for(int offset1 = 0; offset1 < component.componentId << 3; offset1++) {
				byte pixel = oscms[srcRow * rsWidth + offset1];
				// Duplicate horizontally
				for(int iter = wFactor; iter > 0; iter--) {
					upsampled[offset0 * rsWidth + offset++] = pixel;
				}
			}
			if(hFactor > 1) {
				// Duplicate vertically
				for(int iter = 1; iter < hFactor; offset0++, iter++) {
					System.arraycopy(upsampled, offset0 * rsWidth, upsampled, (offset0 + 1) * rsWidth, rsWidth);
				}
			}
			
			srcRow++;
		}
		
		return upsampled;
	}
}
