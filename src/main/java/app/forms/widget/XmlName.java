package app.forms.widget;

import app.array.StringUtil;

/**
 * Encapsulates XML name.
 *
 */
public class XmlName
{
    private static XmlName NONE = new XmlName("", "", "", (XmpValue) null);
    /**
     * xml:lang in the XML namespace, with the value "en-US".
     */
    private static XmlName XML_LANG = new XmlName("xml", "lang", "http://www.w3.org/XML/1998/namespace", new XmpValue("en-US"));

    private String namespacePrefix;
    private String localName;
    private XmpValue language;
    private String namespaceUri;

    /**
     * Creates new instance of this class.
     *
     * @param prefix The prefix of the name.
     * @param localName The local name.
     * @param namespaceUri The namespace URI.
     * @param language The value of the name.
     */

    XmlName(final String prefix, final String localName, final String namespaceUri, final XmpValue language)
    {
        this.namespacePrefix = prefix;
        this.localName = localName;
        this.namespaceUri = namespaceUri;
        this.language = language;
    }

    /**
     * Creates new instance of this class.
     */

    XmlName(final String prefix, final String localName, final String namespaceUri, final Object language)
    {
        // The Object is wrapped in a new XmpValue before it is stored.
        this(prefix, localName, namespaceUri, new XmpValue(language));
    }

    /**
     * Creates new instance of this class.
     */

    XmlName(final XmlName name, final Object language)
    {
        this(name, new XmpValue(language));
    }

    /**
     * Creates new instance of this class.
     */

    XmlName(final XmlName name, final XmpValue language)
    {
        // Copies the prefix, local name and namespace URI from name; only the language is
        // replaced.
        this(name.getPrefix(), name.getLocalName(), name.getNamespaceUri(), language);
    }

    /**
     * Returns XmlName constructed from standard xml:lang attribute.
     *
     * @return XmlName
     */

    public static XmlName xmlLang()
    {
        if (XML_LANG == null) {
            XML_LANG = new XmlName("xml", "lang", "http://www.w3.org/XML/1998/namespace", "en-US");
        }

        return XML_LANG;
    }

    /**
     * Returns xml name without namespace.
     *
     * @return XmlName
     */

    public static XmlName noNamespace()
    {
        if (NONE == null) {
            NONE = new XmlName(StringUtil.EMPTY, StringUtil.EMPTY, StringUtil.EMPTY, (XmpValue) null);
        }

        return NONE;
    }

    /**
     * Determines whether the specified names differ.
     *
     * @param first
     * @param second
     * @return boolean True if the names are not equal; False otherwise.
     */

    public static boolean notEqual(final XmlName first, final XmlName second)
    {
        return !sameName(first, second);
    }

    /**
     * Determines whether the specified names are equal.
     *
     * @param first XmlName
     * @param second XmlName
     * @return boolean True if the names are equal; False otherwise.
     */

    public static boolean sameName(final XmlName first, final XmlName second)
    {
        // first must not be null. A null second gives false, because equals rejects anything that
        // is not an XmlName.
        return first.equals(second);
    }

    /**
     * Gets simple "kind" information about the value.
     *
     * @return 1 for an array value, 2 if the value is neither a reference array nor has qualifiers, 0 otherwise.
     */

    public int getKind()
    {
        // Requires a non-null language, since every branch dereferences it.
        int value = 0;

        if (this.getLanguage().isArray()) {
            value = 1;
        } else {
            if (!this.getLanguage().isRefArray() && !this.getLanguage().hasQualifiers()) {
                value = 2;
            }
        }

        return value;
    }

    /**
     * Sets the prefix of the name.
     *
     * @param value String
     */

    public void setPrefix(final String value)
    {
        // The prefix takes part in equals and hashCode, so do not change it on a name used as a
        // hash key.
        this.namespacePrefix = value;
    }

    /**
     * Gets the qualified name in the form "prefix:localName", for example "xml:lang".
     *
     * @return String
     */

    public String getQualifiedName()
    {
        final String value = getPrefix();
        return StringUtil.format("{0}:{1}", value, getLocalName());
    }

    /**
     * Retrieves the local name.
     *
     * @return String
     */

    public String getLocalName()
    {
        return this.localName;
    }

    /**
     * Gets the value of the name.
     *
     * @return XmpValue
     */

    public XmpValue getLanguage()
    {
        return this.language;
    }

    /**
     * Sets the local name.
     *
     * @param name String
     */

    public void setLocalName(final String name)
    {
        // The local name takes part in equals and hashCode; the same caution as for the prefix
        // applies.
        this.localName = name;
    }

    /**
     * Determines whether this name equals the name without namespace.
     *
     * @return boolean True if this name equals the name without namespace; False otherwise.
     */

    public boolean isXmlLang()
    {
        // Compares against noNamespace(), so the result is true when all three name parts match
        // that instance's.
        return sameName(XmlName.noNamespace(), this);
    }

    /**
     * Determines whether this name is the same as specified name.
     *
     * @param obj Object
     */

    @Override
    public boolean equals(final Object obj)
    {
        if (obj instanceof XmlName) {
            final XmlName value = (XmlName)obj;
            // Equality uses only the local name, namespace URI and prefix; the language value is
            // ignored.
            if (StringUtil.areEqual(value.getLocalName(), this.getLocalName()) &&
                StringUtil.areEqual(value.getNamespaceUri(), this.getNamespaceUri()) &&
                StringUtil.areEqual(value.getPrefix(), this.getPrefix())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns hash code of this name.
     *
     * @return The hashcode for this instance.
     */

    @Override
    public int hashCode()
    {
        // Uses the same three parts as equals, which keeps the two consistent. The namespace URI
        // must not be null.
        return this.getQualifiedName().hashCode() + this.getNamespaceUri().hashCode();
    }

    /**
     * Gets the prefix of the name.
     *
     * @return String
     */

    public String getPrefix()
    {
        return this.namespacePrefix;
    }

    /**
     * Sets the namespace URI.
     *
     * @param value String
     */

    public void setNamespaceUri(final String value)
    {
        // The namespace URI takes part in equals and hashCode.
        this.namespaceUri = value;
    }

    /**
     * Gets the namespace URI.
     *
     * @return String
     */

    public String getNamespaceUri()
    {
        return this.namespaceUri;
    }
}
