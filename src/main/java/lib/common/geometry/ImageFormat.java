/*
 * Registers named integer flag values: Undefined is 0, and each other name gets a distinct single
 * bit from 1 upward.
 */
package lib.common.geometry;

import flags.FlagSet;

final class ImageFormat extends FlagSet.IntFlag {
	ImageFormat(Class enumClass, Class parentClass) {
		super(enumClass, parentClass);
		putValue("Undefined", 0);
		putValue("Custom", 1);
		putValue("Bmp", 2);
		putValue("Gif", 4);
		putValue("Jpeg", 8);
		putValue("Png", 16);
		putValue("Tiff", 32);
		putValue("Psd", 64);
		// No name is given the bits 128 or 256; the values jump from 64 to 512.
		putValue("Jpeg2000", 512);
		putValue("Djvu", 1024);
		putValue("Webp", 2048);
		putValue("Emf", 4096);
		putValue("Dicom", 8192);
		putValue("Svg", 16384);
		putValue("Wmf", 32768);
		putValue("Dng", 65536);
		putValue("Odg", 131072);
		putValue("Eps", 262144);
		putValue("Cdr", 524288);
		putValue("Cmx", 1048576);
		putValue("Otg", 2097152);
	}

}
