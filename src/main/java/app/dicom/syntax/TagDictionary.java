package app.dicom.syntax;

import app.mapping.IntMap;

/**
 * Data dictionary of the elements the reader handles, keyed by (group << 16) | element. Each value
 * is the two-letter value representation followed by the element name, so implicit VR data gets
 * its VR from the first two characters.
 */
public final class TagDictionary {
    private static final IntMap<Integer, String> names = new IntMap<Integer, String>();

    static {
        names.put(0x00020010, "UITransfer Syntax UID");
        names.put(0x00080060, "CSModality");
        names.put(0x00180050, "DSSlice Thickness");
        names.put(0x00180088, "DSSpacing Between Slices");
        names.put(0x00280002, "USSamples per Pixel");
        names.put(0x00280004, "CSPhotometric Interpretation");
        names.put(0x00280006, "USPlanar Configuration");
        names.put(0x00280008, "ISNumber of Frames");
        names.put(0x00280010, "USRows");
        names.put(0x00280011, "USColumns");
        names.put(0x00280030, "DSPixel Spacing");
        names.put(0x00280100, "USBits Allocated");
        names.put(0x00280103, "USPixel Representation");
        names.put(0x00281050, "DSWindow Center");
        names.put(0x00281051, "DSWindow Width");
        names.put(0x00281052, "DSRescale Intercept");
        names.put(0x00281053, "DSRescale Slope");
        names.put(0x00281201, "OWRed Palette Color Lookup Table Data");
        names.put(0x00281202, "OWGreen Palette Color Lookup Table Data");
        names.put(0x00281203, "OWBlue Palette Color Lookup Table Data");
        names.put(0x7FE00010, "OWPixel Data");
    }

    private TagDictionary() {
    }

    public static IntMap<Integer, String> getNames() {
        return names;
    }
}
