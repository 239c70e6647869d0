/*
 * Models one property of a dictionary tree that is read from and written back to XML elements,
 * along with a list of qualifier names. The two static factories pick a concrete subclass from a
 * kind code. Every constructor passes through the one taking a namespace provider, and the
 * property and element variants build on it. Reading goes through parseNode, where subclasses can
 * call normalizeNode to collect qualifiers and reach the value element. Writing uses
 * serializeCompound to emit those qualifiers before the value, and addQualifier guards the list
 * with a shared lock.
 */
package app.stream.dict;

import app.array.ArgumentOutOfRangeException;
import app.array.ArgumentOutOfRangeException2;
import app.array.CodePointHelper;
import app.array.DoubleUtil;
import app.array.InvalidOperationException;
import app.array.NullArgumentException;
import app.array.StringUtil;
import app.collections.dictionary.ObjectList;
import app.forms.widget.Adapters;
import app.forms.widget.XmlName;
import app.forms.widget.XmpValue;
import app.i18n.dates.LocaleConfig;
import xmlschema.model.ElementNode;
import xmlschema.model.XmlAttribute;
import xmlschema.model.XmlElement;

abstract class AbstractPropertyNode implements DictionaryEntry {

	/**
	 * Writes the qualifiers: a lone xml:lang becomes an attribute, anything else goes into a
	 * Description element. Returns the element that receives the value.
	 */
	protected final ElementNode serializeCompound(final ElementNode element) {
		// With no qualifiers the value is written straight into the given element, which is
		// returned unchanged.
		if (!hasQualifiers())
			return (element);

		var check = false;
		// The attribute form is chosen only when the single qualifier matches xml:lang; any other
		// set of qualifiers uses the Description form.
		if (getQualifiers().length == 1)
			check = XmlName.sameName(getQualifiers()[0], XmlName.xmlLang());

		if (check) {
			final var qualifier = getQualifiers()[0];
			final var attribute = getDocument().createAttribute(qualifier.getPrefix(), qualifier.getLocalName(),
					qualifier.getNamespaceUri());

			attribute.setValue(qualifier.getLanguage().toString());
			element.getAttributes().add(attribute);
		} else {
			// The Description element uses the provider's prefix and namespace, and each qualifier
			// becomes a child built by the subclass matching its kind.
			final var result = getDocument().createElement(getNamespaceProvider().getPrefix(),
					"Description", getNamespaceProvider().getName());

			for (final XmlName item : getQualifiers()) {
				final var node = AbstractPropertyNode.createNode(item, getNamespaceProvider(), getDocument());

				result.addChild(node.buildNode());
			}

			element.addChild(result);

			// The value element is added after all qualifier children, so whatever the caller
			// writes into the returned element ends up last inside Description.
			final var record = getDocument().createElement(getNamespaceProvider().getPrefix(),
					"value", getNamespaceProvider().getName());

			result.addChild(record);

			return (record);
		}

		// In the attribute form the value still goes into the original element.
		return (element);
	}

	private XmlName property;
	private ArgumentException2 document = null;
	/**
	 * Qualifier names in insertion order; addQualifier rejects duplicates.
	 */
	private ObjectList<XmlName> qualifiers = new ObjectList<>();
	/**
	 * Guards the qualifier list inside addQualifier.
	 */
	private final Object lock = new Object();
	private DictionaryAccess namespaceProvider;

	public static DictionaryEntry createNode(final XmlName field, final DictionaryAccess namespaceProvider,
			final ArgumentException2 document) {

		// Kinds 0, 1 and 2 map to subclasses; kind 4 is accepted but yields null, so callers must
		// check; any other kind throws ArgumentOutOfRangeException2.
		switch (field.getKind()) {
		case 0:

			return (new FrameFlags(field, namespaceProvider, document));

		case 1:

			return (new RDFContainer(field, namespaceProvider, document));

		case 2:

			return (new ResourceField(field, namespaceProvider, document));

		case 4:
			break;

		default:
			throw new ArgumentOutOfRangeException2("field");
		}

		return (null);
	}

	/**
	 * Tests the value's type in order: string, integer, double, structure. Integers and doubles
	 * are formatted with the current locale config, and a structure is turned into a date and
	 * formatted with a fixed pattern. Anything else falls back to toString, while null throws.
	 */
	protected static String serializeValue(final XmpValue value) {
		if (value == null)
			throw new NullArgumentException("value");

		if (value.isString())
			return (value.toString());

		if (value.isInteger())
			return (CodePointHelper.codePointToString(value.getInt(), LocaleConfig.Current()));

		if (value.isDouble())
			return (DoubleUtil.formatWithLocale(value.getDoubleValue(), LocaleConfig.Current()));

		if (value.isStructure()) {
			var property = Adapters.toDate(value);

			return (property.format("yyyy-MM-ddTHH:mm:ss.fK"));
		}

		return (value.toString());
	}

	public static DictionaryEntry createNodeFromXml(final XmlElement node,
			final DictionaryAccess namespaceProvider, final ArgumentException2 document) {

		// Uses the same mapping as createNode, but the kind comes from the provider's dictionary
		// inspecting the element.
		switch (namespaceProvider.getDictionary().getNodeKind(node)) {
		case 0:
			return (new FrameFlags(node, namespaceProvider, document));

		case 1:
			return (new RDFContainer(node, namespaceProvider, document));

		case 2:
			return (new ResourceField(node, namespaceProvider, document));

		case 4:
			break;

		default:
			throw new ArgumentOutOfRangeException2("node");
		}

		return (null);
	}

	public DictionaryAccess getNamespaceProvider() {
		return (namespaceProvider);
	}

	protected AbstractPropertyNode(final XmlName property, final DictionaryAccess namespaceProvider,
			final ArgumentException2 document) {
		
		this(property, namespaceProvider, document, false);
	}

	protected AbstractPropertyNode(final XmlName property, final DictionaryAccess namespaceProvider,
			final ArgumentException2 document, boolean preserveNamespaceProvider) {
		
		this(namespaceProvider, document, preserveNamespaceProvider);

		// Registers the property's prefix only if the provider cannot resolve it yet, so an
		// existing mapping for that prefix is kept.
		if (getNamespaceProvider().resolveName(property.getPrefix()) == null)
			getNamespaceProvider().put(property.getPrefix(), property.getNamespaceUri());

		this.property = property;
	}

	protected AbstractPropertyNode(final DictionaryAccess namespaceProvider,
			final ArgumentException2 document) {

		this(namespaceProvider, document, false);
	}

	protected AbstractPropertyNode(final DictionaryAccess namespaceProvider,
			final ArgumentException2 document, boolean preserveNamespaceProvider) {
		
		// A null provider is allowed only with preserveNamespaceProvider. The node then acts as
		// its own provider, so the cast below succeeds only when the subclass implements
		// DictionaryAccess.
		if (namespaceProvider == null && !preserveNamespaceProvider)
			throw new NullArgumentException("namespaceProvider");

		// Starts as a no-namespace name, which the property constructor or parseNode can replace.
		this.property = XmlName.noNamespace();
		this.namespaceProvider = namespaceProvider == null ? (DictionaryAccess) this : namespaceProvider;
		this.document = document;
	}

	protected AbstractPropertyNode(final XmlElement node, final DictionaryAccess namespaceProvider,
			final ArgumentException2 document) {

		this(node, namespaceProvider, document, false);
	}

	protected AbstractPropertyNode(final XmlElement node, final DictionaryAccess namespaceProvider,
			final ArgumentException2 document, boolean preserveNamespaceProvider) {
		
		this(namespaceProvider, document, preserveNamespaceProvider);
		// parseNode runs inside the constructor, before subclass field initializers, so overrides
		// cannot rely on their own fields being set yet.
		parseNode(node);
	}

	public abstract void parseNode(final XmlElement node);

	/** Gets the node type. */
	@Override
	public abstract int getType();

	public boolean hasQualifiers() {
		return (qualifiers.size() > 0);
	}

	protected final ArgumentException2 getDocument() {
		var result = document;

		// Throws when the node was built without a document, which serializeCompound and
		// normalizeNode both need.
		if (result == null)
			throw new ArgumentOutOfRangeException("_document");

		return (result);
	}

	protected final void setProperty(final XmlName value) {
		property = value;
	}

	protected final Object getLock() {

		return lock;
	}

	/**
	 * Reads the qualifiers of the node and returns the element that holds the value.
	 */
	protected final XmlElement normalizeNode(final XmlElement node) {
		var result = node;

		// In the resource form with a Subtype child, that child's attributes and children supply
		// the qualifiers, and its StreamData child carries the value.
		if (isResourceNode(node)) {
			XmlElement description = findChild(node, getNamespaceProvider().getSubtype());

			// In the second resource form the data element is a direct child of the node.
			if (description == null)
				return (findChild(node, getNamespaceProvider().getStreamData()));

			XmlElement dataNode = node;

			// Every attribute except one literally named xmlns is parsed into a qualifier.
			for (XmlAttribute item : description.getAttributes())
				if (!"xmlns".equals(item.getName()))
					addQualifier(Adapters.createQualifier(item.getName(), item.getNamespace(), item.getPrefix(),
							XmpValue.parse(item.getStringValue())));

			// An element of kind 1 named StreamData becomes the value holder. Any other child is
			// parsed as a nested entry whose property becomes a qualifier, and it is skipped when
			// the factory returns null.
			for (final XmlElement child : description.getChildren())
				if (child.getNodeKind() == 1
						&& StringUtil.sameValue(child.getName(), getNamespaceProvider().getStreamData())) {
					dataNode = child;
				} else {
					final DictionaryEntry field = AbstractPropertyNode.createNodeFromXml(child, getNamespaceProvider(),
							getDocument());
					if (field == null)
						continue;

					addQualifier(field.getProperty());
				}

			// If dataNode still equals node, no StreamData element was found inside Subtype.
			if (dataNode == node)
				throw new ArgumentOutOfRangeException("Wrong format of XmlNode");

			result = dataNode;
		} else {
			// In the plain form only an xml:lang attribute is read as a qualifier, and the node
			// itself is returned.
			final var langAttribute = node.getAttributes()
					.getAttribute(XmlName.xmlLang().getQualifiedName());

			if (langAttribute != null) {
				var property = Adapters.createProperty(XmlName.xmlLang(), new XmpValue(langAttribute.getStringValue()));

				addQualifier(property);
			}
		}

		return (result);
	}

	/** Finds the direct child element with the given name. */
	protected static XmlElement findChild(final XmlElement node, final String name) {

		if (node.hasChildren())
			for (XmlElement child : node.getChildren())
				if (StringUtil.sameValue(child.getName(), name))
					return (child);

		return (null);
	}

	protected boolean isQualifierAllowed(final XmlName qualifier) {
		return (true);
	}

	protected final boolean isResourceNode(final XmlElement node) {

		// First resource form: a Subtype child that itself holds a StreamData child.
		if (node != null && node.hasChildren() && findChild(node, getNamespaceProvider().getSubtype()) != null
				&& findChild(findChild(node, getNamespaceProvider().getSubtype()),
						getNamespaceProvider().getStreamData()) != null)
			return (true);

		// Second resource form: the attribute named by getValueString equals Resource, and
		// StreamData is a direct child.
		if (node != null && node.getAttributes() != null
				&& node.getAttributes().getAttribute(getNamespaceProvider().getValueString()) != null
				&& "Resource".equals(
						node.getAttributes().getAttribute(getNamespaceProvider().getValueString()).getStringValue())
				&& findChild(node, getNamespaceProvider().getStreamData()) != null) {
			return (true);
		}

		return (false);
	}

	public XmlName[] getQualifiers() {
		return (qualifiers.toArray(new XmlName[0]));
	}

	@Override
	public String toString() {

		// Combines the qualified property name with its language, separated by a space.
		return (StringUtil.join(getProperty().getQualifiedName(), " ", getProperty().getLanguage().toString()));
	}

	@Override
	public XmlName getProperty() {
		return (property);
	}

	public void addQualifier(final XmlName qualifier) {

		// The checks run under the lock in a fixed order, so the first failing rule decides which
		// exception is thrown. Once the list holds only xml:lang, every further add throws.
		// xml:lang itself is rejected when any qualifier is already present.
		synchronized (lock) {
			if (!isQualifierAllowed(qualifier))
				throw new InvalidOperationException("Qualifier couldn't be added due to some restrictions");

			if (qualifier.isXmlLang())
				throw new ArgumentOutOfRangeException("qualifier is empty");
			else if (qualifiers.indexOf(qualifier) >= 0)
				throw new ArgumentOutOfRangeException("Qualifier already exists");
			else if (XmlName.sameName(qualifier, XmlName.xmlLang()) && qualifiers.size() > 0)
				throw new ArgumentOutOfRangeException("Can't add such qualifier.");
			else if (qualifiers.size() == 1 && XmlName.sameName(qualifiers.getAt(0), XmlName.xmlLang()))
				throw new InvalidOperationException(
						"You can't add qualifier when xml:lang already exists. Remove xml:lang and try again.");
			else if (qualifiers.containsItem(qualifier))
				throw new ArgumentOutOfRangeException("Such qualifier already exists");
			else
				qualifiers.add3(qualifier);
		}
	}

}
