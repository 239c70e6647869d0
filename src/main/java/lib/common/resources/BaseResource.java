/*
 * Abstract resource holding an enabled flag and a size that defaults to 100; getSize/setSize and
 * getDensity/setDensity read and write that same field, and getColor simply delegates to the
 * subclass's createLookup.
 */
package lib.common.resources;

import lib.common.geometry.Color2;

public abstract class BaseResource extends RawBytesDescriptor
{

    private boolean enabled = true;
    private int size = 100;

    protected BaseResource() {

    }

    public final int getSize() {
        return size;
    }

    public final void setEnabled(final boolean value) {
        this.enabled = value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setSize(final int value) {
        this.size = value;
    }

    public abstract Color2 createLookup();

    @Override
    public int getId() {
        // Packs the four characters into one int with the first in the highest byte, so the id's
        // bytes read as those characters in order.
        return ('p' << 24) | ('h' << 16) | ('f' << 8) | 'l';
    }

    /**
     * The filter density, the value getSize holds.
     */
    public final int getDensity() {
        return size;
    }

    public final void setDensity(final int value) {
        this.size = value;
    }

    /**
     * The filter color, as createLookup gives it.
     */
    public final Color2 getColor() {
        return createLookup();
    }
}
