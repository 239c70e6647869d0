/*
 * Abstract base for a serialized type description that carries a name and signature and writes its
 * field layout, type modules and entry values to a BinaryWriter.
 */
package app.serialization;

import app.dex.io.BinaryWriter;

abstract class ArgumentException2 {

    public String name;

    public String signature;

    public abstract boolean isComposite();

    public abstract void writeFields(ArgumentException s, BinaryWriter bw, boolean isForLP);

    public abstract void writeTypes(ArgumentException s, BinaryWriter bw);

    public abstract void writeEntries(ArgumentException s, BinaryWriter bw, Object entries);

    /**
     * By default any other description matches; subclasses narrow this.
     */
    public boolean matches(ArgumentException2 other) {
        return true;
    }
}
