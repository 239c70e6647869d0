/*
 * Collects an element's attributes keyed by name for value lookups; NodeBuilder fills one per
 * element and HeaderInfo reads from it.
 */
package app.resource.xml;

import app.mapping.IntMap;

public class BoolDecoder {

	private IntMap<String, Attribute> map;

    public BoolDecoder() {
    	map = new IntMap<String, Attribute>();
    }

    /**
     * Returns null for a name that was never added.
     */
    public String getValue(String name) {
        if(map.containsKey(name)) {
            return (map.get(name).getValue());
        } else {
            return(null);
        }
    }

    public int size() { return(map.size()); }

    public void add(Attribute attribute) {
        map.put(attribute.getName(), attribute);
    }

    public boolean contains(String name) {
    	return(map.containsKey(name));
    }

}
