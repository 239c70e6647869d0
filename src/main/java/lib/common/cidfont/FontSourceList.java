/*
 * Keeps an ordered, duplicate-free list of font source nodes and tells registered visitors when it
 * changes. While this object is built, the observable handler list installs the owner visitor,
 * which passes each notification on to every registered handler in order. Both add and copyTo
 * reach that visitor through notifyChanged. Iteration goes through FontSourceIterator, a
 * resettable wrapper over the backing list's own iterator.
 */
package lib.common.cidfont;

import app.forms.widget.BaseNode;
import app.array.ArgumentOutOfRangeException;
import app.array.Empty;
import app.array.SystemArray;
import app.array.ValueVisitor;
import app.collections.GrowableList;
import app.collections.IndexedCollection;
import app.collections.ResettableIterator;
import app.collect.ItemList;
import app.collect.ObjectUtil;

import java.util.Iterator;

public final class FontSourceList implements IndexedCollection {

	/**
	 * Assigned by the initializer of observable during construction; notifyChanged skips the call
	 * while it is null.
	 */
	ValueVisitor owner;

	private GrowableList sources = new GrowableList();

	private final Object lock = new Object();

	/**
	 * Handlers registered here receive every change notification of this list.
	 */
	public final ItemList<ValueVisitor> observable = new ItemList<ValueVisitor>() {
		{
			FontSourceList.this.owner = new ValueVisitor() {
				@Override
				public final void visit(final Object sender, final Empty args) {
					for (final Iterator iter = items.iterator(); iter.hasNext();) {
						final ValueVisitor evt = (ValueVisitor) iter.next();
						evt.visit(sender, args);
					}
				}
			};
		}
	};

	@Override
	public final Object getLock() {
		return this.lock;
	}

	/**
	 * A source the backing list already contains is ignored and fires no notification.
	 */
	public final void add(final BaseNode fontSource) {
		if (!this.sources.contains(fontSource)) {
			this.sources.add(fontSource);
			notifyChanged();
		}
	}

	private void notifyChanged() {
		if (this.owner != null) {
			this.owner.visit(this, Empty.EMPTY);
		}
	}

	@Override
	public final ResettableIterator resettableIterator() {
		return new FontSourceIterator(this.sources);
	}

	@Override
	public final Iterator iterator() {
		return resettableIterator();
	}

	@Override
	public final void copyTo(final SystemArray target, final int index) {
		// Only Object[] or BaseNode[] targets are accepted, compared by the ObjectUtil.typeOf
		// result of their classes.
		if (ObjectUtil.typeOf(target.getClass()) != ObjectUtil
				.typeOf(Object[].class) && ObjectUtil.typeOf(target.getClass()) != ObjectUtil
				.typeOf(BaseNode[].class)) {
			throw new ArgumentOutOfRangeException("Array can be only Object[] or FontSource[].");
		} else {
			// Writes start at index and advance one slot per source, so index 3 with two sources
			// fills slots 3 and 4.
			int i = index;
			for (final Iterator iter = iterator(); iter.hasNext(); i++) {
				target.setChecked(
						(BaseNode) iter.next(), i);
			}

			// Fires a change notification after copying, even though the list itself is unchanged.
			notifyChanged();
		}
	}

	@Override
	public final int size() {
		return this.sources.size();
	}

	final class FontSourceIterator implements ResettableIterator {

		/**
		 * Counts next calls since creation or the last reset.
		 */
		private int index = 0;

		private ResettableIterator delegate;

		public FontSourceIterator(final GrowableList frags) {
			this.delegate = frags.resettableIterator();
		}

		@Override
		public final boolean hasNext() {
			return this.delegate.hasNext();
		}

		@Override
		public final Object next() {
			this.index++;
			return this.delegate.next();
		}

		/**
		 * Leaves the list unchanged, so elements cannot be removed through this iterator.
		 */
		@Override
		public final void remove() {
		}

		@Override
		public final void reset() {
			this.delegate.reset();
			this.index = 0;
		}
	}
}
