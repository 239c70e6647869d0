package app.forms.widget;

import app.collect.ObjectUtil;
import app.array.IndexOutOfRangeException;
import app.collections.dictionary.ObjectList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Represents a list of text fragments, indexed from 1.
 */
public final class TextFragmentList implements Iterable<Track>
{

	private ObjectList<Track> fragments;
	private Object lock = new Object();

	TextFragmentList()
	{

		this.fragments = new ObjectList<Track>();
	}

	/**
	 * Removes the fragment with the specified index.
	 * 
	 * @param index
	 *            The fragment index.
	 */
	final void delete(int index)
	{

		// Indexes start at 1, so index 1 removes the first fragment. Range checks are left to the
		// underlying list.
		this.fragments.removeAt(index - 1);
	}

	/**
	 * Keeps the first count fragments and drops the ones after them.
	 */
	final void setCount(int count)
	{
		while (this.fragments.size() > count)
		{
			this.fragments.removeAt(this.fragments.size() - 1);
		}
	}

	/**
	 * Returns the fragment at the specified location.
	 * 
	 * @param index
	 *            The index of the fragment to return.
	 * @return The requested fragment.
	 */
	public final Track get(int index)
	{
		// Valid indexes are 1 to n, so an empty list always throws. With n = 3, index 3 reads
		// getAt(2).
		if (index <= 0 || index > this.fragments.size())
		{

			throw new IndexOutOfRangeException("Invalid index: index should be in the range [1..n] where n equals to the text fragments count.");
		}
		else
		{

			return this.fragments.getAt(index - 1);
		}
	}

	/**
	 * Returns an enumerator used to iterate through the fragments of the list.
	 * 
	 * @return An enumerator used to iterate through the fragments of the list.
	 */
	@Override
	public final Iterator<Track> iterator()
	{

		return new FragmentIterator(this.fragments);
	}

	/**
	 * Returns the count of fragments in the list.
	 * 
	 * @return The count of fragments in the list.
	 */
	public final int size()
	{

		return this.fragments.size();
	}

	/**
	 * Adds the specified fragment to the end of the list.
	 * 
	 * @param fragment
	 *            The fragment to be appended.
	 */
	final void add(Track fragment)
	{

		this.fragments.append(fragment);
	}

	/**
	 * FragmentIterator class
	 */
	static final class FragmentIterator
		implements
			Iterator
	{

		private Track current;
		private ListIterator<Track> listIterator;

		public FragmentIterator(ObjectList<Track> fragments)
		{

			if (this.listIterator == null)
				this.listIterator = fragments.listIterator();
		}

		@Override
		public final boolean hasNext()
		{
			return this.listIterator.hasNext();
		}

		@Override
		public final Object next()
		{

			return this.current = ObjectUtil.cast(this.listIterator.next(), Track.class);
		}

		@Override
		public final void remove()
		{

			// Removes the fragment from the list itself, not from a copy.
			this.listIterator.remove();
		}
	}
}
