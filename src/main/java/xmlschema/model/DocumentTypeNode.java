package xmlschema.model;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The document type of a document: its name, public and system ids and internal subset. The
 * general entities declared in the internal subset are read from its text.
 */
public class DocumentTypeNode extends NavigableNode
{
	private static final Pattern ENTITY = Pattern.compile(
			"<!ENTITY\\s+([^\\s%]+)\\s+(?:\"([^\"]*)\"|'([^']*)'|(?:SYSTEM|PUBLIC\\s+(?:\"[^\"]*\"|'[^']*'))\\s+(?:\"([^\"]*)\"|'([^']*)'))");

	/**
	 * The general entities of a document type, by name, with their replacement text; an external
	 * entity has the empty text, as its content is not fetched.
	 */
	public static final class Entities
	{
		private final LinkedHashMap<String, String> entities = new LinkedHashMap<String, String>();

		private final LinkedHashMap<String, GlyphRef> nodes = new LinkedHashMap<String, GlyphRef>();

		public int size()
		{
			return entities.size();
		}

		/**
		 * The replacement text of the entity named name, or null when none is declared.
		 */
		public String matches(String name)
		{
			return entities.get(name);
		}

		/**
		 * The declaration of the entity named name, or null when none is declared.
		 */
		public XmlElement getNamedItem(String name)
		{
			return nodes.get(name);
		}
	}

	private final String name;
	private final String publicId;
	private final String systemId;
	private final String internalSubset;
	private final Entities entities = new Entities();
	private EvalContext declarations;

	/**
	 * The document type of a DTD a reader read, with the name, ids and internal subset the DTD
	 * keeps.
	 */
	DocumentTypeNode(EvalContext dtd, XmlDocument document)
	{
		this(dtd.getSourceCode(), dtd.getLabel(), dtd.getPrefix(), dtd.getSuffix(), document);
		this.declarations = dtd;
	}

	DocumentTypeNode(String name, String publicId, String systemId, String internalSubset, XmlDocument document)
	{
		super(document);
		this.name = name;
		this.publicId = publicId;
		this.systemId = systemId;
		this.internalSubset = internalSubset;
		if (internalSubset != null)
		{
			Matcher m = ENTITY.matcher(internalSubset);
			while (m.find())
			{
				String text = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : "";
				if (!entities.entities.containsKey(m.group(1)))
				{
					// The first declaration of a name binds; later ones are ignored.
					entities.entities.put(m.group(1), text);
					String entitySystemId = m.group(4) != null ? m.group(4) : m.group(5);
					entities.nodes.put(m.group(1), new GlyphRef(m.group(1), text, entitySystemId, document.getBaseUri(), document));
				}
			}
		}
	}

	/**
	 * The declarations of the DTD the reader read; a document type made from its name and ids
	 * alone has an empty model.
	 */
	public EvalContext getDeclarations()
	{
		if (declarations == null)
		{
			declarations = new EvalContext(getOwnerDocument().getNameTable());
		}
		return declarations;
	}

	public Entities getEntities()
	{
		return entities;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public int getNodeType()
	{
		return 10;
	}

	@Override
	public XmlElement cloneNode(boolean deep)
	{
		return new DocumentTypeNode(name, publicId, systemId, internalSubset, getOwnerDocument());
	}

	@Override
	public void writeTo(XmlWriter writer)
	{
		writer.writeDocType(name, publicId, systemId, internalSubset);
	}
}
