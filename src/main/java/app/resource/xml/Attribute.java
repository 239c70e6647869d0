/*
 * Holds one attribute's name and text value; NodeBuilder creates these and BoolDecoder stores them
 * by name.
 */
package app.resource.xml;

final class Attribute {

    private String name;
    private String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() { return name; }

    public final String getValue() { return value; }

}
