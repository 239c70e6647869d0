package app.protocol.storage;

/**
 * Fixed table of five short values.
 */
public final class ShortTable {

    /**
     * Five fixed values, visible only within this package; they sum to 1088.
     */
    static final short[] sizes = {280, 256, 256, 256, 40};
}
