package xmlschema.model;

import app.collections.OpenHashTable;
import app.collections.dictionary.ObjectList;

/**
 * A schema document: the root of the model tree its declarations belong to. A node finds the
 * schema it belongs to through findContainer.
 */
public class Chunk extends XNode
{
	private static int lastChunkId;

	int chunkId = ++lastChunkId;
	ValueStore valueStore;
	int offset;
	boolean matched;
	private boolean resolved;

	private final NameValueMap elements = new NameValueMap(), attributeDecls = new NameValueMap(),
			typeDecls = new NameValueMap(), protocols = new NameValueMap(), codecs = new NameValueMap(),
			groupDecls = new NameValueMap(), modelGroups = new NameValueMap();
	private final OpenHashTable entries = new OpenHashTable();

	public NameValueMap getElements() { return elements; }
	public NameValueMap getAttributeDecls() { return attributeDecls; }
	public NameValueMap getTypeDecls() { return typeDecls; }
	public NameValueMap getProtocols() { return protocols; }
	public NameValueMap getCodecs() { return codecs; }
	public NameValueMap getGroupDecls() { return groupDecls; }
	public NameValueMap getModelGroups() { return modelGroups; }
	public OpenHashTable getEntries() { return entries; }

	public boolean isResolved() { return resolved; }

	/**
	 * Compiles each top-level declaration (the children of this chunk) and indexes it by its kind
	 * and qualified name. Errors go to the handler.
	 */
	void resolve(ListenerList handler, ParseState state, XmlResolver resolver, ObjectList<ValueConverter> pending)
	{
		valueStore = state.getRegistry();
		for (Object o : getChildren())
		{
			XNode child = (XNode) o;
			child.setParent(this);
			child.visit(handler, this);
			if (child instanceof ElementDecl)
				elements.put(((ElementDecl) child).getQualifiedName(), child);
			else if (child instanceof AttributeDecl)
				attributeDecls.put(((AttributeDecl) child).getQualifiedName(), child);
			else if (child instanceof AtomicType)
				typeDecls.put(((AtomicType) child).getKind(), child);
			else if (child instanceof ProtocolContext)
				protocols.put(((ProtocolContext) child).getProtocolName(), child);
			else if (child instanceof Codec)
				codecs.put(((Codec) child).getCodecName(), child);
			else if (child instanceof GroupDecl)
				groupDecls.put(((GroupDecl) child).getGroupName(), child);
			else if (child instanceof ModelGroup)
				modelGroups.put(new QName(child.getName()), child);
		}
		resolved = true;
	}
}
