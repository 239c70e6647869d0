/*
 * Reads a config record that may span several chunks, keeping its bytes in a fill buffer sized for
 * the whole record.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;
import app.crypto.model.ConfigBox;
import app.crypto.model.FillBuffer;

final class Cursor2 {
	private final ConfigBox config;
	private final int i;
	private final int j;

	public Cursor2(final ConfigBox config, final int i, final int j) {
		super();
		this.config = config;
		this.i = i;
		this.j = j;
	}

	public final ConfigBox readConfig(final BinaryReader binaryReader) {
		ConfigBox configBox;
		int i;
		if (this.config == null) {
			configBox = new ConfigBox();
			configBox.setMode(binaryReader.readInt32());
			configBox.setLevel(binaryReader.readInt32());
			// the two header values just read count toward both sizes
			i = this.i - 8;
			// For example, i of 40 and j of 100 read 32 data bytes now into a 92-byte buffer, and
			// later calls with the returned box supply the rest.
			final int n = this.j - 8;
			configBox.setConfig(new FillBuffer(n));
		} else {
			configBox = this.config;
			i = this.i;
		}
		final FillBuffer config = configBox.getConfig();
		config.append(binaryReader.readBytes(i));
		return configBox;
	}
}
