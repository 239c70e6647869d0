/*
 * Loads, for each listed code page number, a pair of conversion tables from bundled resources and
 * exposes them as public arrays. Every instance is created during class initialization, so all
 * listed table pairs are read then rather than on first use. Char-to-byte data is copied raw into
 * a byte array. Byte-to-char data is read as unsigned 16-bit values into an int array, and either
 * table is null when its resource is absent.
 */
package app.codec.tables;

import app.arrays.dynamic.SystemStrings;
import app.dex.io.BinaryReader;
import app.io.streams.AsyncStream;
import app.lib.core.internal.imaging.common.resources.ResourceLoader;

final class CodePageTables {
	/**
	 * Each constant supplies the numeric suffix of its resource file names; the constructor is
	 * private, so these are the only instances.
	 */
	static final CodePageTables codePage932 = new CodePageTables(932);
	static final CodePageTables codePage936 = new CodePageTables(936);
	static final CodePageTables codePage949 = new CodePageTables(949);
	static final CodePageTables codePage950 = new CodePageTables(950);
	static final CodePageTables codePage1361 = new CodePageTables(1361);
	static final CodePageTables codePage10001 = new CodePageTables(10001);
	static final CodePageTables codePage10002 = new CodePageTables(10002);
	static final CodePageTables codePage10003 = new CodePageTables(10003);
	static final CodePageTables codePage10008 = new CodePageTables(10008);
	static final CodePageTables codePage20000 = new CodePageTables(20000);
	static final CodePageTables codePage20001 = new CodePageTables(20001);
	static final CodePageTables codePage20002 = new CodePageTables(20002);
	static final CodePageTables codePage20003 = new CodePageTables(20003);
	static final CodePageTables codePage20004 = new CodePageTables(20004);
	static final CodePageTables codePage20005 = new CodePageTables(20005);
	static final CodePageTables codePage20261 = new CodePageTables(20261);
	static final CodePageTables codePage20932 = new CodePageTables(20932);
	static final CodePageTables codePage20936 = new CodePageTables(20936);
	static final CodePageTables codePage20949 = new CodePageTables(20949);
	static final CodePageTables codePage51949 = new CodePageTables(51949);
	static final CodePageTables codePage50220 = new CodePageTables(50220);
	static final CodePageTables codePage50225 = new CodePageTables(50225);
	static final CodePageTables codePage50227 = new CodePageTables(50227);
	static final CodePageTables codePage51932 = new CodePageTables(51932);
	static final CodePageTables codePage51936 = new CodePageTables(51936);
	static final CodePageTables codePage52936 = new CodePageTables(52936);

	/**
	 * Raw bytes of the char2byte resource, exactly as long as the resource stream.
	 */
	public byte[] charToByteTable;
	/**
	 * Holds values 0 to 65535 from readUInt16, widened to int so they stay unsigned.
	 */
	public int[] byteToCharTable;

	private CodePageTables(int codePage) {
		// For code page 932 this yields char2byte_932.dat; Integer.valueOf boxes the number for
		// the Object[] argument.
		String charToByteFile = SystemStrings.formatString("char2byte_{0}.dat", new Object[] { Integer.valueOf(codePage) });
		String byteToCharFile = SystemStrings.formatString("byte2char_{0}.dat", new Object[] { Integer.valueOf(codePage) });

		// A missing resource leaves the corresponding table null.
		AsyncStream asyncStream = ResourceLoader.openResource("System.Text", charToByteFile);
		if (asyncStream != null) {
			// The full stream length sizes the array, and a single readBytesInto call fills it
			// from offset 0.
			int length = (int) asyncStream.getLength();
			this.charToByteTable = new byte[length];
			BinaryReader binaryReader = new BinaryReader(asyncStream);
			binaryReader.readBytesInto(this.charToByteTable, 0, length);
			binaryReader.close();
		}

		AsyncStream asyncStream2 = ResourceLoader.openResource("System.Text", byteToCharFile);
		if (asyncStream2 != null) {
			// Each entry of the byte-to-char table takes two bytes.
			int count = (int) asyncStream2.getLength() / 2;
			this.byteToCharTable = new int[count];
			BinaryReader binaryReader2 = new BinaryReader(asyncStream2);
			for (int i = 0; i < count; ++i) {
				// Entries are read in stream order, so index i holds the i-th 16-bit value of the
				// resource.
				this.byteToCharTable[i] = binaryReader2.readUInt16();
			}
			binaryReader2.close();
		}
	}
}
