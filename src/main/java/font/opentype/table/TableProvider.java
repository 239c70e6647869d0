package font.opentype.table;

/**
 * Supplies an array of LookupTable objects.
 */
public interface TableProvider {
    LookupTable[] getTables();
}
