/*
 * Walks a list of FixupDescriptor entries through the list's typed iterator, where every accessor,
 * next included, consumes one entry.
 */
package app.reflect.fixup;

import app.arrays.dynamic.RuntimeType;
import app.collections2.ObjectList;
import app.collections2.TypedIterator;

public final class ElementCursor
implements TypedIterator {

	ElementCursor(ObjectList entries) {
		iterator = entries.typedIterator();
	}

	// each accessor advances the cursor to the next entry
	public final RuntimeType getType() {
		return nextEntry().getType();
	}

	public final FixupDescriptor nextEntry() {
		// The cast expects the list to hold only FixupDescriptor objects. Calling getName and then
		// getValue therefore reads two different entries.
		return ((FixupDescriptor)iterator.next());
	}

	public final String getName() {
		return nextEntry().getName();
	}

	public final Object getValue() {
		return nextEntry().getObject();
	}

	@Override
	public final boolean hasNext() {
		return iterator.hasNext();
	}

	@Override
	public final Object next() {
		return nextEntry();
	}

	@Override
	public final void remove() {
		// Removal is not supported, so this throws on every call.
		throw new app.exceptions.NotSupportedException();
	}

	private TypedIterator iterator;
}
