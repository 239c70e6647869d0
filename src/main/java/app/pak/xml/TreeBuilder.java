/*
 * Builds an XmlElement tree from parser callbacks. Each started element is attached to the element
 * on top of a stack and then pushed, and each ended element is popped. Text and attribute values
 * are escaped before they are stored. parse clears the root and the stack, then runs parseReader
 * over the string with this instance as the handler, and getRoot returns the first element
 * started. Whitespace, processing instructions and document start and end are ignored.
 */
package app.pak.xml;

import app.files.stream.TextStringReader;
import xml.XmlElement;

import java.util.Stack;

public class TreeBuilder extends ChunkHandler implements ChunkHandler.KeyCollection
{
    private XmlElement root, current;
    private Stack stack = new Stack();

    @Override
    public void startElement(String tag, Enumerator attributes)
    {
        // create new element
        XmlElement e = new XmlElement(tag);

        // add into children tree
        if (root == null)
        {
            // The first element started becomes root and stays root until the next parse.
            root = current = e;
        }
        else
        {
            ((XmlElement) stack.peek()).addChild(e);
        }

        stack.push(e);

        // select it as current
        current = e;

        // set the attributes
        int l = attributes.getLength();
        for (int i = 0; i < l; i++)
        {
            current.addAttribute(attributes.getName(i), XmlElement.escape(attributes.getValue(i)));
        }
    }

    @Override
    public void endDocument(ChunkHandler parser)
    {
    }

    @Override
    public void endElement(String tag)
    {
        XmlElement popped = (XmlElement) stack.pop();
        // After the last pop the stack is empty, so current stays on the popped root instead of
        // becoming null, and a later characters call still has a target.
        current = stack.isEmpty() ? popped : (XmlElement) stack.peek();
    }

    @Override
    public void ignorableWhitespace(String data)
    {
    }

    @Override
    public void characters(String data)
    {
        // Text goes to current, which is the parent again once a child has ended.
        current.setText(XmlElement.escape(data));
    }

    @Override
    public void processingInstruction(String name, String data)
    {
    }

    @Override
    public void startDocument(ChunkHandler content)
    {
    }

    public void parse(String s)
    {
        // root must be cleared so that the next startElement creates a new root instead of
        // attaching to the previous tree.
        this.root = null;
        stack.clear();
        parseReader(new TextStringReader(s), this);
    }

    public XmlElement getRoot()
    {
        return root;
    }
}
