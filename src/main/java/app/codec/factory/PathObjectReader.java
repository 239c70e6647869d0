/*
 * Reads a path record: a header value, a point count, a 16-bit flags field and a version. These
 * are followed by the points, one single-byte entry per point, and padding to a 4-byte boundary.
 * The flags choose the point encoding and the entry type, and any bits outside the supported mask
 * produce a log line but do not stop reading.
 */
package app.codec.factory;

import app.net.log.Log2;
import app.dex.io.BinaryReader;
import app.crypto.model.Base;
import app.crypto.model.BoxHeader;
import app.crypto.model.DataBox;
import app.crypto.model.IndexBox;
import app.crypto.model.PackedByte;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.SystemStrings;
import flags.FlagSet;
import app.graphics.gdiplus.enums.PixelFormatFlagsRegistry;

public class PathObjectReader {
	public static DataBox readPath(final BinaryReader binaryReader) {
		final DataBox box = new DataBox();
		final BoxHeader boxHeader = new BoxHeader();
		boxHeader.setValue(binaryReader.readInt32());
		box.setHeader(boxHeader);
		box.setCount(binaryReader.readInt32());
		final short flags = binaryReader.readInt16();
		box.setFlags(flags);
		box.setVersion(binaryReader.readInt16());
		final int n2 = flags & 0xFFFFFFE5;
		// report flags outside the supported set
		if (n2 > 0) {
			Log2.emit(SystemStrings.concatAll("Damage EmfPlusPath flags = ", FlagSet.getFlagName(PixelFormatFlagsRegistry.class, flags)));
		}
		// Bit 0x800 takes precedence over 0x4000. With both set, points are read as integer pairs,
		// and with neither set, the scanline factory reads them.
		if ((flags & 0x800) > 0) {
			box.setPoints(DynamicArray.wrap(EmfPlusReader.readObjects(box.getCount(), binaryReader)));
		} else if ((flags & 0x4000) > 0) {
			box.setPoints(DynamicArray.wrap(ContainerArrayFactory.createContainers(box.getCount(), binaryReader)));
		} else {
			box.setPoints(DynamicArray.wrap(ScanlineFactory.createArray(box.getCount(), binaryReader)));
		}
		Base[] array;
		int i;
		// There is one entry per point, each built from one byte with the same conversion. Bit
		// 0x1000 only decides whether index entries or packed-byte entries are made.
		if ((flags & 0x1000) > 0) {
			final IndexBox[] array2 = new IndexBox[box.getCount()];
			array = array2;
			i = 0;
			while (i < array2.length) {
				final IndexBox element = new IndexBox();
				final int index = 6;
				final short value = TypeUtil.castToInt16(binaryReader.readByte(), index);
				element.setIndex(value);
				array2[i] = element;
				++i;
			}
		} else {
			final PackedByte[] array3 = new PackedByte[box.getCount()];
			array = array3;
			i = 0;
			while (i < array3.length) {
				final PackedByte element2 = new PackedByte();
				final int n5 = 6;
				final short value2 = TypeUtil.castToInt16(binaryReader.readByte(), n5);
				element2.setValue(value2);
				array3[i] = element2;
				++i;
			}
		}
		box.setEntries(array);
		// skip padding up to the next 4-byte boundary
		final int n7 = 4 - (int) binaryReader.getBaseStream().getPosition() & 0x3;
		if (n7 > 0) {
			box.setPadding(binaryReader.readBytes(n7));
		}
		return box;
	}
}
