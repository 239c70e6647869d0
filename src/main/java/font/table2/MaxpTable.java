package font.table2;

import app.exceptions.NotSupportedException;
import app.geometry.core.BinaryReader;
import app.geometry.core.BinaryWriter;
import app.dex.util.access.TypeUtil;

/**
 * Parses the {@code maxp} table, which provides maximum profile values
 * for a font such as the number of glyphs, maximum points, and maximum
 * contours.
 *
 * <p>For CFF-flavoured fonts the version is {@code 0x00005000}, in which
 * case only {@code numGlyphs} is populated.  For TrueType-flavoured fonts
 * the version is {@code 0x00010000}, and all additional fields are read.</p>
 */
final class MaxpTable extends TableParser {
    // The table version number:
    // 0x00005000 for version 0.5 (CFF font flavor),
    // 0x00010000 for version 1.0 (TrueType font flavor).
    private long version;
    int numGlyphs;  // The number of glyphs in the font.
    private int maxPoints;//Maximum points in a non-composite glyph.
    private int maxContours;// Maximum contours in a non-composite glyph.
    private int maxCompositePoints;// Maximum points in a composite glyph.
    private int maxCompositeContours;// Maximum contours in a composite glyph.
    private int maxZones; // Maximum zones used in the glyph program.
    private int maxTwilightPoints;// Maximum points used in the twilight zone of the glyph program.
    private int  maxStorage;// Number of storage elements required by the glyph program.
    private int  maxFunctionDefs;// Number of function definitions required by the glyph program.
    private int  maxInstructionDefs;// Number of instruction definitions required by the glyph program.
    private int  maxStackElements;// Maximum stack elements required by the glyph program.
    private int  maxSizeOfInstructions;// Maximum byte count for glyph instructions.
    private int  maxComponentElements;// Maximum number of components referenced at "top level" for any composite glyph.
    private int  maxComponentDepth;// Maximum levels of recursion required to render a composite glyph.

    MaxpTable(BinaryReader reader) {
        this.version = reader.readInt64();
        this.numGlyphs = reader.readUInt16();
        if (TypeUtil.convert(version, 10) == 0x5000)
            return;
        else if (TypeUtil.convert(version, 10) != 0x10000) {
            throw new NotSupportedException("Unsupported maximum profile version.");
        }

        this.maxPoints = reader.readUInt16();
        this.maxContours = reader.readUInt16();
        this.maxCompositePoints = reader.readUInt16();
        this.maxCompositeContours = reader.readUInt16();
        this.maxZones = reader.readUInt16();
        this.maxTwilightPoints = reader.readUInt16();
        this.maxStorage = reader.readUInt16();
        this.maxFunctionDefs = reader.readUInt16();
        this.maxInstructionDefs = reader.readUInt16();
        this.maxStackElements = reader.readUInt16();
        this.maxSizeOfInstructions = reader.readUInt16();
        this.maxComponentElements = reader.readUInt16();
        this.maxComponentDepth = reader.readUInt16();
    }

    @Override
    final void writeFields(BinaryWriter item) {
        item.writeLong(version);
        item.writeShort(TypeUtil.convert(numGlyphs, 8));
        if (TypeUtil.convert(version, 10) == 0x5000)
            return;
        item.writeShort(TypeUtil.convert(maxPoints, 8));
        item.writeShort(TypeUtil.convert(maxContours, 8));
        item.writeShort(TypeUtil.convert(maxCompositePoints, 8));
        item.writeShort(TypeUtil.convert(maxCompositeContours, 8));
        item.writeShort(TypeUtil.convert(maxZones, 8));
        item.writeShort(TypeUtil.convert(maxTwilightPoints, 8));
        item.writeShort(TypeUtil.convert(maxStorage, 8));
        item.writeShort(TypeUtil.convert(maxFunctionDefs, 8));
        item.writeShort(TypeUtil.convert(maxInstructionDefs, 8));
        item.writeShort(TypeUtil.convert(maxStackElements, 8));
        item.writeShort(TypeUtil.convert(maxSizeOfInstructions, 8));
        item.writeShort(TypeUtil.convert(maxComponentElements, 8));
        item.writeShort(TypeUtil.convert(maxComponentDepth, 8));
    }
}
