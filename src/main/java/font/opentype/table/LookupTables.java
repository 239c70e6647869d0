/*
 * Holds a pair of 256-entry int arrays, forward and reverse, zero-filled on creation.
 */
package font.opentype.table;

final class LookupTables {
    int[] forwardTable = new int[256];
    int[] reverseTable = new int[256];

    public LookupTables() {
    }

}
