/*
 * Holds a keyed object made of a name, a class identifier and a flat array of child elements. It
 * writes them as a type code, the name, the class id, a child count and then each child in full.
 * getLength adds up the same pieces and counts every child's complete getLength.
 */
package app.tags;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.exceptions.ArgumentNullException;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;

public class ObjectTag extends KeyedElement{
    public ObjectTag(ClassIdentifier tagID, ClassIdentifier classID, String className, KeyedElement[] elements){
        // Only classID is checked; className and elements may be null, and a null elements array
        // is written as a count of zero.
        super(tagID);
        if (classID == null) {
            throw new ArgumentNullException("classID");
        }

        this.classId = classID;
        this.name = className;
        // The array reference is kept as given, so later changes to the caller's array change what
        // is measured and written.
        this.children = elements;
    }

    @Override
    public final int getLength() {
        // The trailing 4 counts the child-count field, which is written even when children is
        // null.
        int lengthWithoutChildren = getKey().getName().length() + 4 + 4 +
                PsdIo.unicodeStringSize(name) + classId.serializedSize() + 4;

        int childrenLength = 0;
        if (children != null) {
            for (final KeyedElement child : children) {
                childrenLength += child.getLength();
            }
        }

        return lengthWithoutChildren + childrenLength;
    }

    private String name;
    private KeyedElement[] children;

    public final KeyedElement[] getChildren() {
        return children;
    }

    public final void setChildren(KeyedElement[] value) {
        children = value;
    }

    private ClassIdentifier classId;

    public final ClassIdentifier getClassId() {
        return classId;
    }

    @Override
    protected final void writeContent(OffsetStream stream) {
        // type code "Objc"
        stream.write(ByteCodec.intToBytes(1331849827));
        PsdIo.writeUnicodeString(stream, name);
        classId.writeTo(stream);

        if (children != null) {
            stream.write(ByteCodec.intToBytes(children.length));

            for (KeyedElement element : children) {
                // Children are written with write, not writeValue, matching getLength, which adds
                // each child's full getLength.
                element.write(stream);
            }
        } else {
            stream.write(ByteCodec.intToBytes(0));
        }
    }
}
