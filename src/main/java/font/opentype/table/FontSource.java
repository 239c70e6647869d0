/*
 * Holds a source and a target NameTable, their preferred names cached as label strings, a format
 * number and an array of FontFile subtables. The stream, single-file and array overloads all chain
 * down to one of two field-setting constructors. One takes NameTables and reads their labels, and
 * the other takes labels and wraps them in new NameTables. create picks a parser by format: 1 uses
 * the PostScript parser, 2 wraps the stream directly with empty labels, and any other value uses
 * NameTableParser.
 */
package font.opentype.table;

import app.array.StringUtil;

public class FontSource {
    private NameTable sourceName;
    private NameTable targetName;
    private String sourceLabel;
    private String targetLabel;
    private int format;
    private FontFile[] subtables;

    /**
     * Package-private, and leaves every field null or 0.
     */
    FontSource() {
    }

    public FontSource(int format, FontStreamSource stream) {
        this(format, new FontFile(stream));
    }

    public FontSource(int format, FontFile subtable) {
        this(format, new FontFile[]{subtable});
    }

    /**
     * The family argument is passed through as the format.
     */
    public FontSource(int family, String sourceLabel, FontStreamSource source) {
        this(family, new FontFile(sourceLabel, source));
    }

    public FontSource(int format, FontFile[] subtables) {
        // Both labels are StringUtil.EMPTY, so each NameTable is built from that empty label.
        this(StringUtil.EMPTY, StringUtil.EMPTY, format, subtables);
    }

    public FontSource(NameTable sourceName, NameTable targetName, int format, FontFile subtable) {
        this(sourceName, targetName, format, new FontFile[]{subtable});
    }

    public FontSource(NameTable sourceName, NameTable targetName, int format, FontFile[] subtables) {
        this.sourceName = sourceName;
        this.targetName = targetName;
        // Labels are read once here. Null name tables throw NullPointerException.
        this.sourceLabel = sourceName.getPreferredName();
        this.targetLabel = targetName.getPreferredName();
        this.format = format;
        // The array is stored as given, and getSubtables returns that same array.
        this.subtables = subtables;
    }

    public FontSource(String sourceLabel, String targetLabel, int format, FontFile subtable) {
        this(sourceLabel, targetLabel, format, new FontFile[]{subtable});
    }

    public FontSource(String sourceLabel, String targetLabel, int format, FontFile[] subtables) {
        this.sourceName = new NameTable(sourceLabel);
        this.sourceLabel = sourceLabel;
        this.targetName = new NameTable(targetLabel);
        this.targetLabel = targetLabel;
        this.format = format;
        this.subtables = subtables;
    }

    public static FontSource create(FontStreamSource stream, int format) {
        switch (format) {
            case 1:
                PostScriptFontParser converter = new PostScriptFontParser();
                return converter.parse(stream);
            case 2:
                return new FontSource(format, stream);
            // Every format other than 1 and 2, including 0 and negative values, falls back to the
            // name table parser.
            default:
                NameTableParser parser = new NameTableParser();
                return parser.parse(stream);
        }
    }

    public NameTable getSourceName() {
        return sourceName;
    }

    public FontFile[] getSubtables() {
        return this.subtables;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }

    public String getTargetLabel() {
        return targetLabel;
    }

    public int getFormat() {
        return format;
    }

    public NameTable getTargetName() {
        return targetName;
    }
}
