package app.render.impl;

import app.collections.dictionary.ObjectList;
import lib.common.geometry.ListWrapper;
import java.util.Iterator;

public final class DefaultPainter extends ListWrapper implements Iterable
{
	private final ObjectList<Object> records;

	/**
	 * Starts with an empty ObjectList as its record list.
	 */
	public DefaultPainter()
	{
		this(new ObjectList<>());
		// The created list is discarded
		new ObjectList<>();
	}

	private DefaultPainter(ObjectList<Object> records)
	{
		super(records);
		this.records = records;
	}

	/**
	 * Puts the record at index; the records from index on move one place later.
	 */
	public void insert(int index, Object record)
	{
		records.add(index, record);
	}

	/**
	 * Appends the record and returns the index it was stored at.
	 */
	public int paint(Object record)
	{
		records.add(record);
		return records.size() - 1;
	}

	public void setAt(int index, Object record)
	{
		records.set(index, record);
	}

	/**
	 * The object to synchronize on while the records are read or changed: the record list itself.
	 */
	public Object getLock()
	{
		return records;
	}

	public Iterator<Object> iterator()
	{
		return records.iterator();
	}
}
