/*
 * Hands raw resource bytes to the EntryListBox base and only adds a fixed id.
 */
package lib.common.resources;

public final class HdrResource
        extends EntryListBox {
    public HdrResource(byte[] resourceData) {
        super(resourceData);
    }

    @Override
    public final int getId() {
        return 1987276147;
    }
}
