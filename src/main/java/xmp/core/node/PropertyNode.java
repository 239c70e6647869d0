/*
 * Node that stores a name and a string value given to its constructor; getValue and getFontName
 * both return that same value.
 */
package xmp.core.node;

public final class PropertyNode extends NodeBase
{
    private String name;
    /**
     * Private and empty from construction, so children.length is zero and filterChar returns its
     * argument.
     */
    private NodeArray[] children = new NodeArray[0];
    private String value;

    public PropertyNode(String key, String fontWeight)
    {
        this(key, fontWeight, false);
    }

    private PropertyNode(String key, String fontWeight, boolean forDeserialization)
    {
        name = key;
        value = fontWeight;
    }

    @Override
    public final char filterChar(char ch)
    {
        if (children.length > 0)
        {
            NodeArray first = children[0];
            throw null;
        }

        return ch;
    }

    public final String getValue()
    {
        return value;
    }

    public final String getName()
    {
        return name;
    }
    /**
     * The name of the font that stands in for the node's name, the value given at construction.
     */
    public final String getFontName()
    {
        return value;
    }
}
