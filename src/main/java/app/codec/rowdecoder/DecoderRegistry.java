package app.codec.rowdecoder;

import app.mapping.IntMap;
import app.errors.BaseError;
import lib.common.geometry.ShapePath;
import lib.common.geometry.OffsetStream;
import psd.document.PsdHeader;
import app.component.factory.BufferFactory;
import app.component.factory.CameraFactory;
import app.component.factory.ComponentPlugin;
import app.component.factory.FrameFlags;
import app.component.factory.EmptyFactory;
import app.component.factory.LightFactory;
import app.component.factory.MeshFactory;
import app.component.factory.ParticleFactory;
import app.component.factory.ShapeFactory;
import app.component.factory.SoundFactory;
import app.component.factory.TextureFactory;
import app.component.factory.ViewFactory;

/**
 * Class used to store available decoders and get a specified one when needed.
 */
public final class DecoderRegistry {

	/**
	 * Available color decoders mapped to their {@link PixelFormat}s.
	 */
	private static final IntMap<PixelFormat, ContextShaperFactory> decoders = new IntMap<>();

	/**
	 * Initializes the static members of the {@link DecoderRegistry} class.
	 */
	static {

		// Each provider yields ten factories, so the list holds deviceProviders.length * 10
		// entries.
		DoubleLiteral[] deviceProviders = new DoubleLiteral[] {

				new FrameFlags(),

				new ComponentPlugin() };
		// Available decoders list:
		ContextShaperFactory[] decodersList = new ContextShaperFactory[deviceProviders.length * 10];
		// 1. Fill list dynamically.
		int deviceProviderIndex = 0;
		// Provider p fills slots 10p to 10p+9. The second provider starts at offset 10.
		int offset = 0;
		for (; deviceProviderIndex < deviceProviders.length; deviceProviderIndex++) {
			// Get device provider.
			var deviceProvider = deviceProviders[deviceProviderIndex];
			// Create decoders and place them into respected slots.
			decodersList[offset] = new EmptyFactory(deviceProvider);
			decodersList[offset + 1] = new LightFactory(deviceProvider);
			decodersList[offset + 2] = new ViewFactory(deviceProvider);
			decodersList[offset + 3] = new ParticleFactory(deviceProvider);
			decodersList[offset + 4] = new BufferFactory(deviceProvider);
			decodersList[offset + 5] = new SoundFactory(deviceProvider);
			decodersList[offset + 6] = new TextureFactory(deviceProvider);
			decodersList[offset + 7] = new ShapeFactory(deviceProvider);
			decodersList[offset + 8] = new MeshFactory(deviceProvider);
			decodersList[offset + 9] = new CameraFactory(deviceProvider);
			// Change offset.
			offset += 10;
		}

		// The index variable is reused to walk every slot of decodersList.
		deviceProviderIndex = 0;
		// 2. Fill decoders dictionary.
		for (; deviceProviderIndex < decodersList.length; deviceProviderIndex++) {
			var decoder = decodersList[deviceProviderIndex];
			// Entries are put in list order, so the ComponentPlugin factories come after the
			// DefaultPluginFactory ones.
			decoders.put(decoder.key(), decoder);
		}
	}

	/**
	 * Initializes and returns a proper raster context for the data contained in
	 * the source.
	 * 
	 * @param mode
	 *            The color mode of the data.
	 * @param source
	 *            The input stream to read channel data from.
	 * @param dataOffset
	 *            The location of the first byte of data for the current input
	 *            stream.
	 * @param psdHeader
	 *            The document header. Used to retrieve global document
	 *            information.
	 * @param bounds
	 *            The current bounds of the channel, that is being processed.
	 * @return The created {@link SeekableSource} object instance.
	 */
	public static SeekableSource decode(PixelFormat mode, OffsetStream source, long dataOffset, PsdHeader psdHeader,
			ShapePath bounds) {

		// An unsupported mode throws BaseError from getDecoder before any stream is read.
		return getDecoder(mode).shapeWithContext(source, dataOffset, psdHeader, bounds);
	}

	/**
	 * Gets the decoder for the specified color mode.
	 *
	 * @param mode
	 *            The color mode of the data.
	 * @return The {@link ContextShaperFactory} object used to create specified
	 *         render context.
	 */
	public static ContextShaperFactory getDecoder(PixelFormat mode) {
		// A missing mode throws instead of returning null, so callers always get a decoder.
		if (!decoders.containsKey(mode)) {
			throw new BaseError("The specified combination of color mode, compression method and bits count are not supported.");
		}
		return decoders.get(mode);
	}
}
