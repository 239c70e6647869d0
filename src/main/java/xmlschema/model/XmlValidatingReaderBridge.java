package xmlschema.model;

import app.array.InvalidOperationException;
import app.array.StringUtil;
import app.files.stream.AsyncStream;
import app.files.stream.CharSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Reads XML text node by node. The text is read on the first read() and kept as a list of nodes;
 * the reader then walks the list, and on an element steps through its attributes and their values.
 * Namespaces are resolved here from the xmlns attributes, which stay attributes of their element.
 * External DTD subsets and entities are not fetched.
 */
public final class XmlValidatingReaderBridge extends AbstractTokenReader implements Measurable, ValidationSource
{
	private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";

	private static final String XML_NAMESPACE = "http://www.w3.org/XML/1998/namespace";

	/**
	 * A node of the text: type as getNodeType gives it, names, value and depth; an element also
	 * holds its attributes and the namespaces in scope on it.
	 */
	private static final class Node
	{
		int type;
		String prefix = StringUtil.EMPTY;
		String localName = StringUtil.EMPTY;
		String name = StringUtil.EMPTY;
		String namespace = StringUtil.EMPTY;
		String value = StringUtil.EMPTY;
		int depth;
		boolean empty;
		Scope scope;
		ArrayList<Node> attributes;
		String publicId;
		String systemId;
		int line;
		int column;
	}

	/** The namespace bindings declared on one element, and those of its parent. */
	private static final class Scope
	{
		final Scope parent;
		final HashMap<String, String> bindings = new HashMap<String, String>();
		boolean preserveSpace;

		Scope(Scope parent)
		{
			this.parent = parent;
			this.preserveSpace = parent != null && parent.preserveSpace;
		}
	}

	private final RowInfo nameTable;

	private ParserContext context;

	private AsyncStream stream;

	private InputStream input;

	private String inputEncoding;

	private String text;

	private ArrayList<Node> nodes;

	private int position = -1;

	private int attributeIndex = -1;

	private boolean onAttributeValue;

	private int readState;

	/**
	 * White space handling: 0 reports all white space, 1 only significant white space (under
	 * xml:space="preserve"), 2 none.
	 */
	private int whitespaceHandling;

	private XmlResolver resolver;

	XmlValidatingReaderBridge(AsyncStream stream, RowInfo nameTable)
	{
		this.stream = stream;
		this.nameTable = nameTable;
		this.context = new ParserContext(nameTable, null, null, 0);
	}

	/**
	 * Reads the bytes of stream, as a document or a fragment, with the name table, namespaces and
	 * xml:space of the context.
	 */
	XmlValidatingReaderBridge(AsyncStream stream, int fragmentType, ParserContext context)
	{
		this.stream = stream;
		this.context = context;
		this.nameTable = context.nameTable;
	}

	/**
	 * Reads the bytes of input; a null encoding lets the declaration or byte order mark tell it.
	 */
	public XmlValidatingReaderBridge(InputStream input, String encoding, RowInfo nameTable)
	{
		this.input = input;
		this.inputEncoding = encoding;
		this.nameTable = nameTable;
		this.context = new ParserContext(nameTable, null, null, 0);
	}

	XmlValidatingReaderBridge(CharSource source, RowInfo nameTable)
	{
		this.text = source.readToEnd();
		this.nameTable = nameTable;
		this.context = new ParserContext(nameTable, null, null, 0);
	}

	/**
	 * Reads the XML text xml, as a document or a fragment, with the name table, namespaces and
	 * xml:space of the context.
	 */
	XmlValidatingReaderBridge(String xml, int fragmentType, ParserContext context)
	{
		this.text = xml;
		this.context = context;
		this.nameTable = context.nameTable;
	}

	/**
	 * The context the reader reads in.
	 */
	ParserContext getDocInfo()
	{
		return context;
	}

	int getFlag()
	{
		return whitespaceHandling;
	}

	void setFlag(int handling)
	{
		whitespaceHandling = handling;
	}

	/**
	 * The resolver for external resources. This reader fetches none, so it is only kept.
	 */
	void setRegistry(XmlResolver resolver)
	{
		this.resolver = resolver;
	}

	@Override
	public XmlResolver getFallback()
	{
		return resolver;
	}

	/**
	 * Names are always read with their namespaces.
	 */
	@Override
	public boolean isEnabled()
	{
		return true;
	}

	void close()
	{
		reset();
	}

	private String atomize(String s)
	{
		return nameTable.add(s);
	}

	private void load()
	{
		nodes = new ArrayList<Node>();
		try
		{
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			if (input != null)
			{
				parser.setInput(input, inputEncoding);
			}
			else if (stream != null)
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = stream.read(buffer, 0, buffer.length)) > 0)
				{
					bytes.write(buffer, 0, count);
				}
				parser.setInput(new ByteArrayInputStream(bytes.toByteArray()), null);
			}
			else
			{
				parser.setInput(new StringReader(text));
			}
			tokenize(parser);
		}
		catch (XmlPullParserException e)
		{
			throw new XmlException(e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new XmlException(e.getMessage(), e);
		}
	}

	/**
	 * Adds node with the position where the parser stands.
	 */
	private void add(XmlPullParser parser, Node node)
	{
		node.line = parser.getLineNumber();
		node.column = parser.getColumnNumber();
		nodes.add(node);
	}

	private void tokenize(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		Scope scope = new Scope(null);
		if (context != null && context.xmlSpace == 2)
		{
			scope.preserveSpace = true;
		}
		int depth = 0;
		boolean skipEnd = false;
		boolean declarationChecked = false;
		StringBuilder pending = new StringBuilder();
		for (int token = parser.nextToken(); token != XmlPullParser.END_DOCUMENT; token = parser.nextToken())
		{
			if (!declarationChecked)
			{
				declarationChecked = true;
				// A parser that reports the declaration itself gives it as an "xml" instruction.
				boolean reported = token == XmlPullParser.PROCESSING_INSTRUCTION && parser.getText().startsWith("xml")
						&& (parser.getText().length() == 3 || XmlChars.isWhitespace(parser.getText().charAt(3)));
				if (!reported)
				{
					addDeclaration(parser);
				}
			}
			switch (token)
			{
			case XmlPullParser.TEXT:
			case XmlPullParser.IGNORABLE_WHITESPACE:
				pending.append(parser.getText());
				break;
			case XmlPullParser.ENTITY_REF:
				// Character references and the predefined entities come with their text; any
				// other entity stays a reference node for the document to resolve.
				if (parser.getText() != null)
				{
					pending.append(parser.getText());
				}
				else
				{
					flushText(parser, pending, depth, scope);
					add(parser, leaf(5, parser.getName(), StringUtil.EMPTY, depth, scope));
				}
				break;
			case XmlPullParser.START_TAG:
				flushText(parser, pending, depth, scope);
				scope = new Scope(scope);
				Node element = startElement(parser, scope);
				element.depth = depth;
				add(parser, element);
				if (element.empty)
				{
					scope = scope.parent;
					skipEnd = true;
				}
				else
				{
					depth++;
				}
				break;
			case XmlPullParser.END_TAG:
				flushText(parser, pending, depth, scope);
				if (skipEnd)
				{
					skipEnd = false;
					break;
				}
				depth--;
				Node end = new Node();
				end.type = 15;
				setName(end, parser.getName());
				end.namespace = lookup(scope, end.prefix);
				end.depth = depth;
				end.scope = scope;
				add(parser, end);
				scope = scope.parent;
				break;
			case XmlPullParser.CDSECT:
				flushText(parser, pending, depth, scope);
				add(parser, leaf(4, StringUtil.EMPTY, parser.getText(), depth, scope));
				break;
			case XmlPullParser.COMMENT:
				flushText(parser, pending, depth, scope);
				add(parser, leaf(8, "#comment", parser.getText(), depth, scope));
				break;
			case XmlPullParser.PROCESSING_INSTRUCTION:
				flushText(parser, pending, depth, scope);
				String instruction = parser.getText();
				int split = 0;
				while (split < instruction.length() && !XmlChars.isWhitespace(instruction.charAt(split)))
				{
					split++;
				}
				String target = instruction.substring(0, split);
				String data = instruction.substring(split).trim();
				add(parser, leaf("xml".equals(target) ? 17 : 7, target, data, depth, scope));
				break;
			case XmlPullParser.DOCDECL:
				flushText(parser, pending, depth, scope);
				add(parser, docType(parser.getText(), depth, scope));
				break;
			default:
				break;
			}
		}
		flushText(parser, pending, depth, scope);
	}

	/**
	 * The XML declaration the parser read before the first node, as a declaration node.
	 */
	private void addDeclaration(XmlPullParser parser)
	{
		Object version = parser.getProperty("http://xmlpull.org/v1/doc/properties.html#xmldecl-version");
		if (version == null)
		{
			return;
		}
		StringBuilder value = new StringBuilder("version=\"").append(version).append('"');
		if (stream != null && parser.getInputEncoding() != null)
		{
			value.append(" encoding=\"").append(parser.getInputEncoding()).append('"');
		}
		Object standalone = parser.getProperty("http://xmlpull.org/v1/doc/properties.html#xmldecl-standalone");
		if (standalone != null)
		{
			value.append(" standalone=\"").append(Boolean.TRUE.equals(standalone) ? "yes" : "no").append('"');
		}
		add(parser, leaf(17, "xml", value.toString(), 0, null));
	}

	private Node leaf(int type, String name, String value, int depth, Scope scope)
	{
		Node node = new Node();
		node.type = type;
		node.name = atomize(name);
		node.localName = node.name;
		node.value = value == null ? StringUtil.EMPTY : value;
		node.depth = depth;
		node.scope = scope;
		return node;
	}

	/**
	 * Text that is only white space is white space (13), or significant white space (14) under
	 * xml:space="preserve"; other text is a text node (3).
	 */
	private void flushText(XmlPullParser parser, StringBuilder pending, int depth, Scope scope)
	{
		if (pending.length() == 0)
		{
			return;
		}
		String value = pending.toString();
		pending.setLength(0);
		int type = 3;
		if (XmlChars.isWhitespace(value))
		{
			type = scope.preserveSpace ? 14 : 13;
		}
		add(parser, leaf(type, StringUtil.EMPTY, value, depth, scope));
	}

	private void setName(Node node, String qualifiedName)
	{
		int colon = qualifiedName.indexOf(':');
		node.name = atomize(qualifiedName);
		node.prefix = colon < 0 ? StringUtil.EMPTY : atomize(qualifiedName.substring(0, colon));
		node.localName = colon < 0 ? node.name : atomize(qualifiedName.substring(colon + 1));
	}

	private Node startElement(XmlPullParser parser, Scope scope) throws XmlPullParserException
	{
		Node element = new Node();
		element.type = 1;
		element.scope = scope;
		element.empty = parser.isEmptyElementTag();
		setName(element, parser.getName());
		element.attributes = new ArrayList<Node>();
		// Declarations first, so that attributes and the element resolve against this element's
		// own bindings.
		for (int i = 0; i < parser.getAttributeCount(); i++)
		{
			String name = parser.getAttributeName(i);
			String value = parser.getAttributeValue(i);
			if ("xmlns".equals(name))
			{
				scope.bindings.put(StringUtil.EMPTY, atomize(value));
			}
			else if (name.startsWith("xmlns:"))
			{
				scope.bindings.put(name.substring(6), atomize(value));
			}
			else if ("xml:space".equals(name))
			{
				scope.preserveSpace = "preserve".equals(value);
			}
		}
		for (int i = 0; i < parser.getAttributeCount(); i++)
		{
			Node attribute = new Node();
			attribute.type = 2;
			attribute.scope = scope;
			setName(attribute, parser.getAttributeName(i));
			attribute.value = parser.getAttributeValue(i);
			if ("xmlns".equals(attribute.name) || "xmlns".equals(attribute.prefix))
			{
				attribute.namespace = atomize(XMLNS_NAMESPACE);
			}
			else if (attribute.prefix.length() == 0)
			{
				attribute.namespace = StringUtil.EMPTY;
			}
			else
			{
				attribute.namespace = lookup(scope, attribute.prefix);
			}
			element.attributes.add(attribute);
		}
		element.namespace = lookup(scope, element.prefix);
		return element;
	}

	private String lookup(Scope scope, String prefix)
	{
		if ("xml".equals(prefix))
		{
			return atomize(XML_NAMESPACE);
		}
		if ("xmlns".equals(prefix))
		{
			return atomize(XMLNS_NAMESPACE);
		}
		for (Scope s = scope; s != null; s = s.parent)
		{
			String uri = s.bindings.get(prefix);
			if (uri != null)
			{
				return uri;
			}
		}
		if (context != null && context.namespaces != null)
		{
			String uri = context.namespaces.getUri(prefix);
			if (uri != null)
			{
				return uri;
			}
		}
		if (prefix.length() == 0)
		{
			return StringUtil.EMPTY;
		}
		throw new XmlException(StringUtil.concat("'", prefix, "' is an undeclared prefix."));
	}

	/**
	 * The document type from the text of a DOCTYPE declaration: its name, PUBLIC and SYSTEM ids
	 * and the internal subset as value.
	 */
	private Node docType(String declaration, int depth, Scope scope)
	{
		String s = declaration.trim();
		int i = 0;
		while (i < s.length() && !XmlChars.isWhitespace(s.charAt(i)) && s.charAt(i) != '[')
		{
			i++;
		}
		Node node = leaf(10, s.substring(0, i), StringUtil.EMPTY, depth, scope);
		String rest = s.substring(i).trim();
		int subset = rest.indexOf('[');
		if (subset >= 0)
		{
			int close = rest.lastIndexOf(']');
			node.value = rest.substring(subset + 1, close > subset ? close : rest.length());
			rest = rest.substring(0, subset).trim();
		}
		String[] ids = new String[2];
		int count = 0;
		for (int p = 0; p < rest.length() && count < 2; p++)
		{
			char quote = rest.charAt(p);
			if (quote == '"' || quote == '\'')
			{
				int end = rest.indexOf(quote, p + 1);
				if (end < 0)
				{
					break;
				}
				ids[count++] = rest.substring(p + 1, end);
				p = end;
			}
		}
		if (rest.startsWith("PUBLIC"))
		{
			node.publicId = ids[0];
			node.systemId = ids[1];
		}
		else if (rest.startsWith("SYSTEM"))
		{
			node.systemId = ids[0];
		}
		return node;
	}

	private Node current()
	{
		return readState == 1 ? nodes.get(position) : null;
	}

	private Node currentAttribute()
	{
		Node node = current();
		return node != null && attributeIndex >= 0 ? node.attributes.get(attributeIndex) : null;
	}

	private boolean skipped(Node node)
	{
		return node.type == 13 && whitespaceHandling >= 1 || node.type == 14 && whitespaceHandling == 2;
	}

	@Override
	public boolean read()
	{
		if (readState == 0)
		{
			load();
			readState = 1;
		}
		else if (readState != 1)
		{
			return false;
		}
		attributeIndex = -1;
		onAttributeValue = false;
		do
		{
			position++;
		}
		while (position < nodes.size() && skipped(nodes.get(position)));
		if (position >= nodes.size())
		{
			readState = 3;
			return false;
		}
		return true;
	}

	@Override
	public int getLine()
	{
		Node node = current();
		return node == null ? 0 : node.line;
	}

	@Override
	public int getColumn()
	{
		Node node = current();
		return node == null ? 0 : node.column;
	}

	/**
	 * True while the reader stands on a node, whose position it can tell.
	 */
	@Override
	public boolean isValid()
	{
		return current() != null;
	}

	@Override
	public int getReadState()
	{
		return readState;
	}

	@Override
	public boolean isEndOfFile()
	{
		return readState == 3;
	}

	@Override
	public void reset()
	{
		readState = 4;
		nodes = null;
		attributeIndex = -1;
		onAttributeValue = false;
	}

	@Override
	public int getNodeType()
	{
		Node node = current();
		if (node == null)
		{
			return 0;
		}
		if (attributeIndex >= 0)
		{
			return onAttributeValue ? 3 : 2;
		}
		return node.type;
	}

	@Override
	public int getNodeDepth()
	{
		Node node = current();
		if (node == null)
		{
			return 0;
		}
		if (attributeIndex >= 0)
		{
			return node.depth + (onAttributeValue ? 2 : 1);
		}
		return node.depth;
	}

	/**
	 * The depth, as getNodeDepth.
	 */
	@Override
	public int getAttributeIndex()
	{
		return getNodeDepth();
	}

	/**
	 * One part of the name of the attribute the reader stands on (empty on its value), else of the node.
	 */
	private String namePart(Function<Node, String> part)
	{
		Node attribute = currentAttribute();
		if (attribute != null)
		{
			return onAttributeValue ? StringUtil.EMPTY : part.apply(attribute);
		}
		Node node = current();
		return node == null ? StringUtil.EMPTY : part.apply(node);
	}

	@Override
	public String getName()
	{
		return namePart(n -> n.name);
	}

	@Override
	public String getLocalName()
	{
		return namePart(n -> n.localName);
	}

	@Override
	public String getPrefix()
	{
		return namePart(n -> n.prefix);
	}

	@Override
	public String getNamespace()
	{
		return namePart(n -> n.namespace);
	}

	@Override
	public String getValue()
	{
		Node attribute = currentAttribute();
		if (attribute != null)
		{
			return attribute.value;
		}
		Node node = current();
		return node == null ? StringUtil.EMPTY : node.value;
	}

	@Override
	public String getBaseUri()
	{
		return StringUtil.EMPTY;
	}

	@Override
	public boolean isEmptyElement()
	{
		Node node = current();
		return node != null && attributeIndex < 0 && node.type == 1 && node.empty;
	}

	/**
	 * A text reader reads no attribute from a DTD default.
	 */
	@Override
	public boolean isDefaultAttribute()
	{
		return false;
	}

	@Override
	public int getLength()
	{
		Node node = current();
		return node == null || node.attributes == null ? 0 : node.attributes.size();
	}

	/**
	 * Moves to the first attribute of the element.
	 */
	@Override
	public boolean hasValidationErrors()
	{
		if (getLength() == 0)
		{
			return false;
		}
		attributeIndex = 0;
		onAttributeValue = false;
		return true;
	}

	/**
	 * Moves to the next attribute; from the element, to the first.
	 */
	@Override
	public boolean hasMoreAttributes()
	{
		if (attributeIndex + 1 >= getLength())
		{
			return false;
		}
		attributeIndex++;
		onAttributeValue = false;
		return true;
	}

	@Override
	public boolean moveToNextAttribute()
	{
		return hasMoreAttributes();
	}

	@Override
	public boolean moveToElement()
	{
		if (attributeIndex < 0)
		{
			return false;
		}
		attributeIndex = -1;
		onAttributeValue = false;
		return true;
	}

	/**
	 * On an attribute, steps once onto its value as a text node; false when the value is empty or
	 * already read.
	 */
	@Override
	public boolean hasAttributes()
	{
		Node attribute = currentAttribute();
		if (attribute == null || onAttributeValue || attribute.value.length() == 0)
		{
			return false;
		}
		onAttributeValue = true;
		return true;
	}

	private int findAttribute(String localName, String namespace)
	{
		Node node = current();
		if (node == null || node.attributes == null)
		{
			return -1;
		}
		for (int i = 0; i < node.attributes.size(); i++)
		{
			Node attribute = node.attributes.get(i);
			if (attribute.localName.equals(localName) && attribute.namespace.equals(namespace == null ? StringUtil.EMPTY : namespace))
			{
				return i;
			}
		}
		return -1;
	}

	private int findAttribute(String name)
	{
		Node node = current();
		if (node == null || node.attributes == null)
		{
			return -1;
		}
		for (int i = 0; i < node.attributes.size(); i++)
		{
			if (node.attributes.get(i).name.equals(name))
			{
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean hasAttribute(String localName, String namespace)
	{
		int index = findAttribute(localName, namespace);
		if (index < 0)
		{
			return false;
		}
		attributeIndex = index;
		onAttributeValue = false;
		return true;
	}

	@Override
	public String getAttribute(String localName, String namespace)
	{
		int index = findAttribute(localName, namespace);
		return index < 0 ? null : current().attributes.get(index).value;
	}

	/**
	 * The value of the attribute with the qualified name; on a document type, "PUBLIC" and
	 * "SYSTEM" give its ids.
	 */
	@Override
	public String getAttributeValue(String name)
	{
		Node node = current();
		if (node != null && node.type == 10)
		{
			return "PUBLIC".equals(name) ? node.publicId : "SYSTEM".equals(name) ? node.systemId : null;
		}
		int index = findAttribute(name);
		return index < 0 ? null : node.attributes.get(index).value;
	}

	@Override
	public boolean moveToAttributeByName(String name)
	{
		int index = findAttribute(name);
		if (index < 0)
		{
			return false;
		}
		attributeIndex = index;
		onAttributeValue = false;
		return true;
	}

	@Override
	public String lookupNamespace(String prefix)
	{
		Node node = current();
		Scope scope = node == null ? null : node.scope;
		for (Scope s = scope; s != null; s = s.parent)
		{
			String uri = s.bindings.get(prefix);
			if (uri != null)
			{
				return uri;
			}
		}
		return context != null && context.namespaces != null ? context.namespaces.getUri(prefix) : null;
	}

	/**
	 * This reader expands every entity it can while reading, so there is no entity reference
	 * left to resolve.
	 */
	@Override
	public void skipToDummy()
	{
		throw new InvalidOperationException("The reader is not on an entity reference.");
	}

	@Override
	public RowInfo getSymbols()
	{
		return nameTable;
	}
}
