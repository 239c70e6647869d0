/*
 * Immutable pair holding a name string and its value string.
 */
package app.pdf.acroform;

final class NamePair
{
    final String name;
    final String value;

    NamePair(String name, String value)
    {
        this.name = name;
        this.value = value;
    }
}
