package font.opentype.table;

import app.array.Producer;
import app.collections.Collections2;

/**
 * An object list of ProducedItem that can also serve as a Producer.
 */
final class ProducedList extends Collections2.ObjectList<ProducedItem> implements Producer
{

}
