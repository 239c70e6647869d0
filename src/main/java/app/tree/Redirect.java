package app.tree;

import font.table.GlyphTable;

/**
 * A tree node made for one token of the parsed text; the token is reached through the node.
 */
public interface Redirect extends TreeNode {
    /** The token this node was made for, or null for a node without one. */
    GlyphTable getToken();

    /** The same token, for callers that cast it to their own token type. */
    GlyphTable getTarget();
}
