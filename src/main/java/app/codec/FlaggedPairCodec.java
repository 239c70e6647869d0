/*
 * Reads and writes an optional transform and mask for a Placement, each controlled by a bit in the
 * caller's flags, so decoding and encoding must use the same flags value.
 */
package app.codec;

import lib.common.data.Placement;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;

public final class FlaggedPairCodec {
	public static Placement decodeFlagged(int flags, BinaryReader reader) {
		Placement placement = new Placement();
		// Bit 1 selects the transform and bit 2 the mask. With flags 3 both are read, transform
		// first; with flags 0 nothing is read.
		if ((flags & 1) > 0) {
			placement.setTransform(PathDataCodec.read(reader));
		}

		if ((flags & 2) > 0) {
			placement.setMask(ScaleRotateCodec.read(reader));
		}

		return placement;
	}

	public static void encodeFlagged(Placement placement, int flags, BinaryWriter writer) {
		// Writes in the same order decodeFlagged reads. A part whose bit is clear is skipped even
		// if the Placement holds it.
		if ((flags & 1) > 0) {
			PathDataCodec.write(placement.getTransform(), writer);
		}

		if ((flags & 2) > 0) {
			ScaleRotateCodec.write(placement.getMask(), writer);
		}
	}
}
