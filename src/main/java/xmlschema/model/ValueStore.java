package xmlschema.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The id attributes of the declarations checked so far, each with the id of the chunk that
 * declared it, so that an id is used once only.
 */
public class ValueStore
{
	private final Map<String, Integer> owners = new HashMap<String, Integer>();

	/**
	 * Drops the ids registered by the chunk with this id, so a new pass over it starts clean.
	 */
	final void reset(int chunkId)
	{
		for (Iterator<Integer> it = owners.values().iterator(); it.hasNext();)
			if (it.next() == chunkId)
				it.remove();
	}

	/**
	 * Registers the id of the declaration for its chunk and returns the number of errors: one
	 * when another declaration already uses the id.
	 */
	final int register(XmlSchemaAnnotated item, Chunk chunk, BaseHeader handler)
	{
		String id = item.getSource();
		if (id == null)
			return 0;
		if (owners.containsKey(id))
		{
			XNode.appendNode(handler, "Duplicate id attribute was found: " + id, null);
			return 1;
		}
		owners.put(id, chunk.chunkId);
		return 0;
	}
}
