/*
 * Describes a composite entry set by keeping, from an ElementWriter, the type and name of each
 * element in iteration order, plus the set's name and type name. writeFields emits that layout,
 * writeTypes emits the module of each type, and writeEntries streams the values of a live
 * ElementWriter through the serializer. matches lets two descriptions be treated as the same
 * layout.
 */
package app.serialization;

import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.SystemStrings;
import app.reflect.fixup.ElementCursor;
import app.reflect.fixup.ElementWriter;
import app.dex.io.BinaryWriter;

final class MapCodec extends 
    ArgumentException2 {

    private RuntimeType[] keyTypes;

    private String[] keyNames;

    public MapCodec(ElementWriter entries) {

        // Both arrays are sized from the element count and filled in iteration order, so index i
        // in each refers to the same element.
        keyTypes = new RuntimeType[entries.size()];
        keyNames = new String[entries.size()];

        int i = 0;
        ElementCursor iE = entries.elementIterator();
        while (iE.hasNext()) {

            keyTypes[i] = iE.getType();
            keyNames[i] = iE.getName();
            i++;
        }

        name = entries.getName();
        signature = entries.getTypeName();
    }

    @Override public final boolean isComposite() {
        return true;
    }

    @Override public final void writeFields(ArgumentException s, BinaryWriter bw, boolean isForLP) {

        // Written as separate passes: the count, then all names, then colorCount for each type,
        // then type info for each type, rather than name and type together per element.
        bw.writeInt32(keyTypes.length);

        for (String keyName: keyNames) {
            bw.writeString(keyName);
        }

        for (RuntimeType t: keyTypes) {
            ArgumentException.colorCount(bw, t);
        }

        for (RuntimeType t: keyTypes) {
            s.writeTypeInfo(bw, t);
        }
    }

    @Override public final void writeTypes(ArgumentException s, BinaryWriter bw) {

        for (RuntimeType t: keyTypes) {

            // Unwrap to the innermost type before writing its module.
            while (t.isTypeParameter()) {
                t = t.getDeclaringType5();
            }

            s.writeModule(bw, t.getModule());
        }
    }

    @Override public final void writeEntries(ArgumentException s, BinaryWriter bw, Object entries) {

        ElementWriter writer = (ElementWriter)entries;
        ElementCursor cursor = writer.elementIterator();

        while (cursor.hasNext()) {
            s.writeValue(bw, cursor.getType(), cursor.getValue());
        }
    }

    @Override public final boolean matches(ArgumentException2 other) {

        // Matching needs a MapCodec with equal count, name and signature, then, position by
        // position, the same type and an equal name; the same names in another order do not match.
        if (!(other instanceof MapCodec)) {
            return false;
        } else {

            MapCodec mc = (MapCodec)other;

            if (keyTypes.length != mc.keyTypes.length) {
                return false;
            } else if (!SystemStrings.equalsString(name, mc.name)) {
                return false;
            } else if (!SystemStrings.equalsString(signature, mc.signature)) {
                return false;
            }

            for (int i = 0; i < keyTypes.length; i++) {
                // Types are compared by reference, not by equals.
                if (keyTypes[i] != mc.keyTypes[i]) {
                    return false;
                } else if (!SystemStrings.equalsString(keyNames[i], mc.keyNames[i])) {
                    return false;
                }
            }

            return true;
        }
    }
}
