package imaging.formats.metafile.internal.emf.core.records;

/**
 * A WMF record that carries its parameters as raw bytes (META_ESCAPE among them).
 */
public interface ByteAccumulator {
    /**
     * Gets the escape function of a META_ESCAPE record, or -1 when the record is no escape.
     */
    int getEscapeType();

    /**
     * Gets the escape data that follows the escape function and its byte count.
     */
    byte[] getData();
}
