package xmlschema.model;

import java.util.Iterator;
import app.collections.ObjectCollectionBase;

/**
 * List of XNode items whose typed methods cast or pass through to ObjectCollectionBase.
 */
public class ExpressionList extends ObjectCollectionBase {

	/**
	 * Initializes a new instance of the {@link ExpressionList} class.
	 */
	public ExpressionList() {
	}

	/**
	 * Initializes a new instance of the {@link ExpressionList} class.
	 */
	public ExpressionList(
			XNode parent) {
	}

	/**
	 * Gets the item at the given index.
	 */
	@Override
	public XNode getItem(int index) {
		// A stored item that is not an XNode makes this cast throw ClassCastException.
		return (XNode)super.getItem(index);
	}

	public int addNode(XNode item) {
		return add4(item);
	}

	public void insert(int index, XNode item) {
		insertItem(index, item);
	}

	public boolean containsNode(XNode item) {
		return super.contains(item);
	}

	/**
	 * The change hooks are empty: inserts, removals, sets and clears do no extra work.
	 */
	@Override
	protected final void onClear() {
	}

	@Override
	protected final void onInsert(Object value) {
	}

	@Override
	protected final void onRemove(Object value) {
	}

	@Override
	protected final void onSet(Object oldValue, Object newValue) {
	}

	@Override
	public ResettableParticleIterator itemIterator() {
		return new ResettableParticleIterator(
				super.itemIterator());
	}

	/**
	 * Plain iteration uses the same ResettableParticleIterator as itemIterator.
	 */
	@Override
	public Iterator iterator() {
		return itemIterator();
	}
}
