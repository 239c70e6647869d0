package font.opentype.table;

/**
 * An item of a ProducedList; nothing in the tree reads its contents.
 */
final class ProducedItem {
}
