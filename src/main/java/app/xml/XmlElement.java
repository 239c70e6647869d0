/*
 * Element that stores a prefix, a namespace URI and named attribute values, and renders those
 * attributes as text. Values go in through setAttribute, which replaces the value of an existing
 * key. getXmlText writes each non-null value as a child element tagged with its attribute name.
 */
package app.xml;

import app.arrays.dynamic.AbstractStringComparator;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.SystemStrings;
import encoding.charset.TextBuilder;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.mapping.IntMap;
import app.mapping.KeyValue;
import zenvabex.NameProviderBase;

public class XmlElement extends NameProviderBase {

    private final String prefix;

    private final String namespaceUri;

    private IntMap<String, Object> attributes;

    public XmlElement(String prefix, String namespaceUri) {
        // Both names must be non-null and non-empty; each failure reports the name of the
        // offending parameter.
        if (SystemStrings.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException("prefix");
        }
        if (SystemStrings.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException("namespaceUri");
        }
        this.prefix = prefix;
        this.namespaceUri = namespaceUri;
        attributes = new IntMap<>(AbstractStringComparator.getNaturalOrder());
    }

    public final void setAttribute(String localName, Object value) {
        // Checking first sends new keys to add and existing keys to set, so repeating a name
        // overwrites its value.
        if (!attributes.containsKey(localName)) {
            attributes.add(localName, value);
            return;
        }
        attributes.set(localName, value);
    }

    @Override
    public String getXmlText() {
        TextBuilder builder = new TextBuilder();
        IntMap.ObjectMapIterator<String, Object> iterator = attributes.entryIterator();
        try {
            while (iterator.hasNext()) {
                KeyValue next = iterator.next();
                if (next.getValue() != null) {
                    // Example: key "size" with value 4 appends <size>4</size> followed by a
                    // newline; null values produce nothing.
                    builder.appendFormat("<{0}>{1}</{0}>{2}", next.getKey(), next.getValue(), '\n');
                }
            }
        } finally {
            // The finally block disposes the iterator even when formatting throws.
            if (TypeUtil.isInstanceOf(iterator, Disposable2.class)) {
                iterator.dispose();
            }
        }
        return builder.toString();
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getNamespaceUri() {
        return namespaceUri;
    }
}
