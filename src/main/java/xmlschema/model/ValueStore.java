package xmlschema.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The values registered while schemas are checked, each with the id of the chunk that registered
 * it.
 */
public class ValueStore
{
	private final Map<Object, Integer> owners = new HashMap<Object, Integer>();

	/**
	 * Drops the values registered by the chunk with this id, so a new pass over it starts clean.
	 */
	final void reset(int chunkId)
	{
		for (Iterator<Integer> it = owners.values().iterator(); it.hasNext();)
			if (it.next() == chunkId)
				it.remove();
	}
}
