/*
 * Reads a float ratio, then a 32-bit integer whose positive values set the enabled flag, while
 * zero or negative values leave it false.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;
import app.crypto.model.FlagBox;

public class FlagReader {
	public static FlagBox readFlags(final BinaryReader binaryReader) {
		final FlagBox flagBox = new FlagBox();
		flagBox.setRatio(binaryReader.readSingle());
		flagBox.setEnabled(binaryReader.readInt32() > 0 == true);
		return flagBox;
	}
}
