/*
 * Final class with an empty body and only the implicit default constructor.
 */
package font.opentype.table;

final class PlaceholderHolder {
}
