package xpath.expression;

import app.mapping.Cursor2;
import app.mapping.Traversable;
import app.collections2.TypedIterable;
import app.collections2.TypedIterator;
import app.arrays.dynamic.Copyable;
import app.arrays.dynamic.SystemStrings;
import app.exceptions.NotSupportedException;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Rules kept: every public move call either succeeds or leaves the cursor where it was, and
 * helpers that must not disturb the caller's position work on a copy3().
 */
public abstract class NodeCursor extends NavigatorBase implements NamespaceContext , Copyable {
    private static char[] textEscapeChars = new char[]{'&', '<', '>'};
    private static char[] attrEscapeChars = new char[]{'\"', '&', '<', '>', '\r', '\n'};

    protected NodeCursor() {
    }

    public abstract boolean isSameNode(NodeCursor other);

    /**
     * Steps until moveToParent() fails. Two cursors in the same tree end on the same node, which
     * compareDocumentOrder relies on.
     */
    public void moveToEnd() {
        while (moveToParent()) {
        }
    }

    /**
     * A null context falls back to the expression's own default. The expression must be an
     * ExpressionEvaluator, or the cast throws ClassCastException.
     */
    final NodeIterator selectNodes(Expression expr, NamespaceContext context) {
        ExpressionEvaluator e = (ExpressionEvaluator)expr;
        if (context == null) {
            context = e.defaultContext();
        }
        return e.select(new DescendantStep(this, context));
    }

    public abstract boolean moveToFirstAttribute();

    /**
     * Returns 0 when this comes first, 1 when nav comes first, 2 for the same node and 3 when the
     * trees differ. The caller's cursors are never moved.
     */
    public int compareDocumentOrder(NodeCursor nav) {
        // Quick check if navs are positioned on the same node
        if (isSameNode(nav))
            return 2;

        // Check if "this" contains "nav" (this node is parent of nav's node)
        if (containsNode(nav))
            return 0;

        // Check if "nav" contains "this" (nav's node is parent of this node)
        if (nav.containsNode(this))
            return 1;

        // Check if navs are positioned on nodes in different trees
        NodeCursor navThis = copy3();
        NodeCursor navThat = nav.copy3();
        navThis.moveToEnd();
        navThat.moveToEnd();
        if (!navThis.isSameNode(navThat))
            return 3;

        // *** Calculate common ancestor and distances from root to common ancestor
        // Reset to inital nav positions
        navThis.moveToNode(this);
        navThat.moveToNode(nav);

        // Depths count moveToParent() steps to the end. Example: 3 for this and 1 for nav means
        // this first steps twice so both sit at depth 1.
        int thisDepth = 0, thatDepth = 0;
        while (navThis.moveToParent()) thisDepth++;
        // Go back to orignal position;
        navThis.moveToNode(this);
        while (navThat.moveToParent()) thatDepth++;
        // Go back to orignal position;
        navThat.moveToNode(nav);

        // Number of ancestors to step over
        int depth = thisDepth;

        // Equalize depths and step up to find the common ancestor
        for (; depth > thatDepth; depth--)
            navThis.moveToParent();
        for (int d = thatDepth; d > depth; d--)
            navThat.moveToParent();
        // Both cursors are at equal depth and share an end node, so this loop always meets.
        // Afterwards depth is the common ancestor's depth.
        while (!navThis.isSameNode(navThat)){
            navThis.moveToParent();
            navThat.moveToParent();
            depth--;
        }

        // *** Calculate the navigation step from common ancestor to "this" node
        navThis.moveToNode(this);
        // Stops one step below the common ancestor, so both cursors are children of it and can be
        // ordered as siblings.
        while (thisDepth > depth + 1) {
            navThis.moveToParent();
            thisDepth--;
        }

        // *** Calculate the navigation step from common ancestor to "nav" node
        navThat.moveToNode(nav);
        while (thatDepth > depth + 1) {
            navThat.moveToParent();
            thatDepth--;
        }

        // Sibling order kept here: type 3 nodes come first, then attributes (type 2), then all
        // other nodes in following order.
        int typeThis = navThis.getNodeType();
        if (typeThis == 3) {
            if (navThat.getNodeType() != 3) {
                return 0;
            }
            while (navThis.moveToNextNamespace()) {
                if (navThis.isSameNode(navThat))
                    return 0;
            }
            return 1;
        }
        else if (navThat.getNodeType() == 3) {
            return 1;
        }
        else if (typeThis == 2 /* Attribute */) {
            if (navThat.getNodeType() != 2 /* Attribute */) {
                return 0;
            }
            while (navThis.moveToNextAttribute()) {
                if (navThis.isSameNode(navThat))
                    return 0;
            }
            return 1;
        }
        else { // all other nodes are more or less equal
            while (navThis.moveToFollowing()) {
                if (navThis.isSameNode(navThat))
                    return 0;
            }
            return 1;
        }
    }

    /**
     * True when nav is reached from its own position by repeated moveToParent() calls. A null nav
     * gives false, and nav itself does not count.
     */
    public boolean containsNode(NodeCursor nav) {
        if (nav != null) {
            NodeCursor navThat = nav.copy3();
            while (navThat.moveToParent()) {
                if (isSameNode(navThat))
                    return true;
            }
        }
        return false;
    }

    public abstract int getNodeType();

    public abstract boolean moveToFirstNamespace(int nodeTypes);

    public abstract NodeCursor copy3();

    /**
     * A cursor on the same node that moves independently of this one.
     */
    @Override
    public Object copy() {
        return copy3();
    }

    /**
     * On a match the cursor stays on that namespace. Otherwise it returns to the starting node, or
     * never moves when there are no namespaces.
     */
    public boolean moveToNamespace(String name) {
        if (moveToFirstNamespace()) {
            do {
                if (SystemStrings.equalsString(getLocalName(), name))
                    return true;
            }
            while (moveToNextNamespace());

            moveToParent(); // restore position
        }
        return false;
    }

    public abstract boolean moveToAttribute(String name);

    /**
     * Matches on both local name and namespace URI. When nothing matches, the cursor goes back to
     * the owning node.
     */
    public boolean moveToNamedAttribute(String name, String uri) {
        if (moveToFirstAttribute()) {
            do {
                if (SystemStrings.equalsString(getLocalName(), name) &&
                        SystemStrings.equalsString(getNamespaceUri(), uri)) {
                    return true;
                }
            }
            while (moveToNextAttribute());

            moveToParent(); // restore position
        }
        return false;
    }

    public boolean moveToFollowingElement() {
        int type = getNodeType();
        // Attributes and type 3 nodes always give false without moving.
        if (type != 2 && type != 3) {
            if (moveToParent()) {
                moveToFirstChild();
                return true;
            }
            return false;
        }
        return false;
    }

    public boolean hasChildren() {
        // True whenever moveToFirstChild succeeds, even if moveToParent then fails.
        if (moveToFirstChild()){
            moveToParent();
            return true;
        }
        return false;
    }

    public abstract boolean moveToNextAttribute();

    public abstract boolean moveToParent();

    public abstract String getNamespaceUri();

    public abstract boolean moveToNextNamespace(int nodeTypes);

    public abstract boolean moveToNode(NodeCursor other);

    public abstract boolean moveToFollowing();

    public abstract String getName();

    public boolean moveToFirstNamespace() {
        return moveToFirstNamespace(0);
    }

    public abstract boolean moveToFirstChild();

    /**
     * Works on a copy. The first xml:lang found on the moveToParent() chain wins, and the empty
     * string means none was found.
     */
    public String getXmlLang() {
        // Checks each node reached by moveToParent() for an xml:lang attribute.
        NodeCursor nav = copy3();
        int type = nav.getNodeType();
        if (type == 2 || type == 3)
            nav.moveToParent();
        do {
            if (nav.moveToNamedAttribute("lang", "http://www.w3.org/XML/1998/namespace")) {
                return nav.getTextValue();
            }
        }
        while (nav.moveToParent());

        return SystemStrings.EMPTY;
    }

    @Override
    public String toString() {
        return getTextValue();
    }

    @Override
    public String getNamespaceFor(String name) {
        // Returns null when no namespace is bound to that prefix. The caller's cursor is not
        // moved.
        NodeCursor nav = copy3();
        if (nav.getNodeType() != 1 /* Element */)
            nav.moveToParent();

        return nav.moveToNamespace(name) ? nav.getTextValue() : null;
    }

    public NodeIterator selectNodes(Expression expr) {
        return selectNodes(expr, null);
    }

    public boolean moveToNextNamespace() {
        return moveToNextNamespace(0);
    }

    public abstract String getLocalName();

    public Expression compile(String xpath) {
        return Expression.parse(xpath);
    }

    /**
     * State -2 marks the iterator as unclaimed. The first typedIterator() call takes it over, and
     * later calls get fresh clones.
     */
    public NodeIterator iterateFrom(int nodeType) {
        NodeStepIterator iter = new NodeStepIterator();
        iter.rootCursor = this;
        iter.nodeType = nodeType;
        iter.origin = this;
        iter.nodeTypeArg = nodeType;

        iter.state = -2;

        CursorIterator cursorIterator = new CursorIterator(iter, 0);
        return new NodeIteratorWrapper(cursorIterator, null);
    }

    final static class NodeStepIterator implements Traversable<Object> , Cursor2<Object>  {

        NodeCursor rootCursor;
        private NodeCursor walker;
        int state;
        /**
         * next() returns this same lastCursor object each time, moved in place. A caller that
         * keeps a result must copy it.
         */
        private Object current;

        // The rest of the fields are only needed for Clone()
        int nodeType; // node type filter, 9 accepts every node
        int nodeTypeArg; // needed for Clone().
        NodeCursor origin;
        private NodeCursor lastCursor;

        private NodeStepIterator() {
        }

        @Override
        public final void dispose() {
            state = -1;
        }

        @Override
        public final boolean hasNext() {
            // Setting state to -1 first means every exit without a result leaves the iterator
            // finished. States -1 and -2 both return false.
            long ticks = state;
            state = -1;
            switch ((int)ticks) {
                case 0:
                    // rootCursor is the cursor the iteration came from, so these calls move that
                    // cursor itself.
                    if (!rootCursor.moveToFirstChild())
                        return false;
                    rootCursor.moveToParent();

                    walker = rootCursor.copy3();
                    walker.moveToFirstChild();

                    lastCursor = null;

                    // the first candidate is checked before stepping on
                    if (nodeType == 9 /* XPathNodeType.All */ || walker.getNodeType() == nodeType)
                        break;
                    // fall through
                case 1:
                    do {
                        if (!walker.moveToFollowing()) {
                            state = -1;
                            return false;
                        }
                    }
                    while (nodeType != 9 /* XPathNodeType.All */ && walker.getNodeType() != nodeType);
                    break;
                default: return false;
            }

            if (lastCursor == null)
                lastCursor = walker.copy3();
            else
                lastCursor.moveToNode(walker);

            current = lastCursor;
            state = 1;
            return true;
        }

        @Override
        public final Cursor2<Object> typedIterator() {
            // s is local, so this is a plain check that state is -2, followed by setting it to 0.
            AtomicInteger s = new AtomicInteger(state);
            if (s.compareAndSet(-2, 0)) {
                // Only one instance should do the work.
                state = s.intValue();
                return this;
            } else {
                NodeStepIterator clone = new NodeStepIterator();
                // A clone keeps the default state 0, so its first hasNext starts over from origin.
                clone.rootCursor = origin;
                clone.nodeType = nodeTypeArg;
                return clone;
            }
        }

        @Override
        public final Cursor2<Object> iterator() {
            return typedIterator();
        }

        @Override
        public final Object next() {
            return current;
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }
    }

    final static class CursorIterator extends NodeIterator {
        private TypedIterable source;
        private TypedIterator iterator;
        private int count;

        public CursorIterator(TypedIterable source, int count) {
            this.source = source;
            // copy2 rebuilds the position by replaying moveNext on a fresh typedIterator(). For
            // example, a copy at position 3 calls moveNext three times.
            for (int i=0; i<count; i++)
                moveNext();
        }

        @Override
        public final boolean moveNext() {
            if (this.iterator == null)
                iterator = source.typedIterator();

            if (!iterator.hasNext())
                return false;

            ++count;
            return true;
        }

        @Override
        public final NodeCursor current() {
            // Before the first successful moveNext there is no current node, so the result is
            // null.
            if (count == 0)
                return null;

            // For NodeStepIterator, next() only returns the current item, so repeated calls do not
            // advance.
            return (NodeCursor)iterator.next();
        }

        @Override
        public final int position() {
            return count;
        }

        @Override
        public final NodeIterator copy2() {
            return new CursorIterator(source, count);
        }
    }
}
