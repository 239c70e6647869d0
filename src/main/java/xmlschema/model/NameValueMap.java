/*
 * Maps QName keys to XNode values held in a ChainedDictionary. put and putEntry both call set on
 * the dictionary, so they behave identically. Lookup, the key and value views and clearing all
 * delegate to the dictionary. iterator wraps the dictionary's entry iterator in MapIterator, which
 * casts keys and values on read and refuses removal.
 */
package xmlschema.model;

import app.array.NotImplementedFailure;
import app.collections.DictionaryEntry;
import app.collections.MapEntry;
import app.collections.ResettableIterable;
import app.collections.dictionary.ChainedDictionary;
import app.collections.dictionary.SizedCollection;

public class NameValueMap implements Iterable
{
	/**
	 * Wraps an iterator over the bindings, casting keys to QName and values to XNode.
	 */
	static final class MapIterator implements DictionaryEntry
	{
		private ResettableIterable source;
		private DictionaryEntry delegate;
		
		MapIterator(NameValueMap source)
		{
			// Each MapIterator takes the entry collection and asks it for a new iterator at
			// construction.
			this.source = source.bindings.getEntries();
			this.delegate = (DictionaryEntry)this.source.iterator();
		}
		
		@Override
		public final Object getKey()
		{
			return (QName)this.delegate.getKey();
		}
		
		@Override
		public final Object getValue()
		{
			return (XNode)this.delegate.getValue();
		}

		@Override
		public final boolean hasNext() {
			return this.delegate.hasNext();
		}

		@Override
		public final MapEntry getIterator() {
			return this.delegate.getIterator();
		}

		@Override
		public final Object next() {
			return this.delegate.getIterator();
		}

		@Override
		public final void remove() 
		{
			// Removal always throws NotImplementedFailure, so the map changes only through put,
			// putEntry and clear.
			throw new NotImplementedFailure();
		}

		@Override
		public final void reset() {
			this.delegate.reset();
		}
	}
	
	
	private ChainedDictionary<QName, XNode> bindings;
	
	NameValueMap()
	{
		super();
		this.bindings = new ChainedDictionary<QName,XNode>();
	}

	final void put(QName key, XNode value)
    {
    	this.bindings.set(key, value);
    }
    
	public SizedCollection<XNode> values()
    {
    	return this.bindings.values();
    }

	/**
	 * The values, for iterating over them.
	 */
	public Iterable<XNode> asList()
	{
		return values();
	}

	public void clear()
    {
    	this.bindings.clear();
    }
    
	public boolean containsKey(QName key)
    {
        return this.bindings.containsKey(key);
    }

	@Override
	public DictionaryEntry iterator() 
	{
		return new MapIterator(this);
	}

	final void putEntry(QName key, XNode value)
    {
		this.bindings.set(key, value);
    }

	/**
	 * Reads through tryGetValue into a one-element array. The slot starts as null, so a lookup
	 * that writes nothing makes get return null.
	 */
	public XNode get(QName key)
    {
        XNode[] output = new XNode[1];
		this.bindings.tryGetValue(key, output);
        return output[0];
    }

	public SizedCollection<QName> keys()
    {
    	return this.bindings.keys();
    }

 }
