package font.opentype.table;

import app.array.Producer;
import app.collections.Collections2;

/**
 * An object list of ProducedItem that can also serve as a Producer.
 */
final class ProducedList extends Collections2.ObjectList<ProducedItem> implements Producer
{
    /** A list with the same items, in order. */
    @Override
    public Object produce() {
        ProducedList copy = new ProducedList();
        copy.addAll(this);
        return copy;
    }

}
