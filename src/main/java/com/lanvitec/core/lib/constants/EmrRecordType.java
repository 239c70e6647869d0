/*
 * Builds a name-to-number table of EMR record names on FlagSet.LongFlag. Every entry is added in
 * the constructor through putValue, in ascending code order from 1 to 122, and nothing is added
 * afterwards. EmfFrameRegistry's static initializer creates one instance, passing its own class
 * and Integer as the value type, and hands it to FlagSet.register. The class is package-private
 * and final, so it is reached through that registry.
 */
package com.lanvitec.core.lib.constants;

import flags.FlagSet;

/**
 * The Enum EmrRecordType.
 */
final class EmrRecordType extends FlagSet.LongFlag
{
	/**
	 * Instantiates a new emr record type.
	 *
	 * @param enumType the registered type
	 * @param valueType the value type
	 */
	EmrRecordType(Class enumType, Class valueType)
	{
		// Both classes go to the base before any value is added; in EmfFrameRegistry the first is
		// the registry's own class, not EmrRecordType.
		super(enumType, valueType);
		// Codes start at 1; no entry in this table is given 0.
		super.putValue("EMR_HEADER", 1);
		super.putValue("EMR_POLYBEZIER", 2);
		super.putValue("EMR_POLYGON", 3);
		super.putValue("EMR_POLYLINE", 4);
		super.putValue("EMR_POLYBEZIERTO", 5);
		super.putValue("EMR_POLYLINETO", 6);
		super.putValue("EMR_POLYPOLYLINE", 7);
		super.putValue("EMR_POLYPOLYGON", 8);
		super.putValue("EMR_SETWINDOWEXTEX", 9);
		super.putValue("EMR_SETWINDOWORGEX", 10);
		super.putValue("EMR_SETVIEWPORTEXTEX", 11);
		super.putValue("EMR_SETVIEWPORTORGEX", 12);
		super.putValue("EMR_SETBRUSHORGEX", 13);
		// EMR_EOF sits mid-table at 14, because entries follow numeric order rather than being
		// grouped by name.
		super.putValue("EMR_EOF", 14);
		super.putValue("EMR_SETPIXELV", 15);
		super.putValue("EMR_SETMAPPERFLAGS", 16);
		super.putValue("EMR_SETMAPMODE", 17);
		super.putValue("EMR_SETBKMODE", 18);
		super.putValue("EMR_SETPOLYFILLMODE", 19);
		super.putValue("EMR_SETROP2", 20);
		super.putValue("EMR_SETSTRETCHBLTMODE", 21);
		super.putValue("EMR_SETTEXTALIGN", 22);
		super.putValue("EMR_SETCOLORADJUSTMENT", 23);
		super.putValue("EMR_SETTEXTCOLOR", 24);
		super.putValue("EMR_SETBKCOLOR", 25);
		super.putValue("EMR_OFFSETCLIPRGN", 26);
		super.putValue("EMR_MOVETOEX", 27);
		super.putValue("EMR_SETMETARGN", 28);
		super.putValue("EMR_EXCLUDECLIPRECT", 29);
		super.putValue("EMR_INTERSECTCLIPRECT", 30);
		super.putValue("EMR_SCALEVIEWPORTEXTEX", 31);
		super.putValue("EMR_SCALEWINDOWEXTEX", 32);
		super.putValue("EMR_SAVEDC", 33);
		super.putValue("EMR_RESTOREDC", 34);
		super.putValue("EMR_SETWORLDTRANSFORM", 35);
		super.putValue("EMR_MODIFYWORLDTRANSFORM", 36);
		super.putValue("EMR_SELECTOBJECT", 37);
		super.putValue("EMR_CREATEPEN", 38);
		super.putValue("EMR_CREATEBRUSHINDIRECT", 39);
		super.putValue("EMR_DELETEOBJECT", 40);
		super.putValue("EMR_ANGLEARC", 41);
		super.putValue("EMR_ELLIPSE", 42);
		super.putValue("EMR_RECTANGLE", 43);
		super.putValue("EMR_ROUNDRECT", 44);
		super.putValue("EMR_ARC", 45);
		super.putValue("EMR_CHORD", 46);
		super.putValue("EMR_PIE", 47);
		super.putValue("EMR_SELECTPALETTE", 48);
		super.putValue("EMR_CREATEPALETTE", 49);
		super.putValue("EMR_SETPALETTEENTRIES", 50);
		super.putValue("EMR_RESIZEPALETTE", 51);
		super.putValue("EMR_REALIZEPALETTE", 52);
		super.putValue("EMR_EXTFLOODFILL", 53);
		super.putValue("EMR_LINETO", 54);
		super.putValue("EMR_ARCTO", 55);
		super.putValue("EMR_POLYDRAW", 56);
		super.putValue("EMR_SETARCDIRECTION", 57);
		super.putValue("EMR_SETMITERLIMIT", 58);
		super.putValue("EMR_BEGINPATH", 59);
		super.putValue("EMR_ENDPATH", 60);
		super.putValue("EMR_CLOSEFIGURE", 61);
		super.putValue("EMR_FILLPATH", 62);
		super.putValue("EMR_STROKEANDFILLPATH", 63);
		super.putValue("EMR_STROKEPATH", 64);
		super.putValue("EMR_FLATTENPATH", 65);
		super.putValue("EMR_WIDENPATH", 66);
		super.putValue("EMR_SELECTCLIPPATH", 67);
		// Codes skip 69 here, since EMR_ABORTPATH is 68 and EMR_COMMENT is 70, so the table is not
		// contiguous and a code cannot be turned into a position by subtracting 1.
		super.putValue("EMR_ABORTPATH", 68);
		super.putValue("EMR_COMMENT", 70);
		super.putValue("EMR_FILLRGN", 71);
		super.putValue("EMR_FRAMERGN", 72);
		super.putValue("EMR_INVERTRGN", 73);
		super.putValue("EMR_PAINTRGN", 74);
		super.putValue("EMR_EXTSELECTCLIPRGN", 75);
		super.putValue("EMR_BITBLT", 76);
		super.putValue("EMR_STRETCHBLT", 77);
		super.putValue("EMR_MASKBLT", 78);
		super.putValue("EMR_PLGBLT", 79);
		super.putValue("EMR_SETDIBITSTODEVICE", 80);
		super.putValue("EMR_STRETCHDIBITS", 81);
		super.putValue("EMR_EXTCREATEFONTINDIRECTW", 82);
		super.putValue("EMR_EXTTEXTOUTA", 83);
		super.putValue("EMR_EXTTEXTOUTW", 84);
		// Codes 85 to 92 repeat the names at 2 to 8 and at 56 with a 16 suffix, each a separate
		// entry with its own value; for example EMR_POLYBEZIER is 2 while EMR_POLYBEZIER16 is 85.
		super.putValue("EMR_POLYBEZIER16", 85);
		super.putValue("EMR_POLYGON16", 86);
		super.putValue("EMR_POLYLINE16", 87);
		super.putValue("EMR_POLYBEZIERTO16", 88);
		super.putValue("EMR_POLYLINETO16", 89);
		super.putValue("EMR_POLYPOLYLINE16", 90);
		super.putValue("EMR_POLYPOLYGON16", 91);
		super.putValue("EMR_POLYDRAW16", 92);
		super.putValue("EMR_CREATEMONOBRUSH", 93);
		super.putValue("EMR_CREATEDIBPATTERNBRUSHPT", 94);
		super.putValue("EMR_EXTCREATEPEN", 95);
		super.putValue("EMR_POLYTEXTOUTA", 96);
		super.putValue("EMR_POLYTEXTOUTW", 97);
		super.putValue("EMR_SETICMMODE", 98);
		super.putValue("EMR_CREATECOLORSPACE", 99);
		super.putValue("EMR_SETCOLORSPACE", 100);
		super.putValue("EMR_DELETECOLORSPACE", 101);
		super.putValue("EMR_GLSRECORD", 102);
		super.putValue("EMR_GLSBOUNDEDRECORD", 103);
		super.putValue("EMR_PIXELFORMAT", 104);
		super.putValue("EMR_DRAWESCAPE", 105);
		super.putValue("EMR_EXTESCAPE", 106);
		// Another gap: 107 is skipped between EMR_EXTESCAPE at 106 and EMR_SMALLTEXTOUT at 108.
		super.putValue("EMR_SMALLTEXTOUT", 108);
		super.putValue("EMR_FORCEUFIMAPPING", 109);
		super.putValue("EMR_NAMEDESCAPE", 110);
		super.putValue("EMR_COLORCORRECTPALETTE", 111);
		super.putValue("EMR_SETICMPROFILEA", 112);
		super.putValue("EMR_SETICMPROFILEW", 113);
		super.putValue("EMR_ALPHABLEND", 114);
		super.putValue("EMR_SETLAYOUT", 115);
		super.putValue("EMR_TRANSPARENTBLT", 116);
		// 117 is skipped as well, so the codes in use between 1 and 122 number 119.
		super.putValue("EMR_GRADIENTFILL", 118);
		super.putValue("EMR_SETLINKEDUFIS", 119);
		super.putValue("EMR_SETTEXTJUSTIFICATION", 120);
		super.putValue("EMR_COLORMATCHTOTARGETW", 121);
		// This is the highest code. No two names here share a value, so any added name needs a
		// value not already used above.
		super.putValue("EMR_CREATECOLORSPACEW", 122);
	}
}
