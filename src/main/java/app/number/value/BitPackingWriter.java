package app.number.value;

/**
 * The colour space an image XObject names in its ColorSpace entry.
 */
public class BitPackingWriter {
}
