/*
 * Models an XMP/RDF metadata packet as a list of property entries. parseNode reads an rdf:RDF
 * element, which may be wrapped in xmpmeta, and resets and fills three pieces of state: namespace
 * declarations in nameTable, PDF/A extension schema sets in schemas, and the root's prefix and
 * namespace. Remaining attributes and child elements become entries. buildNode reverses this,
 * writing one Description per declared prefix, then extension-schema blocks, or a fallback
 * Description when neither exists. The current prefix feeds every qualified-name getter, and put
 * and getProperty synchronize on the parent's lock.
 */
package app.stream.dict;

import app.array.ArgumentNullException;
import app.array.ArgumentOutOfRangeException;
import app.array.StringUtil;
import app.array.SystemArray;
import app.array.SystemException;
import app.cache.objects.ObjectMap;
import app.collect.ObjectUtil;
import app.collections.dictionary.KeyValuePair;
import app.collections.dictionary.Lookup;
import app.collections.dictionary.ObjectList;
import app.forms.widget.Adapters;
import app.forms.widget.DescribedValue;
import app.forms.widget.PdfaSchemaSet;
import app.forms.widget.XmlName;
import app.forms.widget.XmpValue;
import xmlschema.model.ElementNode;
import xmlschema.model.XmlAttribute;
import xmlschema.model.XmlElement;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves both as the entry list for top-level properties and as the namespace resolver for them;
 * findChild together with isValidEntry keeps each qualified name unique in the list.
 */
public class XmpSchema extends EntryList implements ElementContainer 
{
    /**
     * Defaults to the RDF namespace; parseNode replaces it with whatever the source root binds its
     * prefix to, and getName returns it for matches and buildNode.
     */
    private String namespaceUri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
    /**
     * Prefix-to-URI declarations filled only through put; each key other than rdf gets its own
     * Description in buildNode, and lookupNamespace checks this map before schemas.
     */
    private ObjectMap<String, String> nameTable;
    /**
     * Extension schema sets keyed by prefix; a parsed pdfaExtension:schemas element replaces the
     * whole map.
     */
    private ObjectMap<String, PdfaSchemaSet> schemas;
    /**
     * Prefix used for every generated RDF name; "rdf" until parseNode copies the source root's
     * prefix.
     */
    private String prefix;
    private static final Logger LOGGER = Logger.getLogger(XmpSchema.class.getName());

    public XmpSchema(ArgumentException2 item)
    {
        // Starts an empty packet with no declared namespaces or schemas and the conventional rdf
        // prefix.
        super(null, item, true);
        this.nameTable = new ObjectMap<>();
        this.schemas = new ObjectMap<>();
        this.prefix = "rdf";
    }

    public XmpSchema(XmlElement element, ArgumentException2 item)
    {
        super(element, null, item, true);
    }

    @Override
    public DictionaryEntry findChild(String kind)
    {
        // Linear scan that returns the first entry whose qualified name equals kind, or null, so
        // cost grows with the number of entries.
        Iterator<DictionaryEntry> it = this.iterator();
        while(it.hasNext())
        {
            DictionaryEntry pair = it.next();
            if(StringUtil.areEqual(pair.getValue().getQualifiedName(), (kind)))
                return pair;
        }
        return null;
    }

    @Override
    public void put(String prefix, String uri)
    {
        // Uses the parent's lock, so namespace registration cannot interleave with getProperty
        // building its snapshot.
        synchronized(super.getLock())
        {
            // The URI is checked first, so when both arguments are empty the exception names
            // namespaceURI.
            if((uri == null || StringUtil.areEqual(uri, StringUtil.EMPTY)))
            {
                throw new ArgumentNullException("namespaceURI");
            }
            if((prefix == null || StringUtil.areEqual(prefix, StringUtil.EMPTY)))
            {
                throw new ArgumentNullException("prefix");
            }
            else if(this.nameTable.containsKey((prefix)))
            {
            }
            else
            {
                // Reached only for a new prefix; a prefix already in nameTable keeps its first URI
                // and the call silently does nothing. Creating a throwaway element lets the
                // document reject a malformed prefix or URI, which is reported as
                // ArgumentOutOfRangeException.
                try
                {
                    this.getDocument().createElement(prefix, "test", uri);
                }
                catch(SystemException ex)
                {
                    LOGGER.log(Level.INFO, "Exception occur", ex);
                    throw new ArgumentOutOfRangeException("prefix or namespace have incorect format.");
                }
                // Stored only after the trial element was created, so nameTable holds only pairs
                // the document accepted.
                this.nameTable.put(prefix, uri);
            }
        }
    }

    @Override
    public String getValueString()
    {
        // Each of these name getters joins the current prefix with a fixed RDF local name: with
        // prefix "rdf" this gives "rdf:parseType", after parsing a source that used "r" it gives
        // "r:parseType".
        return StringUtil.format("{0}:{1}", this.getPrefix(), "parseType");
    }

    @Override
    public String getSubtype()
    {
        return StringUtil.format("{0}:{1}", this.getPrefix(), "Description");
    }

    @Override
    public int getType()
    {
        return 3;
    }

    @Override
    public String getName()
    {
        // Returns the namespace URI rather than a local name; matches compares the source's RDF
        // namespace against it.
        return this.namespaceUri;
    }


    @Override
    public String getKey()
    {
        return StringUtil.format("{0}:{1}", this.getPrefix(), "Alt");
    }

    @Override
    public String getNumber()
    {
        return StringUtil.format("{0}:{1}", this.getPrefix(), "Seq");
    }

    @Override
    public String getRaw()
    {
        return StringUtil.format("{0}:{1}", this.getPrefix(), "li");
    }

    @Override
    public String getStreamData()
    {
        return StringUtil.format("{0}:{1}", this.getPrefix(), "value");
    }

    @Override
    public String getFilterName()
    {
        return StringUtil.format("{0}:{1}", this.getPrefix(), "Bag");
    }

    @Override
    public String getLengthValue()
    {
        return StringUtil.format("{0}:{1}", this.getPrefix(), "resource");
    }

    @Override
    protected final boolean isValidEntry(DictionaryEntry item)
    {
        // Besides the parent's checks, rejects an entry whose qualified name already exists, so at
        // most one entry per qualified name is kept.
        if(!super.isValidEntry(item))
        {
            return false;
        }
        return findChild(item.getValue().getQualifiedName()) == null;
    }

    @Override
    public void parseNode(XmlElement node)
    {
        // Resetting first means reparsing the same object keeps no namespaces, schemas or prefix
        // from an earlier packet.
        this.nameTable = new ObjectMap<>();
        this.schemas = new ObjectMap<>();
        this.prefix = "rdf";
        this.namespaceUri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
        // Anything other than an RDF element, or an xmpmeta element with a single RDF child, is
        // rejected here.
        if(!this.matches(node))
        {
            throw new ArgumentOutOfRangeException("Wrong format of the node.");
        }
        else
        {
            if(("xmpmeta".equals(node.getLocalName())))
            {
                // Unwraps xmpmeta to its RDF child; matches has already ensured there is exactly
                // one.
                node = node.getFirstChild();
            }
            // The prefix comes from the source, so generated names such as getKey follow the
            // document's own prefix rather than always being "rdf".
            this.prefix = node.getPrefix();
            // Taken from the root's own binding, so getName and later matches calls follow the
            // parsed document.
            this.namespaceUri = node.getNamespaceUri(this.getPrefix());
            Iterator<XmlAttribute> attributes = node.getAttributes().iterator();
            XmlAttribute attr;
            //Importing of namespace attributes which located in RDF node
            while(attributes.hasNext())
            {
                // Only xmlns:* attributes on the RDF root are registered; put throws if one has an
                // empty value.
                attr = attributes.next();
                if(("xmlns".equals(attr.getPrefix())))
                {
                    this.put(attr.getLocalName(), attr.getValue());
                }
            }
            // Each child, normally an rdf:Description, contributes namespace declarations,
            // attribute-form properties and element-form properties.
            Iterator<XmlElement> it = node.getChildren().iterator();
            XmlElement n;
            while(it.hasNext())
            {
                n = it.next();
                if(n.getAttributes() != null)
                {
                    attributes = n.getAttributes().iterator();
                    //Import of namespace attributes
                    while(attributes.hasNext())
                    {
                        attr = attributes.next();
                        if(("xmlns".equals(attr.getPrefix())))
                        {
                            // schemas holds only what earlier children defined, because this
                            // child's elements are scanned after its attributes. A prefix covered
                            // by a schema or named as a PDF/A extension namespace stays out of
                            // nameTable, so buildNode writes no plain Description for it.
                            if((!this.schemas.containsKey(attr.getLocalName()) && !PdfaSchemaSet.isPdfaExtensionName(attr.getLocalName())))
                            {
                                this.put(attr.getLocalName(), attr.getValue());
                            }
                        }
                        else if(!("about".equals(attr.getLocalName())))
                        {
                            // An unprefixed attribute takes its element's prefix: attribute title
                            // on pdf:Description is looked up as pdf:title.
                            String ownerPrefix = attr.getPrefix();
                            if((StringUtil.areEqual(attr.getPrefix(), (StringUtil.EMPTY))))
                            {
                                ownerPrefix = n.getPrefix();
                            }
                            // The first occurrence of a qualified name wins; later attributes with
                            // the same name are skipped.
                            if(this.findChild(StringUtil.concat(ownerPrefix, ":", attr.getLocalName())) == null)
                            {
                                DictionaryEntry de = AbstractPropertyNode.createNode(Adapters.createQualifier(ownerPrefix, attr.getLocalName(), n.getNamespaceUri(ownerPrefix), XmpValue.parse(attr.getValue())),
                                        this,
                                        this.getDocument());
                                if(de != null)
                                    this.removeEntry(de);
                            }
                        }
                    }
                    Iterator<XmlElement> nit = n.getChildren().iterator();
                    XmlElement xe;
                    while(nit.hasNext())
                    {
                        xe = nit.next();
                        //Scan schema definitions
                        if(("pdfaExtension:schemas".equals(xe.getName())))
                        {
                            // Replaces rather than merges, so a second schemas block discards the
                            // sets read from the first.
                            this.schemas = Adapters.wrapSource(xe);
                        }
                        //Scan and create record for description if previosly defined.
                        else if(this.schemas.size() > 0
                                && this.schemas.containsKey(xe.getPrefix())
                                && !this.nameTable.containsKey((xe.getPrefix())))
                        {
                            // Reached for a prefix that has an extension schema but no plain
                            // declaration; the element's value is merged into that schema's
                            // property description instead of becoming an entry.
                            PdfaSchemaSet set = this.schemas.get(xe.getPrefix());
                            if(set != null)
                            {
                                Adapters.mergeSchemaProperty(xe, set);
                            }
                        }
                        //Fill by undefined nodes.
                        else
                        {
                            // Every other element becomes an entry built from its XML.
                            DictionaryEntry de = AbstractPropertyNode.createNodeFromXml(xe, this, this.getDocument());
                            if(de != null)
                                this.removeEntry(de);
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public boolean matches(XmlElement node)
    {
        // Only element nodes, DOM node type 1, can match.
        if((node != null && node.getNodeType() == 1))
        {
            // Accepts an RDF element in getName's namespace, or an xmpmeta element in the meta
            // namespace whose only child is such an RDF element.
            if((("RDF".equals(node.getLocalName()) && StringUtil.areEqual(node.getNamespaceUri(node.getPrefix()),
                            this.getName())) ||
                        (("xmpmeta".equals(node.getLocalName()) && "adobe:ns:meta/".equals(node.getNamespaceUri(node.getPrefix())))
                        && node.hasSingleChild()
                        && ("RDF".equals(node.getFirstChild().getLocalName()))
                        && StringUtil.areEqual(node.getFirstChild().getNamespaceUri(node.getFirstChild().getPrefix()),
                        this.getName()))))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String resolveName(String prefix)
    {
        // Also consults extension schemas; lookupNamespace with true restricts the lookup to
        // nameTable.
        return this.lookupNamespace(prefix, false);
    }

    final String lookupNamespace(String prefix, boolean skipExtension)
    {
        // nameTable wins when both maps know a prefix.
        if(this.nameTable.containsKey((prefix)))
        {
            return this.nameTable.get(prefix);
        }
        else if(!skipExtension && this.schemas.containsKey(prefix) && this.schemas.get(prefix) != null)
        {
            // Falls back to the schema's own namespace URI; null when neither map knows the
            // prefix.
            return this.schemas.get(prefix).getSchemaInfo().getNamespaceURI();
        }
        else
        {
            return null;
        }
    }

    @Override
    public String getPrefix()
    {
        return this.prefix;
    }
    
    @Override
    public XmlElement buildNode()
    {
        ElementNode element;
        XmlAttribute attr;
        XmlElement ms;
        
        XmlElement node = this.getDocument().createElement("x", "xmpmeta", "adobe:ns:meta/");
        attr = this.getDocument().createAttribute("x", "xmptk", "adobe:ns:meta/");
        attr.setValue("Adobe XMP Core 4.2.1-c041 52.342996, 2008/05/07-20:48:00        ");
        
        // The RDF element uses the current prefix and namespace, so output mirrors what was
        // parsed.
        element = this.getDocument().createElement(this.getPrefix(), "RDF", this.getName());
        node.appendChild(element);
        
        ElementNode item;
        // Counts Description-level children written; if it stays 0 a fallback Description is added
        // at the end.
        int count = 0;
        String prefix;
        Iterator<KeyValuePair<String, String>> it = this.nameTable.iterator();
        while(it.hasNext())
        {
            KeyValuePair<String, String> pair = it.next();
            // The rdf declaration goes on the RDF element itself instead of getting its own
            // Description.
            if(("rdf".equals(pair.getKey())))
            {
                element.putAttribute("xmlns:rdf", pair.getValue());
            }
            else
            {
                // One Description per other declared prefix, with an empty about attribute and its
                // own xmlns declaration, holding every entry with that prefix, in nameTable order.
                item = this.getDocument().<ElementNode>createElement((this.getPrefix()), "Description", this.getName());
                attr = this.getDocument().createAttribute(this.getPrefix(), "about", this.getName());
                attr.setValue(StringUtil.EMPTY);
                item.getAttributes().add(attr);
                item.putAttribute(
                        StringUtil.concat("xmlns:", pair.getKey()),
                        pair.getValue());
                Iterator<DictionaryEntry> listItem = this.iterator();
                while(listItem.hasNext())
                {
                    DictionaryEntry entry = listItem.next();
                    prefix = (entry.getValue().getPrefix());
                    if(StringUtil.areEqual(prefix, pair.getKey()))
                    {
                        // A dc:description entry of type FrameFlags is flagged before its node is
                        // built.
                        if(("description".equals(entry.getValue().getLocalName())) && "dc".equals(entry.getValue().getPrefix()) && ObjectUtil.isInstance(entry, FrameFlags.class))
                        {
                            ((FrameFlags) entry).setDcFlag(true);
                        }
                        item.appendChild(entry.buildNode());
                    }
                }
                element.appendChild(item);
                ++count;
            }
        }
        PdfaSchemaSet desc;
        Iterator<KeyValuePair<String, PdfaSchemaSet>> sit;
        // Writes one container holding pdfaExtension:schemas with a Bag of every non-null schema
        // set, then a property node for each schema whose prefix is not declared in nameTable.
        if(this.schemas.size() > 0)
        {
            ms = Adapters.createExtensionRoot(this.getDocument());
            XmlElement extension = this.getDocument().createElementNS(StringUtil.concat("pdfaExtension", ":schemas"), ("http://www.aiim.org/pdfa/ns/extension/"));
            XmlElement bag = this.getDocument().createElementNS(StringUtil.concat(this.getPrefix(), ":Bag"), (this.getName()));
            sit = (this.schemas.iterator());
            while(sit.hasNext())
            {
                desc = sit.next().getValue();
                if(desc != null)
                {
                    bag.appendChild(Adapters.createSchemaElement(desc, this.getDocument()));
                }
            }
            extension.appendChild(bag);
            ms.appendChild(extension);
            element.appendChild(ms);
            ++count;
            sit = (schemas.iterator());
            KeyValuePair<String, PdfaSchemaSet> sf;
            while(sit.hasNext())
            {
                sf = sit.next();
                desc = sf.getValue();
                if(desc != null)
                {
                    // Schemas whose prefix is in nameTable already had their entries written in a
                    // plain Description, so they are skipped here to avoid writing them twice.
                    if(!(this.nameTable.containsKey((desc.getSchemaInfo().getPrefix()))))
                    {
                        ms = Adapters.createPropertyNode(this.getDocument());
                        ObjectList<DictionaryEntry> ps = new ObjectList<>();
                        prefix = sf.getKey();
                        // Entries are collected by the map key of the schema, while the check
                        // above uses the schema's own prefix.
                        Iterator<DictionaryEntry> iti = this.iterator();
                        DictionaryEntry ii;
                        String p;
                        while(iti.hasNext())
                        {
                            ii = iti.next();
                            p = ii.getValue().getPrefix().toString();
                            if(StringUtil.areEqual(p, (prefix)))
                            {
                                ps.add(ii);
                            }
                        }
                        DescribedValue d;
                        Iterator<DictionaryEntry> iti2 = ps.iterator();
                        while(iti2.hasNext())
                        {
                            DictionaryEntry i = iti2.next();
                            // Copies each entry's language value into the described property with
                            // the same local name; entries without a matching property have no
                            // effect here.
                            d = desc.getProperty(i.getValue().getLocalName());
                            if(d != null)
                            {
                                d.setValue(i.getValue().getLanguage().toString());
                            }
                        }
                        Adapters.fillDescription(desc, this.getDocument(), ms);
                        element.appendChild(ms);
                        ++count;
                    }
                }
            }
        }
        if(count == 0)
        {
            // Fallback for a packet with no declarations and no schemas: one Description holding
            // only entries with an empty prefix, so a fresh object yields xmpmeta, RDF and an
            // empty Description.
            item = this.getDocument().<ElementNode>createElement(this.getPrefix(), "Description", this.getName());
            attr = this.getDocument().createAttribute(this.getPrefix(), "about", this.getName());
            attr.setValue(StringUtil.EMPTY);
            item.getAttributes().add(attr);
            Iterator<DictionaryEntry> dIt = this.iterator();
            while(dIt.hasNext())
            {
                DictionaryEntry dp = dIt.next();
                if(StringUtil.areEqual(dp.getValue().getPrefix(), StringUtil.EMPTY))
                {
                    item.appendChild(dp.buildNode());
                }
            }
            element.appendChild(item);
        }
        return node;
    }

    @Override
    public NodeKindResolver getDictionary()
    {
        // Built on first call and cached; FrameFlags, RDFContainer and ResourceField are chained
        // in that order.
        if(this.rootFilter == null)
        {
            this.rootFilter =
                    new TypeResolver(new FrameFlags(this, this.getDocument()))
                    .setNext(new TypeResolver(new RDFContainer(this, this.getDocument()))
                    .setNext(new TypeResolver(new ResourceField(this, this.getDocument()))));
        }
        return this.rootFilter;
    }
    
    /**
     * Cached resolver chain, null until getDictionary first runs.
     */
    private NodeKindResolver rootFilter;
    
    static
    {
        // With parent handlers off, the INFO record from put reaches only handlers
        // attached directly to this logger.
        LOGGER.setUseParentHandlers(false);
    }

    final Lookup<String, PdfaSchemaSet> getSchemas()
    {
        // Returns the live map, so callers see later parseNode replacements only by calling again.
        return this.schemas;
    }

    @Override
    public XmlName getProperty()
    {
        synchronized(super.getLock())
        {
            int i = 0;
            // Under the lock, an array sized by getCount is filled in iteration order with
            // qualified-name to language pairs.
            KeyValuePair<String, XmpValue>[] val = (KeyValuePair<String, XmpValue>[]) SystemArray.rawArray(SystemArray.createArray(ObjectUtil.typeOf(KeyValuePair.class), this.getCount()));
            XmlName p;
            Iterator<DictionaryEntry> it = this.iterator();
            while(it.hasNext())
            {
                p = it.next().getValue();
                val[i] = new KeyValuePair<>(p.getQualifiedName(), p.getLanguage());
                ++i;
            }
            // The snapshot is stored as this object's value and read back through the parent, so
            // each call rebuilds it from the current entries.
            setProperty(Adapters.withValue(super.getProperty(), new XmpValue(val)));
            return super.getProperty();
        }
    }

}
