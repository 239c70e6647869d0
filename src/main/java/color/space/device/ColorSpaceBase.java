/*
 * Shared base for the color nodes in this package: it hands the node name to AbstractNode and,
 * when given an iterable, turns each item into a child.
 */
package color.space.device;

import app.array.ListControl;
import app.collections.ResettableIterable;
import engine.internal.core.document.model.graphics.nodes.attributes.AbstractNode;
import engine.internal.core.document.model.graphics.nodes.attributes.Attribute;

import java.util.Iterator;

abstract class ColorSpaceBase extends AbstractNode {
	protected ColorSpaceBase(ResettableIterable items, final String name) {
		super(name, false);

		// Each item becomes a child attribute named c0, c1, ...
		Iterator<?> iterator = items.itemIterator();
		// Counting starts at zero on every construction and follows iteration order, so the third
		// item becomes c2; an empty iterable adds no children.
		int index = 0;
		while (iterator.hasNext()) {
			Object item = iterator.next();
			final String childName = ListControl.format("c{0}", new Object[] { index });
			addChild(new Attribute(childName, item));
			index++;
		}
	}

	protected ColorSpaceBase(final String name) {
		super(name, false);
	}

}
