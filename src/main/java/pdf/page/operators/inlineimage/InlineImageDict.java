/*
 * Holds the dictionary part of an inline image and answers width, height, bit depth and filter
 * queries from it. The static block builds tables from full key and filter names to their short
 * forms, then inverts them so that short forms found in a stream can be mapped back to full names.
 * Operands are read as alternating key and value pairs and expanded into the entries table on the
 * first getter call. Reset clears that cache, so the next getter expands again from the current
 * operands.
 */
package pdf.page.operators.inlineimage;

import app.number.value.PdfNamed;
import app.number.value.PdfObject;
import app.pdf.core.model.content.stream.operators.CommandNames;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import app.collections.MapEntry;
import app.collections.OpenHashTable;
import app.factory.PdfFactory;

/**
 * Inline image dictionary object 
 * abbreviated keys and filter names are expanded
 *
 */
public class InlineImageDict extends AbstractNode {

    /**
     * Full image key name to short form, used only to build imageKeyExpansions.
     */
    private static OpenHashTable imageKeyAbbreviations;
    private static OpenHashTable imageKeyExpansions; // reverse map
    private static OpenHashTable filterAbbreviations;
    private static OpenHashTable filterExpansions; // reverse map

    /**
     * Expanded key name to value, filled by expandEntries and replaced by reset.
     */
    private OpenHashTable entries;

    /**
     * True once entries reflects the operands; reset sets it back to false.
     */
    private boolean loaded = false;

    /**
     * Per-instance monitor guarding the one-time expansion.
     */
    private Object lock2;

    static {
        imageKeyAbbreviations = new OpenHashTable();
        imageKeyExpansions = new OpenHashTable();
        filterAbbreviations = new OpenHashTable();
        filterExpansions = new OpenHashTable();

        imageKeyAbbreviations.putEntry("BitsPerComponent", "BPC");
        imageKeyAbbreviations.putEntry("ColorSpace", "CS");
        imageKeyAbbreviations.putEntry("Decode", "D");
        imageKeyAbbreviations.putEntry("DecodeParms", "DP");
        imageKeyAbbreviations.putEntry("Filter", "F");
        imageKeyAbbreviations.putEntry("Height", "H");
        imageKeyAbbreviations.putEntry("ImageMask", "IM");
        imageKeyAbbreviations.putEntry("Interpolate", "I");
        imageKeyAbbreviations.putEntry("Width", "W");
        
        

        filterAbbreviations.putEntry("DeviceGray", "G");
        filterAbbreviations.putEntry("DeviceRGB", "RGB");
        filterAbbreviations.putEntry("DeviceCMYK", "CMYK");
        filterAbbreviations.putEntry("Indexed", "I");
        filterAbbreviations.putEntry("ASCIIHexDecode", "AHx");
        filterAbbreviations.putEntry("ASCII85Decode", "A85");
        filterAbbreviations.putEntry("LZWDecode", "LZW");
        filterAbbreviations.putEntry("FlateDecode", "Fl");
        filterAbbreviations.putEntry("RunLengthDecode", "RL");
        filterAbbreviations.putEntry("CCITTFaxDecode", "CCF");
        filterAbbreviations.putEntry("DCTDecode", "DCT");

        // Inverts each map, so a stream's BPC looks up BitsPerComponent and Fl looks up
        // FlateDecode.
        for (MapEntry entry : (Iterable<MapEntry>) imageKeyAbbreviations)
            imageKeyExpansions.putEntry(entry.getValue(), entry.getKey());

        for (MapEntry entry : (Iterable<MapEntry>) filterAbbreviations)
            filterExpansions.putEntry(entry.getValue(), entry.getKey());

    }

    public InlineImageDict() {
        super(CommandNames.INLINE_IMAGE_DICT, false);
        entries = new OpenHashTable();
        lock2 = new Object();
    }

    // Expands abbreviated keys and filter names into the entries table once
    private void expandEntries() {
        // Checked again inside the lock, so only the first caller fills entries and later callers
        // skip the lock.
        if (!loaded) {
            synchronized (lock2) {
                if (!loaded) {
                    // Operands are taken as key and value pairs, so i steps by two and i + 1 is
                    // the value for key i.
                    for (int i = 0; i < getOperandCount(); i += 2) {
                        PdfNamed key = (PdfNamed) getOperand(i).getValue();
                        // A direct value whose name is a short form, such as Fl or RGB, is
                        // replaced by a new name holding the full form, FlateDecode or DeviceRGB;
                        // other values are stored as read.
                        PdfObject value = (PdfObject) getOperand(i + 1).getValue();
                        // if direct, check expansions
                        if (value.isDirect()) {
                            // if filter expand filter names
                            if (filterExpansions.contains(value.toPdfName().getName()))
                                value = PdfFactory
                                        .createPdfName(filterExpansions.getEntry(value.toPdfName().getName()).toString());
                        }
                        // A key with no known short form is stored under its own name, so W
                        // becomes Width while an unlisted key keeps its spelling.
                        String expandedKey = null;
                        if (imageKeyExpansions.containsKey(key.getName()))
                            expandedKey = imageKeyExpansions.getEntry(key.getName()).toString(); // expand
                        else
                            expandedKey = key.getName().toString();
                        entries.putEntry(expandedKey, value);
                    }
                    loaded = true;
                }
            }
        }
    }

    /**
     * Returns 1 when there is no Height entry; a stream may have written it as H or Height, since
     * both end up under Height.
     */
    public int getHeight() {
        expandEntries();
        PdfObject value = (PdfObject) entries.getEntry("Height");
        return value != null ? value.asNumber().getIntValue() : 1;
    }

    /**
     * Returns the string form of the expanded Filter value, or null when the dictionary has none.
     */
    public String getFilter() {
        expandEntries();
        PdfObject filterObj = (PdfObject) entries.getEntry("Filter");
        if (filterObj != null)
            return filterObj.getValue().toString();
        return null;
    }
    
    @Override
    public void reset() {
        // Clears the cached expansion so that the next getter reads the operands again.
        super.reset();
        loaded = false;
        entries = new OpenHashTable();
    }

    /**
     * Returns 1 when there is no Width entry, under either W or Width.
     */
    public int getWidth() {
        expandEntries();
        PdfObject value = (PdfObject) entries.getEntry("Width");
        return value != null ? value.asNumber().getIntValue() : 1;
    }

    /**
     * Returns 1 when there is no BitsPerComponent entry, under either BPC or BitsPerComponent.
     */
    public int getBitsPerComponent() {
        expandEntries();
        PdfObject value = (PdfObject) entries.getEntry("BitsPerComponent");
        return value != null ? value.asNumber().getIntValue() : 1;
    }

}
