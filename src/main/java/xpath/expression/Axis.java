package xpath.expression;

import app.collections2.ObjectList;

/**
 * The axis of a location step. Axis codes: 0 ancestor, 1 ancestor-or-self, 2 attribute, 3 child,
 * 4 descendant, 5 descendant-or-self, 6 following, 7 following-sibling, 8 namespace, 9 parent,
 * 10 preceding, 11 preceding-sibling, 12 self. Reverse axes give the nearest node first.
 */
final class Axis {

	private static final String[] NAMES = {"ancestor", "ancestor-or-self", "attribute", "child",
		"descendant", "descendant-or-self", "following", "following-sibling", "namespace", "parent",
		"preceding", "preceding-sibling", "self"};

	private final int axisType;

	public Axis(int axisType) {
		this.axisType = axisType;
	}

	public int getAxisType() {
		return axisType;
	}

	public int getKind() {
		return getAxisType();
	}

	/**
	 * The node type a name test on this axis selects: attributes (2) on the attribute axis,
	 * namespaces (3) on the namespace axis, elements (1) elsewhere.
	 */
	public int getNodeType() {
		switch (axisType) {
			case 2:
				return 2;
			case 8:
				return 3;
			default:
				return 1;
		}
	}

	/**
	 * The nodes of this axis, taken from the current node of context.
	 */
	public NodeIterator2 createIterator(NodeIterator2 context) {
		switch (axisType) {
			case 0:
				return new ReverseIterator(context);
			case 2:
				return new BooleanTest(context);
			case 6:
				return new FilteredIterator(context);
			default:
				return new AxisIterator(contextNode(context), context.getContext(), axisType);
		}
	}

	@Override
	public String toString() {
		return NAMES[axisType];
	}

	/**
	 * The current node of iter, or its first node when iter has not moved yet (iter itself is not
	 * moved).
	 */
	static NodeCursor contextNode(NodeIterator2 iter) {
		if (iter.position() == 0) {
			iter = (NodeIterator2) iter.copy2();
			iter.moveNext();
		}
		return iter.current();
	}

	/**
	 * The axes that step from the context node by itself: ancestor-or-self, child, descendant,
	 * descendant-or-self, following-sibling, namespace, parent, preceding, preceding-sibling and
	 * self.
	 */
	static final class AxisIterator extends AbstractLocationIterator {
		private final int axisType;
		private final NodeCursor start;
		private int depth;
		private boolean finished;
		/**
		 * The nodes of the axes that are collected before they are given out, nearest first.
		 */
		private ObjectList<NodeCursor> nodes;

		AxisIterator(NodeCursor start, ConstraintInfo context, int axisType) {
			super(start, context);
			this.start = start.copy3();
			this.axisType = axisType;
		}

		private AxisIterator(AxisIterator other) {
			super(other, true);
			axisType = other.axisType;
			start = other.start;
			depth = other.depth;
			finished = other.finished;
			nodes = other.nodes;
		}

		@Override
		public NodeIterator copy2() {
			return new AxisIterator(this);
		}

		@Override
		public boolean isReverse() {
			return axisType == 1 || axisType == 10 || axisType == 11;
		}

		@Override
		public boolean moveNextCore() {
			if (finished) return false;
			boolean found;
			switch (axisType) {
				case 3:
					found = position() == 0 ? currentValue.moveToFirstChild() : currentValue.moveToFollowing();
					break;
				case 4:
				case 5:
					found = nextDescendant();
					break;
				case 7:
					found = !isAttributeOrNamespace(currentValue) && currentValue.moveToFollowing();
					break;
				case 8:
					if (position() == 0) {
						found = currentValue.getNodeType() == 1 && currentValue.moveToFirstNamespace(0);
					} else {
						found = currentValue.moveToNextNamespace(0);
					}
					break;
				case 9:
					found = position() == 0 && currentValue.moveToParent();
					break;
				case 12:
					found = position() == 0;
					break;
				default:
					found = nextCollected();
					break;
			}
			if (!found) finished = true;
			return found;
		}

		private static boolean isAttributeOrNamespace(NodeCursor node) {
			int type = node.getNodeType();
			return type == 2 || type == 3;
		}

		private boolean nextDescendant() {
			if (position() == 0 && axisType == 5) return true;
			if (currentValue.moveToFirstChild()) {
				depth++;
				return true;
			}
			while (depth > 0) {
				if (currentValue.moveToFollowing()) return true;
				currentValue.moveToParent();
				depth--;
			}
			return false;
		}

		private boolean nextCollected() {
			if (nodes == null) {
				nodes = new ObjectList<>();
				switch (axisType) {
					case 1:
						collectAncestorsOrSelf();
						break;
					case 10:
						collectPreceding();
						break;
					default:
						collectPrecedingSiblings();
						break;
				}
			}
			if (position() >= nodes.size()) return false;
			currentValue.moveToNode(nodes.get(position()));
			return true;
		}

		private void collectAncestorsOrSelf() {
			NodeCursor c = start.copy3();
			nodes.add(c.copy3());
			while (c.moveToParent()) {
				nodes.add(c.copy3());
			}
		}

		private void collectPrecedingSiblings() {
			if (isAttributeOrNamespace(start)) return;
			NodeCursor c = start.copy3();
			if (!c.moveToFollowingElement()) return;
			while (!c.isSameNode(start)) {
				nodes.add(0, c.copy3());
				if (!c.moveToFollowing()) break;
			}
		}

		/**
		 * Walks the document from its root up to the context node (the owner element of an
		 * attribute or namespace), leaving out the ancestors.
		 */
		private void collectPreceding() {
			NodeCursor target = start.copy3();
			if (isAttributeOrNamespace(target)) target.moveToParent();
			NodeCursor c = target.copy3();
			c.moveToEnd();
			while (!c.isSameNode(target)) {
				if (!c.containsNode(target)) {
					nodes.add(0, c.copy3());
				}
				if (!c.moveToFirstChild()) {
					while (!c.moveToFollowing()) {
						if (!c.moveToParent()) return;
					}
				}
			}
		}
	}
}
