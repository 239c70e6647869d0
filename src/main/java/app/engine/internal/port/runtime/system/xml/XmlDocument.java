package app.engine.internal.port.runtime.system.xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * An XML document loaded from text.
 */
public class XmlDocument
{
    private Document document;

    public void loadXml(String xml)
    {
        try
        {
            this.document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
        }
        catch (ParserConfigurationException | SAXException | IOException e)
        {
            throw new IllegalArgumentException("Invalid XML: " + e.getMessage(), e);
        }
    }

    /**
     * The root element, or null when no document is loaded.
     */
    public XmlNode getDocumentElement()
    {
        Element root = this.document == null ? null : this.document.getDocumentElement();
        return root == null ? null : new XmlNode(root);
    }
}
