package css.escape;

import app.tree.Redirect;
import app.tree.TreeNode;
import font.table.GlyphTable;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the parsed style sheet tree. A node made for one token takes its type, text and place
 * from that token; a node that groups others (a rule, a selector, a declaration) has a type of its
 * own and the place of the token it starts at. getIndex and getStopIndex are the numbers of the
 * first and last token the node covers, getChildIndex its position among its parent's children.
 */
public class TokenNode implements Redirect {
    private final CssIdentifier token;
    private final int type;
    private final String text;
    private List<TreeNode> children;
    private TreeNode parent;
    private int childIndex = -1;
    private int startIndex;
    private int stopIndex;
    private int line;
    private int column;

    /** A node for the token itself. */
    public TokenNode(CssIdentifier token) {
        this(token, token.getType(), null);
    }

    /** A node of the given type that starts at token; text null takes the token's text. */
    public TokenNode(CssIdentifier token, int type, String text) {
        this.token = token;
        this.type = type;
        this.text = text;
        this.startIndex = token.getTokenIndex();
        this.stopIndex = token.getTokenIndex();
        this.line = token.getLine();
        this.column = token.getColumn();
    }

    @Override
    public GlyphTable getToken() {
        return token;
    }

    @Override
    public GlyphTable getTarget() {
        return token;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getText() {
        return text != null ? text : token.getName();
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public int getChildIndex() {
        return childIndex;
    }

    @Override
    public int getIndex() {
        return startIndex;
    }

    @Override
    public void setIndex(int i) {
        this.startIndex = i;
    }

    @Override
    public int getStopIndex() {
        return stopIndex;
    }

    @Override
    public void setStopIndex(int index) {
        this.stopIndex = index;
    }

    /** The number of tokens covered. */
    @Override
    public int getSpan() {
        return stopIndex - startIndex + 1;
    }

    /** The line of the first token, from 1. */
    @Override
    public int getLine() {
        return line;
    }

    @Override
    public void setLine(int line) {
        this.line = line;
    }

    /** The column of the first token, from 0. */
    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    @Override
    public int childCount() {
        return children == null ? 0 : children.size();
    }

    @Override
    public TreeNode childAt(int i) {
        return children != null && i >= 0 && i < children.size() ? children.get(i) : null;
    }

    @Override
    public TreeNode getNextSibling() {
        return parent == null ? null : parent.childAt(childIndex + 1);
    }

    /** Appends child, which becomes its parent's last child. */
    @Override
    public void addChild(TreeNode child) {
        if (child == null) {
            return;
        }
        if (children == null) {
            children = new ArrayList<TreeNode>();
        }
        children.add(child);
        child.setParent(this);
        if (child instanceof TokenNode) {
            ((TokenNode) child).childIndex = children.size() - 1;
        }
    }

    /** Removes the child at i; the children after it move one place forward. */
    @Override
    public Object deleteChild(int i) {
        if (children == null) {
            return null;
        }
        TreeNode child = children.remove(i);
        for (int k = i; k < children.size(); k++) {
            if (children.get(k) instanceof TokenNode) {
                ((TokenNode) children.get(k)).childIndex = k;
            }
        }
        return child;
    }

    @Override
    public String toSExpr() {
        if (childCount() == 0) {
            return toString();
        }
        StringBuilder sx = new StringBuilder("(").append(toString());
        for (TreeNode child : children) {
            sx.append(' ').append(child.toSExpr());
        }
        return sx.append(')').toString();
    }

    @Override
    public String toString() {
        return getText();
    }
}
