/*
 * Declares lookups among character names, characters, attributed strings and indexes.
 */
package font.opentype.table;

interface NameTable3
{
    char charForName(String name);
    String stringOf(char character, int attributes);
    int indexOf(char character);
}
