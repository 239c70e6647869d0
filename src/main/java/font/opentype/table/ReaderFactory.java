package font.opentype.table;

class ReaderFactory {
    private final ParserLogger logger = new ParserLogger();

    /**
     * The one logger of this factory.
     */
    public ParserLogger getLogger() {
        return logger;
    }

    /**
     * Each call returns a new FontReader; nothing is shared.
     */
    public FontReader newReader() {
        return new FontReader();
    }
}
