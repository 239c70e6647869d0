package font.table2;

/**
 * Size and style values are fixed at construction. Only the modified flag can change, and once set
 * nothing here clears it.
 */
class FontHeader {

    private boolean modified;

    private final int maxWidth;

    private final int maxHeight;

    private final boolean bold;

    private final boolean italic;

    FontHeader(int pixelType, int maxAdvance, int maxWidth, int maxHeight, boolean bold, boolean italic) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.bold = bold;
        this.italic = italic;
    }

    public final int getMaxHeight() {
        return maxHeight;
    }

    public final void markModified(boolean value) {
        this.modified = true;
    }

    public final int getMaxWidth() {
        return maxWidth;
    }

    public final boolean isItalic() {
        return italic;
    }

    public final boolean isBold() {
        return bold;
    }

    public final boolean isModified() {
        return this.modified;
    }

}
