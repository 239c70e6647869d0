package app.imaging.codec.core.fields;

import app.mapping.IntMap;
import app.math.fraction.TiffField;
import app.imaging.codec.core.format.common.types.FontCreationException;
import app.imaging.codec.core.format.common.types.BoolDecoder;
import app.imaging.codec.core.format.common.types.PdfDocumentContext;
import app.imaging.codec.core.format.common.types.DoubleLiteral;
import app.imaging.codec.core.format.common.types.ChecksumException;
import app.imaging.codec.core.format.common.types.BaseHeader;
import app.imaging.codec.core.format.common.types.CompressionException;
import app.imaging.codec.core.format.common.types.GlyphMetrics;
import app.imaging.codec.core.format.common.types.FrameFlags;
import app.imaging.codec.core.format.common.types.Settings;
import app.imaging.codec.core.format.common.types.BlockCipherCore;
import app.imaging.codec.core.format.common.types.BlockContext;
import app.imaging.codec.core.format.common.types.FontSource;

/**
 * Registry of the factories for each data type.
 * 
 */
public final class BoxRegistry
{

	/**
	 * Keys are the data type codes given to create; each maps to one factory instance that every
	 * call for that code shares.
	 */
	private static final IntMap<Integer, BoxFactory> factories = new IntMap<>();

	/**
	 * Codes 1 through 13 are each registered once. The order of registration has no effect on
	 * lookup.
	 */
	static
	{
		factories.add(2, new PdfDocumentContext());
		factories.add(1, new DoubleLiteral());
		factories.add(12, new ChecksumException());
		factories.add(11, new BlockCipherCore());
		factories.add(4, new CompressionException());
		factories.add(5, new GlyphMetrics());
		factories.add(6, new FontCreationException());
		factories.add(3, new BaseHeader());
		factories.add(9, new FontSource());
		factories.add(10, new BlockContext());
		factories.add(8, new BoolDecoder());
		factories.add(7, new FrameFlags());
		factories.add(13, new Settings());
	}

	/**
	 * Creates the specified type.
	 * 
	 * @param type The data type.
	 * @param info Type specific information about the field.
	 * @return The created field, or null if the type is not registered.
	 */
	public static TiffField create(int type, int info)
	{
		// Codes outside 1 to 13, including zero and negatives, return null rather than throwing,
		// so callers must check the result.
		if (factories.containsKey(type))
			return factories.get(type).forType(info);
		return null;
	}
}
