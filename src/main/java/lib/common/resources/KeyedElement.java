/*
 * Base for keyed descriptor items: a subclass supplies its length and content, and this class
 * holds the non-null key and writes it before that content. writeWithKey and its aliases write the
 * key and then the content, while writeValue writes the content alone.
 */
package lib.common.resources;

import lib.common.geometry.OffsetStream;
import app.exceptions.ArgumentNullException;

public abstract class KeyedElement {
    private ClassIdentifier key;

    public abstract int getLength();

    protected abstract void writeContent(OffsetStream offsetStream);

    public KeyedElement(ClassIdentifier keyName) {
        // Rejecting null here keeps the key set for every later write.
        if (keyName == null) {
            throw new ArgumentNullException("keyName");
        }
        this.key = keyName;
    }

    public final void writeWithKey(OffsetStream offsetStream) {
        this.key.writeTo(offsetStream);
        writeContent(offsetStream);
    }

    /**
     * Skips the key, so the stream gets only the subclass content.
     */
    public final void writeValue(OffsetStream stream) {
        writeContent(stream);
    }

    public int keySize() {
        if (this.key != null) {
            return 4 + this.key.serializedSize();
        }
        return 4;
    }

    public final ClassIdentifier getKey() {
        return this.key;
    }

    public final ClassIdentifier getClassIdentifier() {
        return this.key;
    }

    public final ClassIdentifier getIdentifier() {
        return this.key;
    }

    public final ClassIdentifier getTag() {
        return this.key;
    }

    /**
     * The whole serialized length, key included, as getLength reports it.
     */
    public final int serializedSize() {
        return getLength();
    }

    /**
     * Each length alias returns the subclass getLength unchanged.
     */
    public final int getSize() {
        return getLength();
    }

    public final int getDataLength() {
        return getLength();
    }

    /**
     * Writes the key, then the content.
     */
    public final void writeTo(OffsetStream stream) {
        writeWithKey(stream);
    }

    public final void write(OffsetStream stream) {
        writeWithKey(stream);
    }
}
