package lib.common.internal.shortarrays;

import app.buffer.store.ArrayBuffer;
import app.codec.blockencoder.BandResampler;
import app.codec.blockencoder.JpegBufferedReader;
import app.codec.blockencoder.JpegLosslessDecoder;
import lib.common.internal.memory.AllocatorHolder;
import lib.common.internal.memory.MemoryScope;
import array.view.ArrayAccess;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.OffsetStream;

/**
 * Decoder providing {@link #decode(JpegBufferedReader, IntRectangle)}.
 */
public final class BlockDecoder extends DecoderBase implements AllocatorHolder {

	/** Memory pool holder, which can be bound. */
	private MemoryScope context;

	/** Pixel output. */
	private ArrayBuffer<Byte> pixels;

	/** Bit depth. */
	private int bitDepth;

	@Override
	public final void setAllocator(MemoryScope context) {
		this.context = context;
	}

	/**
	 * @param reader {@link JpegBufferedReader} to read image source, for decoding it.
	 * @param clipping {@link IntRectangle} to clip the resulting data.
	 */
	public final void decode(JpegBufferedReader reader, IntRectangle clipping) {
		OffsetStream stream = reader.source;

		// The stream is rewound so earlier reads of the same source do not shift decoding.
		stream.seekTo(0L); // decoding starts at the beginning of the source.

		/*
		 * 1. associate clipping bounds.
		 * 2. set allocator where in-place operations will occur.
		 * 3. decode frame to bands.
		 * 4. merge the bands into the pixel buffer.
		 */
		JpegLosslessDecoder decoder = new JpegLosslessDecoder();
		decoder.writeTo(clipping.copy());
		// The allocator must be bound before decodeImage so that the band buffers come from this
		// scope.
		decoder.setAllocator(context);

		ArrayBuffer<Byte>[] bands = decoder.decodeImage(stream);

		BandResampler resampler = new BandResampler();
		resampler.setAllocator(context);

		// The frame and raster are read only after decodeImage has filled them.
		pixels = resampler.mergeBands(bands, decoder.getFrame(), decoder.getRaster());

		bitDepth = decoder.getFrame().getBitDepth();

		/*
		 * Scale samples with less than 8 bits of precision up to the full 0-255 range.
		 */
		int precision = decoder.getFrame().getPrecision();

		if (precision < 8) {
			// Example: precision 4 gives maximum 15. A sample of 7 becomes 7*255/15 = 119, and 15
			// becomes 255. Integer division truncates.
			int maximum = (1 << precision) - 1;

			ArrayAccess<Byte> buffer = this.pixels.getBuffer();

			int count = buffer.length();

			for (int i = 0; i < count; i++) {
				/*
				 * 1. convert to unsigned byte.
				 * 2. scale the unsigned value (0-maximum) up to [0-255].
				 * 3. (byte) conversion back to signed, to store it.
				 */
				buffer.set(i, (byte) ((buffer.get(i) & 0xFF) * 255 / maximum));
			}
		}

		/*
		 * Dispose the decoded bands, no longer needed.
		 */
		for (ArrayBuffer<Byte> bag : bands) {
			// Disposal comes only after the merge has read the bands.
			bag.dispose();
		}
	}

	/**
	 * This is null until decode has run.
	 */
	public final ArrayBuffer<Byte> getPixels() {
		return pixels;
	}

	public final int getBitDepth() {
		return bitDepth;
	}

	@Override
	public final MemoryScope getAllocator() {
		return this.context;
	}
}
