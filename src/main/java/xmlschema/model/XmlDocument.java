/*
 * Holds an XML document tree and makes the nodes in it: elements, attributes, text, comments,
 * CDATA, whitespace, entity references, declarations, doctypes and fragments are all created here
 * with this document as their owner. The load methods wrap a stream, character source or string in
 * a reader and pass it to loadFrom. loadFrom pulls nodes one at a time through readNextNode and
 * readNode and appends them as children. writeTo and loadStream write the children back out to a
 * writer. An id map filled through registerAttribute backs getElementById, and the fire methods
 * pass change events to whichever listener fields are set. selectNode and getElementsByTagName
 * search the elements below the document.
 */
package xmlschema.model;

import java.util.Iterator;

import app.array.ArgumentException;
import app.array.ClassNameHelper;
import app.array.InvalidOperationException;
import app.array.StringUtil;
import app.collections.GrowableList;
import app.cache.objects.ObjectMap;
import app.files.stream.AsyncStream;
import app.files.stream.CharSource;
import app.files.stream.StreamWriter;
import app.array.text.CodePageEncoding;
import app.collect.ItemList;
import app.dex.util.access.StringIndex;

/**
 * The document is itself the root node: its type is 9, it has no parent and no owner document, its
 * name is "#document", and it is never read-only.
 */
public class XmlDocument extends XmlElement implements ContextHolder2
{
	private static final StringIndex NODE_TYPE_NAMES = new StringIndex("attribute", "cdatasection", "comment", "document", "documentfragment", "documenttype", "element", "entityreference", "processinginstruction", "significantwhitespace", "text", "whitespace");
	/**
	 * Set from the reader in loadFrom and copied into clones; empty until a load.
	 */
	private String baseUri = StringUtil.EMPTY;
	/**
	 * When false, whitespace nodes (type 13) are dropped both at top level and inside elements,
	 * and readNextNode raises the bridge flag.
	 */
	private boolean preserveWhitespace = false;
	/**
	 * True only while loadFrom runs; readNode then checks entity references against the doctype's
	 * entity list.
	 */
	private boolean parsing;
	/**
	 * Listener fields read by the fire methods; a null field means that event is not reported.
	 */
	BitmapInfo readOnlyChangeListener;
	BitmapInfo nodeRemovedListener;
	BitmapInfo nodeInsertedListener;
	BitmapInfo nodeChangedListener;
	BitmapInfo nodeRemovedFromParentListener;
	BitmapInfo nodeInsertedFromParentListener;
	/**
	 * Receives the reader's schema info whenever an element or attribute is read; only non-null
	 * values overwrite it.
	 */
	private SchemaInfo pendingLocation;
	/**
	 * Resolver given to the reader bridge by load, loadFromBytes and loadFromString; defaults to a
	 * FileUriResolver and can be replaced through setElementRegistry.
	 */
	private XmlResolver elementRegistry;
	/**
	 * True when the runtime class inherits XmlDocument's createAttribute, so
	 * createAttributeInternal builds the node directly; false sends the call through the subclass
	 * method.
	 */
	private boolean createAttributeOverridden;
	/**
	 * True when XmlDocument's own createElement is in effect, so createElementInternal builds the
	 * node directly; false calls the subclass createElement.
	 */
	private boolean createElementOverridden;
	/**
	 * Built on the first getXmlnsAttribute call and reused after that.
	 */
	private XmlAttribute xmlnsAttribute;
	/**
	 * Maps an id value to the attribute carrying it; see registerAttribute, registerIdAttribute
	 * and findIdAttribute.
	 */
	private ObjectMap elementsById = new ObjectMap();
	/**
	 * Never null after construction; supplies the default name table and, in cloneNode, the new
	 * document.
	 */
	private FrameHeader frameHeader;
	private RowInfo nameTable;
	private SymbolCache symbolCache;
	public final ItemList<BitmapInfo> elementItems = new ElementFactory(this);
	public final ItemList<BitmapInfo> nodeInserted = new AttributeFactory(this);
	public final ItemList<BitmapInfo> textItems = new TextFactory(this);
	public final ItemList<BitmapInfo> nodeRemoved = new ContextHolder(this);
	public final ItemList<BitmapInfo> entityItems = new EntityFactory(this);
	public final ItemList<BitmapInfo> nodeChanged = new TypeRegistrar(this);
	/**
	 * One field backs both the navigator and the context accessors, so setting either one changes
	 * what both return.
	 */
	private NavigableNode navigator;

	public XmlDocument()
	{
		this(null, null);
	}

	protected XmlDocument(FrameHeader header)
	{
		this(header, null);
	}

	/**
	 * Both other constructors chain here. A null names argument takes the header's name table, and
	 * the symbol cache is built over that same table, so both see the names added below.
	 */
	private XmlDocument(FrameHeader header, RowInfo names)
	{
		super(null);
		frameHeader = header == null ? new FrameHeader() : header;
		if (names == null)
		{
			names = frameHeader.nameTable;
		}
		nameTable = names;
		symbolCache = new SymbolCache(names);
		// Seeds the name table with the node names and namespace strings the document uses, such
		// as "#text" and the xmlns namespace URI.
		nameTable.add("#text");
		nameTable.add("xml");
		nameTable.add("xmlns");
		nameTable.add("#entity");
		nameTable.add("#document-fragment");
		nameTable.add("#comment");
		nameTable.add("space");
		nameTable.add("id");
		nameTable.add("#whitespace");
		nameTable.add("http://www.w3.org/2000/xmlns/");
		nameTable.add("#cdata-section");
		nameTable.add("lang");
		nameTable.add("#document");
		nameTable.add("#significant-whitespace");
		elementRegistry = new FileUriResolver();
		// Both flags default to true. For a subclass, each flag stays true only when getMethod
		// reports the method as declared by XmlDocument itself; a subclass that declares
		// createElement(String, String, String) gets false. If getMethod throws, the flag keeps
		// its default.
		createElementOverridden = true;
		createAttributeOverridden = true;
		// A subclass that declares its own factory methods is called through them while loading
		if (!getClass().equals(XmlDocument.class))
		{
			try
			{
				createElementOverridden = getClass().getMethod("createElement", String.class, String.class, String.class)
						.getDeclaringClass().equals(XmlDocument.class);
			}
			catch (NoSuchMethodException e)
			{
			}
			try
			{
				createAttributeOverridden = getClass().getMethod("createAttribute", String.class, String.class, String.class)
						.getDeclaringClass().equals(XmlDocument.class);
			}
			catch (NoSuchMethodException e)
			{
			}
		}
	}

	/**
	 * Builds an attribute from the reader's current attribute. On an element node (type 1) it
	 * first moves to the next attribute. On any type other than 1 or 2 it throws, adding the line
	 * and column when the reader is Measurable.
	 */
	private XmlAttribute readAttribute(AbstractTokenReader reader)
	{
		if (reader.getNodeType() == 1)
		{
			reader.moveToNextAttribute();
		}
		else if (reader.getNodeType() != 2)
		{
			Measurable position = null;
			if (reader instanceof Measurable)
			{
				position = (Measurable)reader;
			}
			throw new XmlException(position != null
					? StringUtil.format("{0} Line number = {1}, Inline position = {2}.", "bad position to read attribute.",
							Integer.valueOf(position.getLine()), Integer.valueOf(position.getColumn()))
					: "bad position to read attribute.");
		}
		XmlAttribute attribute = createAttribute(reader.getPrefix(), reader.getLocalName(), reader.getNamespace());
		if (reader.getSchemaInfo() != null)
		{
			pendingLocation = reader.getSchemaInfo();
		}
		// The default flag is taken before readAttributes moves the reader through the value
		// parts.
		boolean isDefault = reader.isDefaultAttribute();
		readAttributes(reader, attribute);
		if (isDefault)
		{
			attribute.defaulted = true;
		}
		return attribute;
	}

	/**
	 * Turns the reader's current node into a node of this document and, for most kinds, advances
	 * the reader one step past it so callers can loop. Elements and entity references recurse to
	 * read their content. Attributes return without that last read. Node type 0, or a read state
	 * other than 0 or 1, gives null.
	 */
	private XmlElement readNode(AbstractTokenReader reader)
	{
		EvalContext dtdInfo = null;
		switch (reader.getReadState())
		{
			// State 0 records any schema info and reads once, then falls through to the node
			// handling it shares with state 1.
			case 0:
				if (reader.getSchemaInfo() != null)
				{
					pendingLocation = reader.getSchemaInfo();
				}
				reader.read();
			case 1:
				break;
			default:
				return null;
		}
		NavigableNode node;
		switch (reader.getNodeType())
		{
			case 10:
				XmlValidatingReaderBridge dtdReader = null;
				if (reader instanceof XmlValidatingReaderBridge)
				{
					dtdReader = (XmlValidatingReaderBridge)reader;
				}
				if (dtdReader != null)
				{
					ParserContext docInfo = dtdReader.getDocInfo();
					dtdInfo = docInfo.getNameTable();
				}
				// DTD info from a text reader is used when present. Otherwise the doctype is
				// built from the name, the PUBLIC and SYSTEM attributes, and the value.
				node = dtdInfo != null ? new DocumentTypeNode(dtdInfo, this) : createDocumentType(reader.getName(), reader.getAttributeValue("PUBLIC"), reader.getAttributeValue("SYSTEM"), reader.getValue());
				break;
			case 5:
				// For type 5 while loading, a name missing from a non-empty doctype entity list is
				// rejected. With no doctype, or no entities, any name is accepted.
				if (this.parsing && this.getDocumentType() != null && this.getDocumentType().getEntities().size() > 0 && this.getDocumentType().getEntities().matches(reader.getName()) == null)
				{
					throw new XPathSyntaxException2("Reference to undeclared entity was found.");
				}
				EntityReference entityReference = this.createEntityReference(reader.getName());
				// When the reader can expand the reference, the replacement nodes are read as its
				// children until the end-entity node (type 16), or until readNextNode returns
				// null.
				if (reader.canReadValue())
				{
					reader.skipToDummy();
					reader.read();
					while (reader.getNodeType() != 16)
					{
						XmlElement child = readNextNode(reader);
						if (child == null)
						{
							break;
						}
						entityReference.insertNode(child, null, false, false);
					}
				}
				node = entityReference;
				break;
			case 8:
				node = createComment(reader.getValue());
				break;
			case 7:
				node = createNamespace(reader.getName(), reader.getValue());
				break;
			case 4:
				node = createCdata(reader.getValue());
				break;
			case 17:
				String text = StringUtil.EMPTY;
				// createDeclaration accepts only version "1.0", so the node is made with that
				// version and blank fields, and setValue then copies the reader's declaration text
				// over them.
				XmlDeclaration xmlDeclaration = createDeclaration("1.0", text, text);
				xmlDeclaration.setValue(reader.getValue());
				node = xmlDeclaration;
				break;
			case 3:
				node = createText(reader.getValue());
				break;
			case 1:
				// The last argument is true only when the reader uses this very name table object;
				// it is a reference comparison.
				ElementNode ellNode = createElementInternal(reader.getPrefix(), reader.getLocalName(), reader.getNamespace(), reader.getSymbols() == this.getNameTable());
				if (reader.getSchemaInfo() != null)
				{
					pendingLocation = reader.getSchemaInfo();
				}
				ellNode.setEmptyElement(reader.isEmptyElement());
				// For each attribute index the reader jumps there with skipTo, reads the attribute
				// and returns to the element, so every pass starts from the element.
				for (int count = 0; count < reader.getLength(); count++)
				{
					reader.skipTo(count);
					ellNode.setAttributeNode(readAttribute(reader));
					reader.moveToElement();
				}
				reader.moveToElement();
				// The depth is taken on the element itself. After stepping inside, children are
				// read until the reader comes back up to this depth; each readNode call advances
				// the reader on its own.
				int depth = reader.getNodeDepth();
				if (!reader.isEmptyElement())
				{
					reader.read();
					while (reader.getNodeDepth() > depth)
					{
						XmlElement child = readNode(reader);
						// Only whitespace (type 13) is dropped here when whitespace is not
						// preserved; significant whitespace (type 14) is kept.
						if (!this.preserveWhitespace && child.getNodeType() == 13)
							continue;
						ellNode.appendChildInternal(child, false);
					}
				}
				node = ellNode;
				break;
			case 2:
				String s = reader.getLocalName();
				String namespace = reader.getNamespace();
				XmlAttribute xmlAttribute = readAttribute(reader);
				reader.hasAttribute(s, namespace);
				return xmlAttribute;
			case 13:
				node = createWhitespace(reader.getValue());
				break;
			case 14:
				node = createSignificantWhitespace(reader.getValue());
				break;
			case 0:
				return null;
			default:
				// Any other node type, such as end element (15), ends reading with an
				// InvalidOperationException naming the type.
				throw new InvalidOperationException(StringUtil.concat("Unexpected node type ", ClassNameHelper.getName(IntegerSupport.class, reader.getNodeType()), "."));
		}
		// Moves past the node just built; the attribute and null cases returned earlier and skip
		// this step.
		reader.read();
		return node;
	}

	/**
	 * Only a declaration that is the first child counts. A missing declaration, or one with an
	 * empty encoding, gives null, and loadStream then falls back to UTF-8.
	 */
	private CodePageEncoding getDeclaredEncoding()
	{
		XmlDeclaration declaration = null;
		XmlElement child = this.getFirstChild();
		if (child instanceof XmlDeclaration)
		{
			declaration = (XmlDeclaration)child;
		}
		return declaration == null || ("").equals(declaration.getEncoding()) ? null : CodePageEncoding.getEncoding(declaration.getEncoding());
	}

	/**
	 * Builds a cursor over node through an ExprStepWrapper; createCursor uses it for the document.
	 */
	protected static NodeCursor cursorFor(XmlElement node)
	{
		return new ExprStepWrapper(node).createStep();
	}

	/**
	 * Splits at the first colon into one-element out arrays: "xs:element" gives "xs" and
	 * "element", "a:b:c" gives "a" and "b:c", and "item" gives "" and "item". A
	 * NullPointerException, as from a null name, is rethrown as InvalidOperationException.
	 */
	private static void splitName(String s, String[] group1, String[] group2)
	{
		try
		{
			int index = StringUtil.indexOf(s, ':');
			if (index != -1)
			{
				group1[0] = StringUtil.substring(s, 0, index++);
				group2[0] = StringUtil.substring(s, index++);
			}
			else
			{
				group1[0] = "";
				group2[0] = s;
			}
		}
		catch (NullPointerException e)
		{
			throw new InvalidOperationException(e.getMessage(), e);
		}
	}

	public WhitespaceToken createWhitespace(String s)
	{
		if (!XmlChars.isWhitespace(s))
		{
			throw new ArgumentException("Invalid whitespace characters.");
		}
		return new WhitespaceToken(s, this);
	}

	final SymbolCache getNameStore()
	{
		return symbolCache;
	}

	/**
	 * Splits the qualified name and hands prefix, local name and URI to the overridable
	 * createElement, so a subclass factory sees elements made this way.
	 */
	public ElementNode createElementNS(String qualifiedName, String namespaceUri)
	{
		String[] strArr = new String[1];
		String[] strArr2 = new String[1];
		splitName(qualifiedName, strArr, strArr2);
		return createElement(strArr[0], strArr2[0], namespaceUri);
	}

	public RowInfo getNameTable()
	{
		return nameTable;
	}

	public EntityReference createEntityReference(String s)
	{
		return new EntityReference(s, this);
	}

	/**
	 * Entry point used by loadFrom and by entity expansion. With whitespace preserved it reads
	 * directly. Otherwise a bridge whose flag is 0 has it set to 1 for this read and reset to 0 in
	 * finally, even on an exception. A nested call finds 1 and leaves the reset to the outer call.
	 */
	public XmlElement readNextNode(AbstractTokenReader reader)
	{
		if (isPreserveWhitespace())
		{
			return readNode(reader);
		}
		XmlValidatingReaderBridge bridge = null;
		if (reader instanceof XmlValidatingReaderBridge)
		{
			bridge = (XmlValidatingReaderBridge)reader;
		}
		if (bridge != null && bridge.getFlag() == 0)
		{
			try
			{
				bridge.setFlag(1);
				return readNode(reader);
			}
			finally
			{
				bridge.setFlag(0);
			}
		}
		return readNode(reader);
	}

	/**
	 * Drops the id entry, whatever attribute it points to.
	 */
	final void removeId(String id)
	{
		elementsById.remove(id);
	}

	/**
	 * Builds the kind 0 event from node and related only when a listener is set; otherwise nothing
	 * is created.
	 */
	final void fireNodeChanged(XmlElement node, XmlElement related)
	{
		BitmapInfo listener = nodeChangedListener;
		if (listener != null)
		{
			listener.handle(node, new NodeChangedEvent(node, null, related, null, null, 0));
		}
	}

	public NamespaceNode createNamespace(String prefix, String uri)
	{
		return new NamespaceNode(prefix, uri, this);
	}

	/**
	 * As createNamespace: the node it makes is the processing instruction, with target and data.
	 */
	public NamespaceNode createProcessingInstruction(String target, String data)
	{
		return createNamespace(target, data);
	}

	/**
	 * A new element of the qualified name in the namespace, as createElementNS.
	 */
	public ElementNode getOrCreateNode(String qualifiedName, String namespaceUri)
	{
		return createElementNS(qualifiedName, namespaceUri);
	}

	/**
	 * Writes rather than reads: the children are written to stream through a ComplianceLog over a
	 * StreamWriter, in the declared encoding or UTF-8 when there is none, and the log is closed
	 * afterwards.
	 */
	public void loadStream(AsyncStream stream)
	{
		CodePageEncoding encoding = getDeclaredEncoding();
		ComplianceLog ic = new ComplianceLog(new StreamWriter(stream, encoding != null ? encoding : CodePageEncoding.getUtf8Encoding()));
		if (!isPreserveWhitespace())
			ic.setFlag(1);
		writeChildren(ic);
		ic.close();
	}

	/**
	 * Moves an id entry from key s to key s2, but only when s currently maps to this same
	 * attribute. An id held by another attribute, or an absent one, is left as it is.
	 */
	final void registerIdAttribute(XmlAttribute attribute, String s, String s2)
	{
		if (elementsById.get(s) == attribute)
		{
			elementsById.remove(s);
			elementsById.set(s2, attribute);
		}
	}

	/**
	 * Copies a node from any document into a new node owned by this one. Element attributes are
	 * copied only when specified, so defaulted ones are skipped. Element and fragment children are
	 * copied only when deep, while an attribute's value children are always copied. Document, end
	 * element, end entity and type 0 nodes throw.
	 */
	public XmlElement importNode(XmlElement node, boolean deep)
	{
		if (node == null)
		{
			throw new InvalidOperationException("Null node cannot be imported.");
		}
		XmlAttribute sourceAttribute = null;
		NamespaceNode sourceNamespace = null;
		XmlDeclaration sourceDeclaration = null;
		switch (node.getNodeType())
		{
			case 0:
				throw new XPathSyntaxException2("Illegal ImportNode call for NodeType.None");
			case 1:
			{
				ElementNode ellNode = (ElementNode)node;
				ElementNode createElement = createElement(ellNode.getPrefix(), ellNode.getLocalName(), ellNode.getNamespaceUri());
				for (int i = 0; i < ellNode.getAttributes().size(); i++)
				{
					XmlAttribute attr = ellNode.getAttributes().item(i);
					if (attr.isSpecified())
					{
						createElement.setAttributeNode((XmlAttribute)importNode(attr, deep));
					}
				}
				if (deep)
				{
					for (XmlElement child = ellNode.getFirstChild(); child != null; child = child.getNextSibling())
					{
						createElement.appendChild(importNode(child, deep));
					}
				}
				return createElement;
			}
			case 2:
			{
				if (node instanceof XmlAttribute)
				{
					sourceAttribute = (XmlAttribute)node;
				}
				XmlAttribute attribute = createAttribute(sourceAttribute.getPrefix(), sourceAttribute.getLocalName(), sourceAttribute.getNamespaceUri());
				for (XmlElement child = sourceAttribute.getFirstChild(); child != null; child = child.getNextSibling())
				{
					attribute.appendChild(importNode(child, deep));
				}
				return attribute;
			}
			case 3:
				return createText(node.getRawText());
			case 4:
				return createCdata(node.getRawText());
			case 5:
				return createEntityReference(node.getName());
			case 7:
				if (node instanceof NamespaceNode)
				{
					sourceNamespace = (NamespaceNode)node;
				}
				return createNamespace(sourceNamespace.getLocalName(), sourceNamespace.getValue());
			case 8:
				return createComment(node.getRawText());
			case 9:
				throw new XPathSyntaxException2("Document cannot be imported.");
			case 10:
				// The doctype is copied by its own cloneNode rather than through this document's
				// factory methods.
				return ((DocumentTypeNode)node).cloneNode(deep);
			case 11:
			{
				XmlElement createDocumentFragment = createDocumentFragment();
				if (deep)
				{
					for (XmlElement child = node.getFirstChild(); child != null; child = child.getNextSibling())
					{
						createDocumentFragment.appendChild(importNode(child, deep));
					}
				}
				return createDocumentFragment;
			}
			case 13:
				return createWhitespace(node.getRawText());
			case 14:
				return createSignificantWhitespace(node.getRawText());
			case 15:
				throw new XPathSyntaxException2("Illegal ImportNode call for NodeType.EndElement");
			case 16:
				throw new XPathSyntaxException2("Illegal ImportNode call for NodeType.EndEntity");
			case 17:
				if (node instanceof XmlDeclaration)
				{
					sourceDeclaration = (XmlDeclaration)node;
				}
				// Goes through createDeclaration, so a source declaration whose version is not
				// "1.0" fails here.
				return createDeclaration(sourceDeclaration.getVersion(), sourceDeclaration.getEncoding(), sourceDeclaration.getStandalone());
			default:
				throw new XmlException(StringUtil.concat("Cannot import specified node type: ", ClassNameHelper.getName(IntegerSupport.class, node.getNodeType())));
		}
	}

	final XmlResolver getElementRegistry()
	{
		return elementRegistry;
	}

	@Override
	public String getLocalName()
	{
		return "#document";
	}

	/**
	 * Returns the mapped attribute only when its owner element sits under a document node. The
	 * walk starts at the owner's parent and climbs until it meets type 9 or runs out of parents,
	 * so ids on detached elements, or on attributes with no owner, give null.
	 */
	final XmlAttribute findIdAttribute(String s)
	{
		Object found = elementsById.get(s);
		XmlAttribute attribute = null;
		if (found instanceof XmlAttribute)
		{
			attribute = (XmlAttribute)found;
		}
		if (attribute == null)
		{
			return null;
		}
		if (attribute.getOwnerElement() != null)
		{
			XmlElement ownerElement = attribute.getOwnerElement();
			while (true)
			{
				ownerElement = ownerElement.getParent();
				if (ownerElement == null)
				{
					break;
				}
				else if (ownerElement.getNodeType() == 9)
					return attribute;
			}
		}
		return null;
	}

	/**
	 * Clears the current content with detach and takes the reader's base URI. It then appends
	 * nodes until readNextNode returns null or the reader is left on an end element (type 15).
	 * Top-level whitespace (type 13) is dropped unless whitespace is preserved. The parsing flag
	 * is cleared in finally, so a failed load does not leave entity checks on.
	 */
	public void loadFrom(AbstractTokenReader reader)
	{
		detach();
		baseUri = reader.getBaseUri();
		try
		{
			XmlElement node;
			parsing = true;
			do
			{
				node = readNextNode(reader);
				if (node == null)
				{
					break;
				}
				if (preserveWhitespace || node.getNodeType() != 13)
				{
					appendChildInternal(node, false);
				}
			}
			while (reader.getNodeType() != 15);
			if (reader.getRow() != null)
			{
				reader.getRow();
				throw null;
			}
		}
		finally
		{
			parsing = false;
		}
	}

	/**
	 * Any version other than "1.0" throws ArgumentException, and a non-null standalone value is
	 * checked against "yes" and "no".
	 */
	public XmlDeclaration createDeclaration(String version, String encoding, String standalone)
	{
		if (!"1.0".equals(version))
		{
			throw new ArgumentException("version string is not correct.");
		}
		if (standalone != null && !StringUtil.contains(standalone, StringUtil.EMPTY) && !"yes".equals(standalone) && !"no".equals(standalone))
		{
			throw new ArgumentException("standalone string is not correct.");
		}
		return new XmlDeclaration(version, encoding, standalone, this);
	}

	/**
	 * Keys the attribute by its raw text value, so a second attribute with the same value replaces
	 * the first entry.
	 */
	final void registerAttribute(XmlAttribute attribute)
	{
		elementsById.set(attribute.getRawText(), attribute);
	}

	public SignificantWhitespaceNode createSignificantWhitespace(String s)
	{
		if (!XmlChars.isWhitespace(s))
		{
			throw new ArgumentException("Invalid whitespace characters.");
		}
		return new SignificantWhitespaceNode(s, this);
	}

	public DocumentTypeNode createDocumentType(String s, String pubId, String sysId, String s2)
	{
		return new DocumentTypeNode(s, pubId, sysId, s2, this);
	}

	/**
	 * Throws for a read-only node before any listener runs, so the change is refused even when no
	 * listener is set. Otherwise it sends a kind 2 event with related in both related slots, plus
	 * the two strings.
	 */
	final void fireReadOnlyChanged(XmlElement node, XmlElement related, String s, String s2)
	{
		if (node.isReadOnly())
		{
			throw new ArgumentException("Node is read-only.");
		}
		BitmapInfo listener = readOnlyChangeListener;
		if (listener != null)
		{
			listener.handle(node, new NodeChangedEvent(node, related, related, s, s2, 2));
		}
	}

	@Override
	public boolean isReadOnly()
	{
		return false;
	}

	public boolean isPreserveWhitespace()
	{
		return preserveWhitespace;
	}

	/**
	 * Parses the string through a bridge on this document's name table, with a new
	 * NamespaceSupport over that table and the element registry set. The bridge is closed in
	 * finally whether or not loading succeeds.
	 */
	public void loadFromString(String s)
	{
		XmlValidatingReaderBridge bridge = new XmlValidatingReaderBridge(s, 9, new ParserContext(getNameTable(), new NamespaceSupport(getNameTable()), null, 0));
		try
		{
			bridge.setRegistry(elementRegistry);
			loadFrom(bridge);
		}
		finally
		{
			bridge.close();
		}
	}

	/**
	 * As loadFromString.
	 */
	public void loadXml(String s)
	{
		loadFromString(s);
	}

	/**
	 * As loadFromString.
	 */
	public void parse(String s)
	{
		loadFromString(s);
	}

	/**
	 * Writes the document to writer, as writeTo.
	 */
	public void save(XmlWriter writer)
	{
		writeTo(writer);
	}

	/**
	 * As getDocumentElement.
	 */
	public ElementNode getRootElement()
	{
		return getDocumentElement();
	}

	/**
	 * A name of "*" matches every element; other names are compared with getName. The result is a
	 * NodeListView over a list filled in document order.
	 */
	public NodeList getElementsByTagName(String s)
	{
		GrowableList vector = new GrowableList();
		collectByTagName(s, "*".equals(s), vector);
		return new NodeListView(vector);
	}

	/**
	 * Adds the descendant elements named name, or all of them when matchAll, in document order.
	 */
	private void collectByTagName(String name, boolean matchAll, GrowableList list)
	{
		collectByTagName(this, name, matchAll, list);
	}

	/**
	 * Pre-order walk, so each element is added before its descendants. Only element children are
	 * descended into, so elements under other node kinds are not reached.
	 */
	private static void collectByTagName(XmlElement parent, String name, boolean matchAll, GrowableList list)
	{
		for (XmlElement child = parent.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == 1)
			{
				if (matchAll || name.equals(child.getName()))
				{
					list.add(child);
				}
				collectByTagName(child, name, matchAll, list);
			}
		}
	}

	@Override
	public String getName()
	{
		return "#document";
	}

	@Override
	public XmlElement getParent()
	{
		return null;
	}

	@Override
	final String getBaseNamespace()
	{
		return StringUtil.EMPTY;
	}

	final void fireNodeInserted(XmlElement node, XmlElement related)
	{
		BitmapInfo listener = nodeInsertedListener;
		if (listener != null)
		{
			listener.handle(node, new NodeChangedEvent(node, null, related, null, null, 0));
		}
	}

	public DocumentFragmentNode createDocumentFragment()
	{
		return new DocumentFragmentNode(this);
	}

	/**
	 * Derives the namespace from the prefix: "xmlns" and "xmlns:p" get the xmlns namespace URI,
	 * "xml:lang" gets the XML namespace, and anything else, such as "id", gets the empty
	 * namespace. It then calls the three-argument overload, so a subclass override applies.
	 */
	public XmlAttribute createAttribute(String s)
	{
		String namespaceUri = StringUtil.EMPTY;
		String[] array = new String[1];
		String[] array2 = new String[1];
		splitName(s, array, array2);
		String prefix = array[0];
		String localName = array2[0];
		if ("xmlns".equals(prefix) || ("".equals(prefix) && "xmlns".equals(localName)))
		{
			namespaceUri = "http://www.w3.org/2000/xmlns/";
		}
		else if ("xml".equals(prefix))
		{
			namespaceUri = "http://www.w3.org/XML/1998/namespace";
		}
		return createAttribute(prefix, localName, namespaceUri);
	}

	/**
	 * The parameters shadow the fields. The field picks the path, and the parameter values reach
	 * only the XmlAttribute constructor on the direct path. When the field is false, the subclass
	 * createAttribute is called with prefix, local name and URI alone.
	 */
	final XmlAttribute createAttributeInternal(String prefix, String localName, String namespaceUri, boolean createElementOverridden, boolean createAttributeOverridden)
	{
		if (this.createAttributeOverridden)
		{
			return new XmlAttribute(prefix, localName, namespaceUri, this, createElementOverridden, createAttributeOverridden);
		}
		return createAttribute(prefix, localName, namespaceUri);
	}

	/**
	 * Created on first use with prefix "xmlns", local name "xml" and the xmlns namespace, with the
	 * XML namespace URI as its value, then reused by later calls.
	 */
	final XmlAttribute getXmlnsAttribute()
	{
		if (xmlnsAttribute == null)
		{
			xmlnsAttribute = createAttribute("xmlns", "xml", "http://www.w3.org/2000/xmlns/");
			xmlnsAttribute.setValue("http://www.w3.org/XML/1998/namespace");
		}
		return xmlnsAttribute;
	}

	/**
	 * Sends the same kind 2 event shape as fireReadOnlyChanged, but without the read-only check.
	 */
	final void fireNodeInsertedFromParent(XmlElement node, XmlElement related, String s, String s2)
	{
		BitmapInfo listener = nodeInsertedFromParentListener;
		if (listener != null)
		{
			listener.handle(node, new NodeChangedEvent(node, related, related, s, s2, 2));
		}
	}

	/**
	 * Null when findIdAttribute finds no attribute, or when the attribute's owner is not under a
	 * document.
	 */
	public ElementNode getElementById(String s)
	{
		XmlAttribute attribute = findIdAttribute(s);
		if (attribute != null)
		{
			return attribute.getOwnerElement();
		}
		return null;
	}

	/**
	 * Kind 1 event with related as the second argument; same shape as fireNodeRemoved, but sent to
	 * nodeRemovedFromParentListener.
	 */
	final void fireNodeRemovedFromParent(XmlElement node, XmlElement related)
	{
		BitmapInfo listener = nodeRemovedFromParentListener;
		if (listener != null)
		{
			listener.handle(node, new NodeChangedEvent(node, related, null, null, null, 1));
		}
	}

	final void fireNodeRemoved(XmlElement node, XmlElement related)
	{
		BitmapInfo listener = nodeRemovedListener;
		if (listener != null)
		{
			listener.handle(node, new NodeChangedEvent(node, related, null, null, null, 1));
		}
	}

	/**
	 * Writes each child, in iteration order, through its own writeTo; the document adds no markup
	 * of its own.
	 */
	public void writeChildren(XmlWriter writer)
	{
		Iterator it = iterator();
		while (it.hasNext())
		{
			XmlElement node = (XmlElement)it.next();
			node.writeTo(writer);
		}
	}

	@Override
	public NavigableNode getNavigator()
	{
		return navigator;
	}

	public CDataNode createCdata(String s)
	{
		return new CDataNode(s, this);
	}

	public CommentNode createComment(String s)
	{
		return new CommentNode(s, this);
	}

	/**
	 * Makes a new document from the header, or a plain XmlDocument, and copies the base URI. When
	 * deep, it imports each child into the new document; a shallow clone has no children.
	 */
	@Override
	public XmlElement cloneNode(boolean deep)
	{
		FrameHeader header = frameHeader;
		XmlDocument xmlDocument;
		if (header != null)
		{
			xmlDocument = header.createDocument();
		}
		else
		{
			xmlDocument = new XmlDocument();
		}
		xmlDocument.baseUri = baseUri;
		if (deep)
		{
			for (XmlElement child = getFirstChild(); child != null; child = child.getNextSibling())
			{
				xmlDocument.appendChildInternal(xmlDocument.importNode(child, deep), false);
			}
		}
		return xmlDocument;
	}

	@Override
	public void setNavigator(NavigableNode node)
	{
		navigator = node;
	}

	@Override
	public NavigableNode getContext()
	{
		return navigator;
	}

	@Override
	public void setContext(NavigableNode ctx)
	{
		navigator = ctx;
	}

	@Override
	public XmlDocument getOwnerDocument()
	{
		return null;
	}

	@Override
	final int nodeKind()
	{
		return 0;
	}

	/**
	 * Returns the first ElementNode child, skipping any declaration, comment or doctype before it;
	 * null when there is none.
	 */
	public ElementNode getDocumentElement()
	{
		XmlElement child = getFirstChild();
		while (child != null)
		{
			if (child instanceof ElementNode)
				break;
			child = child.getNextSibling();
		}
		return (ElementNode)child;
	}

	/**
	 * A null local name throws ArgumentException. The flags passed are fixed at false and true,
	 * unlike createAttributeInternal, which forwards its arguments.
	 */
	public XmlAttribute createAttribute(String prefix, String localName, String namespaceUri)
	{
		if (localName == null || StringUtil.contains(localName, StringUtil.EMPTY))
		{
			throw new ArgumentException("The attribute local name cannot be empty.");
		}
		return new XmlAttribute(prefix, localName, namespaceUri, this, false, true);
	}

	@Override
	public void writeTo(XmlWriter writer)
	{
		writeChildren(writer);
	}

	@Override
	final int getLevel()
	{
		return 0;
	}

	/**
	 * Looks only at children before the first element. A doctype found first is returned; reaching
	 * an element first gives null, as does a document with neither.
	 */
	public DocumentTypeNode getDocumentType()
	{
		DocumentTypeNode documentTypeNode = null;
		XmlElement child = null;
		for (child = getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == 10)
			{
				documentTypeNode = (DocumentTypeNode)child;
				break;
			}
			else if (child.getNodeType() == 1)
			{
				return null;
			}
		}
		return documentTypeNode;
	}

	public TextNode createText(String s)
	{
		return new TextNode(s, this);
	}

	/**
	 * A null prefix or namespace becomes an empty string. The last constructor argument is false
	 * here, whereas loading passes the name-table check from readNode.
	 */
	public ElementNode createElement(String prefix, String localName, String namespaceUri)
	{
		return new ElementNode(prefix == null ? StringUtil.EMPTY : prefix, localName, namespaceUri == null ? StringUtil.EMPTY : namespaceUri, this, false);
	}

	/**
	 * Used while loading. A null local name throws. Otherwise the node is built directly when
	 * XmlDocument's createElement is in effect; if not, the subclass createElement is called
	 * without sameNameTable.
	 */
	final ElementNode createElementInternal(String prefix, String localName, String namespaceUri, boolean sameNameTable)
	{
		if (localName == null || StringUtil.contains(localName, StringUtil.EMPTY))
		{
			throw new ArgumentException("The local name for elements or attributes cannot be null or an empty string.");
		}
		if (createElementOverridden)
		{
			return new ElementNode(prefix == null ? StringUtil.EMPTY : prefix, localName, namespaceUri == null ? StringUtil.EMPTY : namespaceUri, this, sameNameTable);
		}
		return createElement(prefix, localName, namespaceUri);
	}

	public XmlAttribute createAttributeNS(String qualifiedName, String namespaceUri)
	{
		String[] array = new String[1];
		String[] array2 = new String[1];
		splitName(qualifiedName, array, array2);
		return createAttribute(array[0], array2[0], namespaceUri);
	}

	@Override
	public NodeCursor createCursor()
	{
		return cursorFor(this);
	}

	/**
	 * Reads the stream through a bridge on this name table, wrapped in an XmlValidatingReader set
	 * to settings 2 and validation type 0, then loads from that reader.
	 */
	public void load(AsyncStream stream)
	{
		XmlValidatingReaderBridge bridge = new XmlValidatingReaderBridge(stream, getNameTable());
		bridge.setRegistry(elementRegistry);
		XmlValidatingReader xmlValidatingReader = new XmlValidatingReader(bridge);
		xmlValidatingReader.setReaderSettings(2);
		xmlValidatingReader.setValidationType(0);
		loadFrom(xmlValidatingReader);
	}

	@Override
	public String getBaseUri()
	{
		return baseUri;
	}

	@Override
	public int getNodeType()
	{
		return 9;
	}

	public void setElementRegistry(XmlResolver registry)
	{
		elementRegistry = registry;
	}

	/**
	 * Same reader setup as load, starting from a character source instead of a stream.
	 */
	public void loadFromBytes(CharSource source)
	{
		XmlValidatingReaderBridge bridge = new XmlValidatingReaderBridge(source, getNameTable());
		XmlValidatingReader reader = new XmlValidatingReader(bridge);
		reader.setReaderSettings(2);
		reader.setValidationType(0);
		bridge.setRegistry(elementRegistry);
		loadFrom(reader);
	}

	/**
	 * Appends one child per value part until the reader reports no more: an entity reference node
	 * when the part has type 5, otherwise a text node with its value.
	 */
	final void readAttributes(AbstractTokenReader reader, XmlAttribute attribute)
	{
		while (reader.hasAttributes())
		{
			attribute.appendChildInternal(reader.getNodeType() == 5 ? createEntityReference(reader.getName()) : createText(reader.getValue()), false);
		}
	}

	/**
	 * The first element, in document order, that the location path selects. The path is a series
	 * of name tests (local, prefix:local or *) joined by "/" (child) or "//" (descendant); it starts
	 * at the document. Prefixes are looked up in namespaces.
	 */
	public XmlElement selectNode(String path, NamespaceSupport namespaces)
	{
		// Starts with the document as the only context node, and each step replaces the context
		// with the elements it matches. For "a//b", step "a" takes the document's children named
		// a; then the "//" at index 1 makes step "b" search all descendants of each a. A leading
		// "/" is skipped. A trailing "/", or "a///b", leaves an empty step and throws.
		java.util.List<XmlElement> context = new java.util.ArrayList<XmlElement>();
		context.add(this);
		int position = 0;
		while (position < path.length())
		{
			boolean descendant = path.startsWith("//", position);
			if (descendant)
			{
				position += 2;
			}
			else if (path.charAt(position) == '/')
			{
				position++;
			}
			int end = path.indexOf('/', position);
			if (end < 0)
			{
				end = path.length();
			}
			String step = path.substring(position, end);
			if (step.length() == 0)
			{
				throw new XPathSyntaxException(StringUtil.concat("Expression must evaluate to a node-set: ", path));
			}
			String namespace = null;
			String localName = step;
			int colon = step.indexOf(':');
			// A prefixed step must resolve through namespaces. An unprefixed step keeps namespace
			// null, which matches only elements with an empty namespace URI.
			if (colon >= 0)
			{
				namespace = namespaces.getUri(step.substring(0, colon));
				if (namespace == null)
				{
					throw new XPathSyntaxException(StringUtil.concat("Namespace prefix is not defined: ", step.substring(0, colon)));
				}
				localName = step.substring(colon + 1);
			}
			// A linked set keeps first-seen order and drops an element reached from two context
			// nodes, as happens with "//" when one context node contains another.
			java.util.Set<XmlElement> matches = new java.util.LinkedHashSet<XmlElement>();
			for (XmlElement node : context)
			{
				collectMatches(node, namespace, localName, descendant, matches);
			}
			context = new java.util.ArrayList<XmlElement>(matches);
			position = end;
		}
		// An empty path leaves the document itself as the context, which gives null, as does a
		// path with no match.
		return context.isEmpty() || context.get(0) == this ? null : context.get(0);
	}

	/**
	 * Adds the child elements of parent, or with descendant all elements below it, whose name
	 * matches; a null namespace matches no namespace and a local name "*" any name.
	 */
	private static void collectMatches(XmlElement parent, String namespace, String localName, boolean descendant,
			java.util.Set<XmlElement> matches)
	{
		for (XmlElement child = parent.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() != 1)
			{
				continue;
			}
			if (("*".equals(localName) || localName.equals(child.getLocalName()))
					&& (namespace == null ? child.getNamespaceUri().length() == 0 : namespace.equals(child.getNamespaceUri())))
			{
				matches.add(child);
			}
			if (descendant)
			{
				collectMatches(child, namespace, localName, true, matches);
			}
		}
	}
}
