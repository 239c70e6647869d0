/*
 * Holds an ordered list of keyed elements and writes it as a type code, an element count and then
 * each element's value without its key. setElements replaces the whole list, and getElements and
 * getChildren return it as an array. getLength walks the same list to total the bytes that
 * writeContent will produce, so both follow the order in which the elements were set.
 */
package app.tags;

import app.dex.util.arrays.Disposable2;
import app.arrays.dynamic.DynamicArray;
import app.buffer.view.ByteCodec;
import app.mapping.GenericList;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.OffsetStream;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;

public final class ListTag extends KeyedElement {
    public ListTag(ClassIdentifier tagId){
        super(tagId);
    }

    public static ListTag create(ClassIdentifier tagId, KeyedElement[] elements) {
        ListTag result = new ListTag(tagId);
        result.setElements(elements);
        return result;
    }
    /**
     * The field is final, so setElements clears and refills this one list and never replaces it.
     */
    private final GenericList<KeyedElement> elements = new GenericList<KeyedElement>();

    @Override
    public final int getLength() {
        // The base size is the key name's length plus three four-byte fields; a key name of length
        // 3 starts the total at 15 before any elements are added.
        int len = getKey().getName().length() + 4 + 4 + 4;
        GenericList.ListCursor<KeyedElement> iterator = elements.simpleIterator();
        try {
            while (iterator.hasNext()) {
                KeyedElement element = iterator.next();
                // list items are stored without their keys
                len +=
                        (element.getLength() -
                                element.getKey().serializedSize());

            }
        }
        finally {
            // The cursor is disposed only when it implements Disposable2, and the finally block
            // does this even if an element's getLength throws.
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }

        return len;
    }


    public final KeyedElement[] getElements() {
        return elements.toArray(new KeyedElement[0]);
    }

    public final KeyedElement[] getChildren() {
        return getElements();
    }

    public final void setElements(KeyedElement[] value) {
        elements.clear();
        // A null array leaves the list empty, so writeContent later writes a count of 0.
        if (value != null)
            elements.appendCollection(DynamicArray.asListOf(value));
    }


    @Override
    protected final void writeContent(OffsetStream stream) {
        // type code "VlLs"
        stream.write(ByteCodec.intToBytes(1449938035));
        stream.write(ByteCodec.intToBytes(elements.size()));

        KeyedElement[] elementsArray = getElements();

        for (int i = 0; i < elementsArray.length; i++) {
            // Each element is written with writeValue, not write, matching getLength, which leaves
            // each element's key out of the total.
            elementsArray[i].writeValue(stream);
        }
    }
}
