/*
 * Holds cursor state for one tree node: the node, its reference, attribute and child sets that
 * start empty, a parent link and a depth; the node is readied when the cursor is built.
 */
package xpath.expression;

final class ContentCursor {
	public ContentCursor parentCursor;
	public boolean isRoot;
	public NodeSetWrapper attributes;
	public NodeSetWrapper children;
	private TreeNode parentState;
	private NodeRef nodeRef;
	public int depth;

	public ContentCursor(TreeNode node) {
		this.isRoot = true;
		this.attributes = new NodeSetWrapper();
		this.children = new NodeSetWrapper();
		this.parentState = node;
		this.nodeRef = node.getRef();
		// The reference is read before prepare runs, and a RootNode is also initialized after
		// preparing.
		node.prepare();
		RootNode rootNode;
		if (node instanceof RootNode) {
			rootNode = (RootNode)node;
		} else {
			rootNode = null;
		}

		if (rootNode != null) {
			rootNode.initialize();
		}

		// A new cursor is always a root at depth 0.
		this.depth = 0;
	}

	public final TreeNode getParentState() {
		return this.parentState;
	}

	public final NodeRef getNodeRef() {
		return this.nodeRef;
	}
}
