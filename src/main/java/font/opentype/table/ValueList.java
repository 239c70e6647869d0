package font.opentype.table;

import font.opentype.internal.system.collections.generic.ObjectList;

/**
 * Named list type for KeyValue entries; adds no members to ObjectList.
 */
final class ValueList extends ObjectList<KeyValue> {
}
