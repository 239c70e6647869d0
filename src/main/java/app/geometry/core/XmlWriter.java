package app.geometry.core;

import app.io.streams.AsyncStream;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * Writes an XML document as UTF-8 to a stream, one element at a time. A start tag stays open for
 * attributes until content, a child or the end tag follows; finish closes every element still open
 * and flushes the stream.
 */
public final class XmlWriter
{
    private final AsyncStream stream;
    private final boolean indent;
    private final ArrayDeque<String> open = new ArrayDeque<>();
    private boolean tagOpen;
    /** Whether the last thing written in the current element is a child element's end. */
    private boolean hasChildren;
    private boolean started;

    public XmlWriter(AsyncStream stream, boolean indent)
    {
        this.stream = stream;
        this.indent = indent;
    }

    public void openElement(String name)
    {
        if (!this.started)
        {
            write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            this.started = true;
        }
        closeStartTag();
        newLine(this.open.size());
        write("<" + name);
        this.open.push(name);
        this.tagOpen = true;
        this.hasChildren = false;
    }

    public void beginElement(String name)
    {
        openElement(name);
    }

    public void writeAttribute(String name, String value)
    {
        if (!this.tagOpen)
        {
            throw new IllegalStateException("No start tag is open for attribute " + name);
        }
        write(" " + name + "=\"" + escape(value, true) + "\"");
    }

    public void writeEscaped(String text)
    {
        closeStartTag();
        write(escape(text, false));
        this.hasChildren = false;
    }

    public void closeTag()
    {
        String name = this.open.pop();
        if (this.tagOpen)
        {
            write("/>");
            this.tagOpen = false;
        }
        else
        {
            if (this.hasChildren)
            {
                newLine(this.open.size());
            }
            write("</" + name + ">");
        }
        // The parent's end tag goes on its own line after a child element.
        this.hasChildren = true;
    }

    public void finish()
    {
        while (!this.open.isEmpty())
        {
            closeTag();
        }
        this.stream.flush();
    }

    private void closeStartTag()
    {
        if (this.tagOpen)
        {
            write(">");
            this.tagOpen = false;
        }
    }

    private void newLine(int depth)
    {
        if (!this.indent)
        {
            return;
        }
        StringBuilder sb = new StringBuilder("\n");
        for (int i = 0; i < depth; i++)
        {
            sb.append("  ");
        }
        write(sb.toString());
    }

    private void write(String text)
    {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        this.stream.write(bytes, 0, bytes.length);
    }

    private static String escape(String text, boolean attribute)
    {
        if (text == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"':
                    sb.append(attribute ? "&quot;" : "\"");
                    break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
