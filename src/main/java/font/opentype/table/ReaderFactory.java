package font.opentype.table;

class ReaderFactory {
    /**
     * Each call returns a new FontReader; nothing is shared.
     */
    public FontReader newReader() {
        return new FontReader();
    }
}
