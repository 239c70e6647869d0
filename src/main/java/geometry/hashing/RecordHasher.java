/*
 * Supplies the hashing and equality rules for ImageData records through the Equivalence interface.
 * Every hash goes through hashRecord, which also uses a PointHasher for the nested extra entry.
 * Equality goes through imagesEqual, which compares those hashes.
 */
package geometry.hashing;

import app.mapping.Equivalence;
import app.arrays.dynamic.DoubleUtils;
import app.arrays.dynamic.FloatMath;
import app.pdf.model2.ImageData;
import app.pdf.model2.ValueEntry;

public class RecordHasher implements Equivalence<ImageData> {
	private final PointHasher pointHasher;

	public RecordHasher() {
		pointHasher = new PointHasher();
	}

	@Override
	public int hashKey(Object obj) {
		return hashRecord((ImageData) obj);
	}

	@Override
	public int hashValue(Object obj) {
		return hashRecord((ImageData) obj);
	}

	@Override
	public boolean keysEqual(Object obj0, Object obj1) {
		return imagesEqual((ImageData) obj0, (ImageData) obj1);
	}

	/**
	 * Folds each field in with the same step: multiply the running value by 397, then XOR the next
	 * field. Bits are masked to their low 8 bits, so 0x1FF contributes 255. Floats contribute
	 * their int bit patterns. A null extra or palette still gets the multiply but adds no XOR
	 * term, so absent fields shift the hash without changing its bits.
	 */
	public final int hashRecord(ImageData image) {
		int num = (image.getBits() & 255);
		num *= 397;
		num ^= image.getStride();
		num *= 397;
		num ^= image.getColorDepth();
		num *= 397;
		num ^= FloatMath.toIntBits(image.getPosition());
		num *= 397;
		num ^= FloatMath.toIntBits(image.getScale());
		num *= 397;
		num ^= DoubleUtils.hashCodeOf(image.getRatio());

		num *= 397;
		ValueEntry clip = image.getExtra();
		if (clip != null)
			num ^= pointHasher.hashValue(clip);

		num *= 397;
		var palette = image.getPalette();
		if (palette != null)
			num ^= palette.hashCode();

		return num;
	}

	@Override
	public boolean valuesEqual(Object obj0, Object obj1) {
		return imagesEqual((ImageData) obj0, (ImageData) obj1);
	}

	// Two images are treated as equal when their hashes match.
	public final boolean imagesEqual(ImageData image0, ImageData image1) {
		if (image0 == null && image1 == null)
			return true;
		if ((image0 != null) && (image1 != null)) {
			int hash0 = hashValue(image0);
			int hash1 = hashValue(image1);
			return hash0 == hash1;
		}
		return false;
	}
}
