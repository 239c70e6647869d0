/*
 * Keeps one or more XMP packet trees, called schemas, and presents the properties of a selected
 * one as a lookup from "prefix:local" names to XmpValue objects. Schemas come from an empty
 * default, from an XML template filled with a date and a standard, or from a parsed stream.
 * Parsing scans for elements that follow an "xpacket" processing instruction carrying the packet
 * id; a stream with no such marker falls back to its top-level elements, then to an empty schema.
 * Property calls act on the current root, which is the first schema unless selectRoot chose
 * another. save writes any chosen schema between begin and end packet instructions.
 */
package app.stream.dict;

import app.forms.widget.Adapters;
import app.forms.widget.PdfaSchemaSet;
import app.forms.widget.XmlName;
import app.forms.widget.XmpValue;
import app.bitstream.AsciiUtil;
import app.pdf.validation.ComplianceChecker;
import app.pdf.validation.PdfaValidator;
import app.array.ArgumentOutOfRangeException;
import app.array.DateTime;
import app.array.NullArgumentException;
import app.array.NumberParser;
import app.array.SystemException;
import app.array.StringUtil;
import app.collections.dictionary.KeyValuePair;
import app.collections.dictionary.Lookup;
import app.collections.dictionary.ObjectIterator;
import app.collections.dictionary.ObjectList;
import app.collections.dictionary.SizedCollection;
import app.files.stream.AsyncStream;
import app.files.stream.StreamReader;
import app.files.stream.CharSource;
import app.array.text.UTF8Encoding;
import xmlschema.model.XmlWriterSettings;
import xmlschema.model.XmlElement;
import xmlschema.model.NamespaceNode;
import xmlschema.model.XmlWriter;
import xmlschema.model.XmlDocument;
import app.collect.ObjectUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XmpPacketDocument implements Lookup<String, XmpValue>
{
    /**
     * The static block stops records from reaching parent handlers, so the INFO messages from
     * failed parses appear only if handlers are attached to this logger.
     */
    private final static Logger LOG = Logger.getLogger(XmpPacketDocument.class.getName());

    static
    {
        LOG.setUseParentHandlers(false);
    }
    
    /**
     * The schema that every property method reads and changes; it stays null until selectRoot or
     * the first getRoot call.
     */
    private ElementContainer currentRoot;
    /**
     * The shared document handed to each XmpSchema and property node made here; addElements
     * replaces it, so schemas found in one scan share one new instance.
     */
    private ArgumentException2 workTree = null;
    /**
     * Schemas in the order they were found; the indexes of selectRoot and save count into this
     * list.
     */
    private ObjectList<ElementContainer> children = new ObjectList<ElementContainer>();


    private Object lock = new Object();

    /**
     * Starts with one empty schema, so getRoot later selects it.
     */
    public XmpPacketDocument()
    {
        workTree = new ArgumentException2();

        XmpSchema root = new XmpSchema(workTree);
        children.addItem(root);
    }

    public XmpPacketDocument(DateTime date, int standard)
    {
        XmlDocument source = new ArgumentException2();

        String xmpFormat;
        // A nonzero format family uses the template that takes only the date; otherwise the
        // template also gets the part and the conformance letter. The date is converted to UTC
        // before formatting in both cases.
        if (ComplianceChecker.getFormatFamily(standard) != 0)
        {
            xmpFormat = StringUtil.format(HeaderInfo.upsamplers, NumberParser.formatDate(date.toUniversalTime()));
        }
        else
        {
            String part = PdfaValidator.getPart(standard);
            String con = ComplianceChecker.getConformanceLetter(standard);
            xmpFormat = StringUtil.format(HeaderInfo.conformanceTemplate, NumberParser.formatDate(date.toUniversalTime()), part, con);
        }
        source.loadXml(xmpFormat);

        addElements(source);
    }

    public XmpPacketDocument(AsyncStream source)
    {
        workTree = new ArgumentException2();

        loadFrom(source);
    }

    /**
     * Selects index 0 lazily on first use, and returns null only while no schema exists.
     */
    private ElementContainer getRoot()
    {
        if (currentRoot == null && children.size() > 0)
        {
            this.selectRoot(0);
        }

        return currentRoot;
    }

    private void addElements(XmlDocument source)
    {
        // Replaced before scanning so that nodes from an earlier parse do not share a document
        // with the new schemas.
        workTree = new ArgumentException2();

        for (XmlElement child : (Iterable<XmlElement>) source.getChildNodes())
        {
            // processing instructions are skipped
            if (child.getNodeType() == 7)
                continue;

            collectNodes(child, this.workTree);
        }
    }

    /**
     * The begin instruction must come before the schema node, because collectNodes recognises a
     * schema by the "xpacket" instruction just before it. The begin attribute holds the U+FEFF
     * character, and the end instruction uses end="r".
     */
    private static void writePacket(XmlWriter output, ElementContainer schema)
    {
        XmlDocument trailer = new ArgumentException2();
        trailer.createProcessingInstruction("xpacket", StringUtil.format("begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"", (char)0xFEFF))
                .writeTo(output);

        schema.buildNode().writeTo(output);

        trailer.createProcessingInstruction("xpacket", "end=\"r\"").writeTo(output);
    }

    private void loadFrom(AsyncStream source)
    {
        // The finally block disposes this reader whether parsing succeeds or throws.
        CharSource mirror = new StreamReader(source, true);
        try
        {
            try
            {
                ArgumentException2 document = new ArgumentException2();

                document.loadFromBytes(mirror);
                addElements(document);

                // If no element was marked by a packet instruction, each top-level element node
                // (node type 1) becomes a schema. A SystemException drops only that node.
                if (children.size() == 0)
                {
                    for (XmlElement node : (Iterable<XmlElement>) document.getChildNodes())
                    {
                        // only element nodes are taken as schemas
                        if (node.getNodeType() != 1)
                            continue;

                        try
                        {
                            children.addItem(new XmpSchema(node, workTree));
                        }
                        catch (SystemException ex)
                        {
                            LOG.log(Level.INFO, "Exception occur", ex);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                LOG.log(Level.INFO, "Exception occur", ex);
            }
        }
        finally
        {
            mirror.dispose();
        }

        // the 'W5M0MpCehiHzreSzNTczkc9d' is missing.
        if (children.size() == 0)
        {
            // We create our schema from scratch.
            XmpSchema schema = new XmpSchema(workTree);
            children.addItem(schema);
        }
    }

    // A node preceded by an "xpacket" processing instruction carrying the packet id becomes a schema.
    private void collectNodes(XmlElement source, ArgumentException2 target)
    {
        // The node itself is checked first; when it is marked, it becomes one schema and its
        // subtree is not searched.
        XmlElement root = source.getPreviousSibling();
        if (root != null && root instanceof NamespaceNode
                && "xpacket".equals(((NamespaceNode)root).getLocalName())
                && AsciiUtil.contains(root.getValue(), "W5M0MpCehiHzreSzNTczkc9d"))
        {
            XmpSchema schema = new XmpSchema(source, target);
            children.addItem(schema);
            return;
        }

        // A marked child becomes a schema without descending into it, and an unmarked child that
        // has children is searched depth-first, so schemas are appended in document order. For
        // example, a root holding an "xpacket" instruction followed by an element yields exactly
        // one schema, that element.
        for (XmlElement child : (Iterable<XmlElement>) source.getChildNodes())
        {
            root = child.getPreviousSibling();
            if (root != null && root instanceof NamespaceNode
                    && "xpacket".equals(((NamespaceNode)root).getLocalName())
                    && AsciiUtil.contains(root.getValue(), "W5M0MpCehiHzreSzNTczkc9d"))
            {
                XmpSchema schema = new XmpSchema(child, target);
                children.addItem(schema);
            }
            else
            {
                if (child.hasChildNodes())
                {
                    collectNodes(child, target);
                }
                // ignore other type of node
            }
        }
    }

    // ---------------------------------------------------------------------

    public String getString(String uri)
    {
        // An XmpSchema root answers through lookupNamespace with false as its second argument; any
        // other root answers through resolveName.
        if (ObjectUtil.isInstanceOf(getRoot(), XmpSchema.class))
        {
            return ObjectUtil.cast(getRoot(), XmpSchema.class).lookupNamespace(uri, false);
        }
        else
        {
            return getRoot().resolveName(uri);
        }
    }

    public void setValue(String key, String value)
    {
        getRoot().put(key, value);
    }

    @Override
    public XmpValue get(String key)
    {
        if (key == null)
        {
            throw new NullArgumentException("key");
        }

        // A missing key gives null; otherwise the value comes from the property's getLanguage, the
        // same accessor the iterator uses for pair values.
        if (getRoot().findChild(key) == null)
        {
            return null;
        }

        return getRoot().findChild(key).getProperty().getLanguage();
    }

    @Override
    public boolean containsKey(String key)
    {
        return hasKey(key);
    }

    /**
     * Replaces the value: the first entry with this name is removed, then the new one is added. A
     * null value only removes, so put("dc:title", null) deletes that property.
     */
    public void put(String key, XmpValue value)
    {
        if (key == null)
        {
            throw new NullArgumentException("key");
        }

        removeKey(key);
        if (value != null)
        {
            addProperty(key, value);
        }
    }

    /**
     * Changes the schema that all later property calls work on.
     */
    public void selectRoot(int index)
    {
        currentRoot = children.getAt(index);
    }

    public void addProperty(String propertyName, XmpValue value)
    {
        if (propertyName == null)
            throw new NullArgumentException("key");
        if (value == null)
            throw new NullArgumentException("value");

        // A key without a colon, such as "title", yields one part and is rejected.
        String[] parts = StringUtil.split(propertyName, ':');
        
        if (parts.length != 2)
            throw new ArgumentOutOfRangeException("Key is not valid.");

        // retrieve the namespace uri using the prefix
        String ns = getRoot().resolveName(parts[0]);
        // The prefix must resolve to a non-empty namespace URI through the current root.
        if (ns == null || StringUtil.areEqual(ns, StringUtil.EMPTY))
            throw new ArgumentOutOfRangeException("Unknown prefix. Need to call method RegisterNamespaceURI");

        // create the property
        XmlName qname = Adapters.createQualifier(parts[0], parts[1], ns, value);

        // create the node
        getRoot().addEntry(AbstractPropertyNode.createNode(qname, getRoot(), workTree));
    }

    /**
     * Adds a key and value pair, as addProperty does with its key and value.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void add3(Object obj)
    {
        // An argument that is not a KeyValuePair fails with ClassCastException.
        KeyValuePair<String, XmpValue> pair = (KeyValuePair<String, XmpValue>) obj;
        addProperty(pair.getKey(), pair.getValue());
    }

    public boolean removeKey(String propertyName)
    {
        if (propertyName == null)
        {
            throw new NullArgumentException("key");
        }

        // A linear scan by qualified name that removes only the first match and returns at once,
        // so the iterator is not used after the removal.
        Iterator<DictionaryEntry> enumerator = getRoot().objectIterator();

        while (enumerator.hasNext())
        {
            DictionaryEntry entry = enumerator.next();

            if (StringUtil.areEqual(entry.getProperty().getQualifiedName(), propertyName))
            {
                getRoot().removeEntry(entry);
                return true;
            }
        }

        return false;
    }

    /**
     * Turns each entry of a root into a pair of qualified name and value. The iterator is
     * read-only because remove throws, and reset restarts the wrapped iterator.
     */
    static final class PacketEntryIterator implements ObjectIterator<KeyValuePair<String, XmpValue>>
    {
        private ElementContainer root;
        private ObjectIterator<DictionaryEntry> delegate;

        public PacketEntryIterator(ElementContainer root)
        {
            this.root = root;

            delegate = root.objectIterator();
        }

        @Override
        public final void dispose()
        {
        }

        @Override
        public final boolean hasNext()
        {
            return delegate.hasNext();
        }

        @Override
        public final KeyValuePair<String, XmpValue> next()
        {
            XmlName qualifier = delegate.next().getProperty();

            return new KeyValuePair<>(qualifier.getQualifiedName(), qualifier.getLanguage());
        }

        @Override
        public final void remove()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset()
        {
            delegate.reset();
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Collection<KeyValuePair<String, XmpValue>> Members">
    @Override
    public ObjectIterator<KeyValuePair<String, XmpValue>> objectIterator()
    {
        // Bound to whichever root is current at the time of the call.
        return new PacketEntryIterator(this.getRoot());
    }
    
    @Override
    public Iterator iterator() {
        return objectIterator();
    }    

    /**
     * Returns a snapshot of the names in the root's order; later changes to the root do not show
     * in the list.
     */
    public SizedCollection<String> getKeys()
    {
        ObjectList<String> clone = new ObjectList<String>();
        ObjectIterator<DictionaryEntry> enumerator = getRoot().objectIterator();
        
        while (enumerator.hasNext())
        {
            DictionaryEntry entry = enumerator.next();
            
            clone.addItem(entry.getProperty().getQualifiedName());
        }
        
        return clone;
    }
    
    /**
     * getRootCount, countChildren, getChildCount and getSchemaCount all report the number of
     * schemas, not the number of properties.
     */
    public int getRootCount()
    {
        return children.size();
    }

    public int countChildren()
    {
        return getRootCount();
    }

    public int getChildCount()
    {
        return getRootCount();
    }
    
    public Lookup<String, PdfaSchemaSet> getSchemaSets()
    {
        // Gives null when the cast gives null.
        XmpSchema root = ObjectUtil.cast(getRoot(), XmpSchema.class);
        if (root == null)
            return null;
        return root.getSchemas();
    }

    @Override
    public int size()
    {
        // Counts the properties of the current root only.
        return getRoot().getCount();
    }

    public boolean hasKey(String qName)
    {
        // Returns false while no schema exists, before any scan of entries.
        if (getRoot() == null)
        {
            return false;
        }

        Iterator<DictionaryEntry> enumerator = getRoot().objectIterator();

        while (enumerator.hasNext())
        {
            DictionaryEntry entry = enumerator.next();

            if (StringUtil.areEqual(entry.getProperty().getQualifiedName(), qName))
            {
                return true;
            }
        }
        return false;

    }
    //</editor-fold>

    public int getSchemaCount()
    {
        return children.size();
    }

    public void serialize(AsyncStream target, int xmpRootIndex)
    {
        save(target, xmpRootIndex);
    }

    /**
     * Works on the index given here, not on currentRoot.
     */
    public void save(AsyncStream target, int xmpRootIndex)
    {
        ElementContainer xmp = children.getAt(xmpRootIndex);

        // The output uses newlines, sorted attributes, a one-space indent, "\n" line ends, UTF-8
        // without a byte order mark, and keeps the XML declaration.
        XmlWriterSettings s = new XmlWriterSettings();
        s.setNewlines(true);
        s.setSortAttributes(true);
        s.setIndentString(" ");
        s.setLineSeparator("\n");

        s.setEncoding(new UTF8Encoding(false));
        s.setOmitDeclaration(false);

        XmlWriter xw = XmlWriter.createWithSettings(target, s);
        writePacket(xw, xmp);
        xw.close();
    }
}
