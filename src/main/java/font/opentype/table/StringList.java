package font.opentype.table;

import font.opentype.internal.system.collections.generic.ObjectList;

/**
 * Named list type for String entries; adds no members to ObjectList.
 */
final class StringList extends ObjectList<String> {
}
