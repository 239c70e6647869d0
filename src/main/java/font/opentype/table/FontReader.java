package font.opentype.table;

/**
 * A reader handed out by ReaderFactory; each one is new.
 */
class FontReader {
}
