package app.buffer.view;

import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.codec.exception.BaseFormatException;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.exceptions.ArgumentNullException;
import app.image.model.ByteMatrix;
import codec.bytes.ByteCodec;

/*
Resizes ARGB pixel data with a horizontal and a vertical convolution pass,
weighting the source pixels with the supplied kernel.
*/
final class LanczosResampler implements ImageTransform {
	/**
	 * Initializes a new instance of the LanczosResampler class with the specified kernel strategy.
	 *
	 * @param kernelStrategy Object implementing the LanczosKernel interface.
	*/
	public LanczosResampler(LanczosKernel kernelStrategy) {
		// Four slots match the alpha, red, green and blue planes. transform replaces this array
		// with one sized to the channel count.
		verticalRows = new ByteMatrix[4]; // Initialize vertical rows array
		kernel = kernelStrategy;

		if (kernelStrategy == null) {
			throw new ArgumentNullException("kernelStrategy");
		}
	}

	/**
	 * Performs convolution with the contributions array, storing the result in the intermediate
	 * (horizontal pass) or vertical (vertical pass) channels.
	 *
	 * @param sourceWidth Width of the channel produced by the pass.
	 * @param sourceHeight Height of the channel produced by the pass.
	 * @param numChannels Number of channels.
	 * @param contributions Array of contribution rows.
	 * @param isHorizontal Flag indicating whether the convolution is horizontal or vertical.
	*/
	private void convolvePass(int sourceWidth, int sourceHeight, int numChannels, ContributionRow[] contributions, boolean isHorizontal) {
		// In the vertical pass, row walks the destination columns and col walks the output rows,
		// so contributions are always indexed by the coordinate being resampled.
		int loopWidth = isHorizontal ? sourceWidth : sourceHeight; // Determine loop width based on orientation

		int loopHeight = isHorizontal ? sourceHeight : sourceWidth; // Determine loop height based on orientation

		for (int channelIndex = 0; channelIndex < numChannels; channelIndex++) {
			ByteMatrix sourceChannel = horizontalRows[channelIndex]; // Get source channel matrix
			ByteMatrix intermediateChannel = intermediateRows[channelIndex]; // Get intermediate channel matrix
			ByteMatrix destinationChannel = verticalRows[channelIndex]; // Get destination channel matrix
			for (int row = 0; row < loopHeight; row++) { // Iterate through rows
				for (int col = 0; col < loopWidth; col++) { // Iterate through columns
					ContributionRow contribution = contributions[col]; // Get contribution row
					double contributionValue = 0.0;
					for (int i = 0; i < contribution.contributions.length; i++) {
						Contribution currentContribution = contribution.contributions[i]; // Get current contribution
						double weight = currentContribution.weight; // Get weight
						// Zero weights are skipped so the matrix is not read for a term that adds
						// nothing.
						if (weight != 0.0) {
							int sourceValue;
							if (isHorizontal) {
								// Matrices are indexed (x, y). The mask undoes the sign that the
								// byte cast below gives values above 127.
								sourceValue = sourceChannel.get(currentContribution.index, row) & 255; // Get source value
							} else {
								sourceValue = intermediateChannel.get(row, currentContribution.index) & 255; // Get intermediate value
							}
							contributionValue += (double)sourceValue * weight; // Accumulate contribution
						}
					}
					if (isHorizontal) {
						// Dividing by weightSum restores unit gain where taps outside the source
						// were dropped, as at the left and right edges. The value is clamped to
						// 0..255 before the narrowing cast, so 255 is stored as byte -1 and read
						// back with & 255.
						intermediateChannel.set(col, row, (byte)Maths.minDouble(Maths.maxDouble(contributionValue / contribution.weightSum, 0.0), 255.0)); // Normalize and set intermediate value
					} else {
						// This pass writes (x, y) with x taken from the outer loop.
						destinationChannel.set(row, col, (byte)Maths.minDouble(Maths.maxDouble(contributionValue, 0.0), 255.0)); // Set destination value
					}
				}
			}
		}
	}

	/**
	 * Extends the source matrix by five mirrored rows at its top and bottom edges.
	 *
	 * @param source Matrix to be extended.
	 * @param padding Padding passed by the caller; five rows are always added at each edge.
	 * @return Extended byte matrix.
	*/
	private static ByteMatrix extendEdges(ByteMatrix source, int padding) {
		// getRows is the x extent and getColumns the y extent, matching the (x, y) indexing of get
		// and set.
		int originalWidth = source.getRows(); // Get original width
		int originalHeight = source.getColumns(); // Get original height
		// Height grows by ten, five mirrored rows above and five below. transform relies on this
		// when it adds 10 to the source height.
		ByteMatrix extendedMatrix = new ByteMatrix(originalWidth, originalHeight + 10); // Create extended matrix with padding

		for (int row = 0; row < originalHeight; row++) {
			for (int col = 0; col < originalWidth; col++) {
				extendedMatrix.set(col, row + 5, source.get(col, row)); // Copy original values to extended matrix
			}
		}

		// Each step moves the written row one further out and the read row one further in, so the
		// gap grows by two. Row 4 copies row 5, row 3 copies row 6, and so on to row 0 from row 9,
		// so the edge row appears twice. With fewer than five source rows, the reads reach padding
		// rows instead of original data.
		int offset = 1;
		for (int i = 0; i < 5; i++) {
			for (int col = 0; col < originalWidth; col++) {
				extendedMatrix.set(col, (5 + i) - offset, extendedMatrix.get(col, 5 + i)); // Pad upper edge
				extendedMatrix.set(col, 5 + originalHeight + i, extendedMatrix.get(col, (5 + originalHeight + i) - offset)); // Pad lower edge
			}
			offset += 2; // Increment offset for symmetric padding
		}

		return extendedMatrix; // Return padded matrix
	}

	/**
	 * Builds the array of contribution rows for the Lanczos filter based on source and target sizes.
	 *
	 * @param sourceSize Width or height of the source.
	 * @param targetSize Target width or height.
	 * @param scale Scale factor from source to target.
	 * @return Array of contribution rows.
	*/
	private ContributionRow[] buildContributions(int sourceSize, int targetSize, double scale) {
		// Each slot is used without being constructed here, so createArray is expected to fill the
		// array with instances.
		ContributionRow[] contributions = (ContributionRow[])DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(ContributionRow.class), targetSize)); // Initialize contributions array
		// The kernel radius is three source pixels. When shrinking, it widens by 1/scale: scale
		// 0.5 gives 6.0 and 13 slots per row below.
		double filterSize = 3.0; // Default filter size

		if (scale < 1.0) {
			filterSize = 3.0 / scale; // Adjust filter size based on scale
		}

		for (int i = 0; i < targetSize; i++) {
			ContributionRow currentRow = contributions[i];
			currentRow.contributions = (Contribution[])DynamicArray.getRawArray(DynamicArray.createArray(TypeUtil.typeOf(Contribution.class), (int)Maths.floor(2.0 * filterSize + 1.0))); // Allocate contributions for row
			currentRow.weightSum = 0.0; // Initialize weight sum

			// This is the center of destination pixel i in source coordinates. For example, i = 3
			// at scale 2 gives 1.75.
			double samplePosition = ((double)i + 0.5) / scale; // Calculate sample position
			int start = (int)Maths.floor(samplePosition - filterSize); // Calculate start index
			int end = (int)Maths.ceiling(samplePosition + filterSize); // Calculate end index
			int contributionCount = 0;

			for (int j = start; j <= end; j++) {
				// The argument is the distance from that center to the center of source pixel j,
				// which lies at j + 0.5.
				double weight = kernel.weight(samplePosition - (double)j - (double)0.5f); // Calculate weight
				// Taps outside 0..sourceSize-1 are dropped rather than clamped, and weightSum
				// counts only the kept ones.
				if (weight != 0.0 && j >= 0 && j < sourceSize) { // Check for valid weight and index
					currentRow.contributions[contributionCount].index = j; // Set index
					currentRow.contributions[contributionCount].weight = weight; // Set weight
					currentRow.weightSum += weight; // Accumulate weight
					contributionCount++; // Increment contribution count
				}
			}

			// resize works through the outer array, so the shrunk row is read back from
			// resized[0]. It then holds exactly contributionCount entries, which convolvePass
			// loops over.
			Contribution[][] resized = new Contribution[][] {currentRow.contributions};
			DynamicArray.resize(resized, contributionCount);
			currentRow.contributions = resized[0]; // Resize contributions array
		}

		return contributions; // Return contributions array
	}

	/**
	 * Crops the matrix to the target height, keeping its vertical center.
	 *
	 * @param input Matrix to be cropped.
	 * @param targetHeight Height of the result.
	 * @return Cropped byte matrix.
	*/
	private static ByteMatrix cropToHeight(ByteMatrix input, int targetHeight) {
		int inputWidth = input.getRows();
		int inputHeight = input.getColumns();

		// Throws BaseFormatException when the matrix is shorter than requested. It never pads.
		if (inputHeight < targetHeight) {
			throw new BaseFormatException(SystemStrings.formatString("Invalid image height")); // Throw exception if input height is invalid
		}

		int heightDifference = inputHeight - targetHeight;
		// An odd difference takes the extra row from the top: 15 rows cropped to 10 start at row
		// 3, dropping 3 rows above and 2 below.
		int cropTop = heightDifference % 2;
		int cropStart = heightDifference / 2;
		if (cropTop != 0) {
			cropStart++;
		}

		ByteMatrix cropped = new ByteMatrix(inputWidth, targetHeight); // Create cropped matrix

		for (int y = 0; y < targetHeight; y++) {
			for (int x = 0; x < inputWidth; x++) {
				cropped.set(x, y, input.get(x, y + cropStart)); // Copy cropped values to output
			}
		}

		return cropped; // Return cropped matrix
	}

	@Override
	public final int[] transform(int[] pixels, int srcWidth, int destWidth, int destHeight) {
		// Initialize channel splitter to separate the image channels
		ChannelSplitter channelSplitter = new ChannelSplitter(pixels, srcWidth);
		// The four fixed planes below and the packing loop use indices 0 to 3, so this path works
		// with four channels.
		int channelCount = channelSplitter.getChannelCount();
		intermediateRows = new ByteMatrix[channelCount];
		verticalRows = new ByteMatrix[channelCount];

		// Store the height of the source image
		int srcHeight = channelSplitter.getHeight();
		// This matches the ten rows added by extendEdges.
		int srcHeightExtended = srcHeight + 10;

		// Calculate scaling factors
		double horizontalScale = (double)destWidth / (double)channelSplitter.getWidth();
		// The scale uses the unpadded height, so the ten padding rows become about ten times this
		// scale in output rows, which cropToHeight trims. Source height 100 to 50 gives ceil(110 *
		// 0.5) = 55 rows, cropped to 50 starting at row 3.
		double verticalScale = (double)destHeight / (double)channelSplitter.getHeight();

		// Calculate the height for the intermediate buffer
		int intermediateHeight = (int)Maths.ceiling((double)srcHeightExtended * verticalScale);

		// Extract alpha and RGB channels and extend their edges
		ByteMatrix alphaChannel = extendEdges(channelSplitter.getAlpha(), 5);
		ByteMatrix redChannel = extendEdges(channelSplitter.getRed(), 5);
		ByteMatrix greenChannel = extendEdges(channelSplitter.getGreen(), 5);
		ByteMatrix blueChannel = extendEdges(channelSplitter.getBlue(), 5);

		// Store extended horizontal rows for processing
		horizontalRows = new ByteMatrix[] { alphaChannel, redChannel, greenChannel, blueChannel };

		// Define intermediate and vertical row matrices for each channel
		for (int i = 0; i < channelCount; i++) {
			// The horizontal output has the destination width but the still padded source height.
			// The vertical output also covers the padding, so it is taller than destHeight.
			intermediateRows[i] = new ByteMatrix(destWidth, srcHeightExtended);
			verticalRows[i] = new ByteMatrix(destWidth, intermediateHeight);
		}

		// Perform horizontal convolution
		ContributionRow[] horizontalContributions = buildContributions(channelSplitter.getWidth(), destWidth, horizontalScale);
		// The horizontal pass must run first, because the vertical pass reads the intermediateRows
		// this call fills.
		convolvePass(destWidth, srcHeightExtended, channelCount, horizontalContributions, true);

		// Perform vertical convolution
		ContributionRow[] verticalContributions = buildContributions(srcHeightExtended, intermediateHeight, verticalScale);
		convolvePass(destWidth, intermediateHeight, channelCount, verticalContributions, false);

		// Initialize and fill the result array
		int[] result = new int[destWidth * destHeight];
		int resultIndex = 0;

		// Crop the vertical rows to fit the destination height
		ByteMatrix[] croppedVerticalRows = new ByteMatrix[] { cropToHeight(verticalRows[0], destHeight), cropToHeight(verticalRows[1], destHeight), cropToHeight(verticalRows[2], destHeight), cropToHeight(verticalRows[3], destHeight) };

		for (int y = 0; y < destHeight; y++) {
			for (int x = 0; x < destWidth; x++) {
				// Packs as ARGB: plane 0 is alpha in bits 24-31, then red, green and blue. The
				// output is row-major.
				result[resultIndex] = ((croppedVerticalRows[1].get(x, y) & 0xFF) << 16) | ((croppedVerticalRows[2].get(x, y) & 0xFF) << 8) | (croppedVerticalRows[3].get(x, y) & 0xFF) | ((croppedVerticalRows[0].get(x, y) & 0xFF) << 24);
				resultIndex++;
			}
		}

		// Return the resulting pixel array
		return result;
	}

	private LanczosKernel kernel;
	private ByteMatrix[] horizontalRows;
	private ByteMatrix[] intermediateRows;
	private ByteMatrix[] verticalRows;

	/*
	A single source index together with the kernel weight it contributes
	to a destination pixel.
	*/
	public static class Contribution extends ValueBase<Contribution> {
		public int index; // Index of the contributing pixel
		public double weight; // Weight of the contribution
		/**
		 * hashCode encodes weight into this per-instance buffer, so concurrent hashCode calls on
		 * one instance share it.
		 */
		private byte[] scratch = new byte[8]; // Scratch array for calculations

		@Override
		public void accept(Object obj) {
			copyTo((Contribution)obj);
		}

		@Override
		public boolean equals(Object obj) {
			if (ObjectChecks.isSame(null, obj))
				return false;

			if (ObjectChecks.isSame(this, obj))
				return true;

			if (false == obj instanceof Contribution)
				return false;

			Contribution other = (Contribution)obj;
			return other.index == index && other.weight == weight;
		}

		@Override
		public int hashCode() {
			ByteCodec.Encoder encoder = ByteCodec.encoder;
			// The eight bytes of weight fold onto four byte positions: byte i is shifted by 8 * (i
			// mod 4) and XORed into the index.
			encoder.writeDouble(weight, scratch, 0);
			int hash = index;
			for (int i = 0; i < scratch.length; i++)
				hash ^= scratch[i] << ((i & 3) << 3);
			return hash;
		}

		@Override
		public java.lang.Object copyObject() {
			return copy();
		}

		public Contribution copy() {
			Contribution obj = new Contribution();
			copyTo(obj);
			return obj;
		}

		public void copyTo(Contribution dst) {
			dst.index = index;
			dst.weight = weight;
		}
	}

	/*
	The contributions to one destination pixel and the sum of their weights.
	*/
	public static class ContributionRow extends ValueBase<ContributionRow> {
		public Contribution[] contributions; // Array of contributions
		public double weightSum; // Sum of all weights
		private byte[] scratch = new byte[8]; // Scratch array for calculations

		@Override
		public void accept(Object obj) {
			copyTo((ContributionRow)obj);
		}

		@Override
		public boolean equals(Object obj) {
			if (ObjectChecks.isSame(null, obj))
				return false;

			if (ObjectChecks.isSame(this, obj))
				return true;

			if (false == obj instanceof ContributionRow)
				return false;

			ContributionRow other = (ContributionRow)obj;
			return ObjectChecks.isEqual(other.contributions, contributions) && other.weightSum == weightSum;
		}

		@Override
		public int hashCode() {
			ByteCodec.Encoder encoder = ByteCodec.encoder;
			encoder.writeDouble(weightSum, scratch, 0);
			// Element hashes are XORed, so the result does not depend on their order. A null array
			// is allowed.
			int hash = 0;
			if (contributions != null)
				for (int i = 0; i < contributions.length; i++)
					hash ^= contributions[i].hashCode();
			for (int i = 0; i < scratch.length; i++)
				hash ^= scratch[i] << ((i & 3) << 3);
			return hash;
		}

		@Override
		public java.lang.Object copyObject() {
			return copy();
		}

		public ContributionRow copy() {
			ContributionRow obj = new ContributionRow();
			copyTo(obj);
			return obj;
		}

		public void copyTo(ContributionRow dst) {
			// This is a shallow copy: both rows share one contributions array, so changes to its
			// elements show in both.
			dst.contributions = contributions;
			dst.weightSum = weightSum;
		}
	}
}
