/*
 * Holds a keyed enumeration value made of two identifiers, a type id and an enum name, and writes
 * them after a type code through each identifier's own writeTo. The constructor rejects null for
 * both, and the setter keeps enumName non-null, so getLength and writeContent call into them
 * without checks.
 */
package app.tags;

import app.buffer.view.ByteCodec;
import app.exceptions.ArgumentNullException;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;

public class EnumTag extends KeyedElement{
    public EnumTag(ClassIdentifier tagId, ClassIdentifier id, ClassIdentifier enumName){
        super(tagId);
        if (id == null) { throw new ArgumentNullException("typeID"); }

        if (enumName == null) { throw new ArgumentNullException("enumName"); }

        this.typeId = id;
        this.enumName = enumName;
    }

    @Override
    public final int getLength() {
        int len = keySize();
        // The size comes from each identifier's own serializedSize, so it varies with their
        // contents and is not fixed.
        len += typeId.serializedSize() + enumName.serializedSize();

        return len;
    }


    private ClassIdentifier enumName;

    public final ClassIdentifier getEnumName() {
        return enumName;
    }

    public final void setEnumName(ClassIdentifier value) {
        if (value == null) { throw new ArgumentNullException("value"); }
        enumName = value;
    }

    /**
     * There is no setter for typeId, so it stays as given to the constructor.
     */
    private ClassIdentifier typeId;

    public final ClassIdentifier getTypeId() {
        return typeId;
    }


    @Override
    protected final void writeContent(OffsetStream stream) {
        // type code "enum"
        stream.write(ByteCodec.intToBytes(1701737837));

        // The type id is written before the enum name, and changing the order would change the
        // byte layout.
        typeId.writeTo(stream);
        enumName.writeTo(stream);
    }

}
