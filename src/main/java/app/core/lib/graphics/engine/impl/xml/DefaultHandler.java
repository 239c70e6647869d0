package app.core.lib.graphics.engine.impl.xml;

import app.dex.io.CharSource;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
 * Base of the small XML readers: parseDocument reads a whole document and reports it, in order,
 * to a ContentHandler.
 */
public class DefaultHandler {

    /**
     * Receives the parts of a document as parseDocument meets them. Element names come as written,
     * text comes with entities replaced.
     */
    public interface ContentHandler {
        void startDocument(DefaultHandler doc);

        void endDocument(DefaultHandler doc);

        void startElement(String name, Attributes attr);

        void endElement(String name);

        void characters(String value);

        void processingInstruction(String target, String data);

        void comment(String comment);
    }

    /**
     * The attributes of one start tag, in document order.
     */
    public static final class Attributes {
        private final Map<String, String> values = new LinkedHashMap<String, String>();

        /**
         * The value of the attribute, or null when the tag has none of that name.
         */
        public String getValue(String name) {
            return values.get(name);
        }
    }

    /**
     * Reads the rest of input as one XML document. A document that is not well-formed throws
     * IllegalArgumentException; nothing is fetched from outside the text.
     */
    protected final void parseDocument(CharSource input, final ContentHandler handler) {
        final DefaultHandler doc = this;
        DefaultHandler2 events = new DefaultHandler2() {
            private final StringBuilder text = new StringBuilder();

            private void flushText() {
                // Adjacent chunks of one text run come as one call.
                if (text.length() > 0) {
                    handler.characters(text.toString());
                    text.setLength(0);
                }
            }

            @Override
            public void startDocument() {
                handler.startDocument(doc);
            }

            @Override
            public void endDocument() {
                flushText();
                handler.endDocument(doc);
            }

            @Override
            public void startElement(String uri, String localName, String qName,
                    org.xml.sax.Attributes attributes) {
                flushText();
                Attributes attr = new Attributes();
                for (int i = 0; i < attributes.getLength(); i++) {
                    attr.values.put(attributes.getQName(i), attributes.getValue(i));
                }
                handler.startElement(qName, attr);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                flushText();
                handler.endElement(qName);
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            @Override
            public void processingInstruction(String target, String data) {
                flushText();
                handler.processingInstruction(target, data);
            }

            @Override
            public void comment(char[] ch, int start, int length) {
                flushText();
                handler.comment(new String(ch, start, length));
            }

            @Override
            public InputSource resolveEntity(String name, String publicId, String baseURI,
                    String systemId) {
                return new InputSource(new StringReader(""));
            }
        };
        try {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            parser.setProperty("http://xml.org/sax/properties/lexical-handler", events);
            parser.parse(new InputSource(new StringReader(input.readToEnd())), events);
        } catch (SAXException | IOException | ParserConfigurationException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
