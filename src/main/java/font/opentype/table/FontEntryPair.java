package font.opentype.table;

/**
 * An item of an ItemHolder's list; nothing in the tree reads its contents.
 */
final class FontEntryPair {
}
