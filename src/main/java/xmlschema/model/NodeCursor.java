/*
 * Defines an abstract cursor over an XML node tree and builds its higher-level operations on a few
 * navigation primitives that subclasses supply: moveNext, moveTo, copy, the sibling, attribute and
 * element moves, and isSameNode. Node type numbers 1, 2, 3 and 9 choose branches throughout.
 * Methods that only need to inspect usually work on a copy so the caller's position is kept.
 * iterateFrom chains a SiblingIterator into a CountedCursor and a WrappedContext, so nodes reach a
 * consumer one step per moveDown. select hands the cursor to a compiled expression.
 */
package xmlschema.model;

import app.array.NotSupportedException;
import app.array.Producer;
import app.array.StringUtil;
import app.collections.ResettableIterable;
import app.collections.ResettableIterator;
import app.collections.dictionary.Enumerable;
import app.collections.dictionary.ObjectIterator;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class NodeCursor extends XmlNode implements Producer, NamespaceResolver {
    static private char[] textEscapes = {'&', '<', '>'};
    static private char[] attrEscapes = {'"', '&', '<', '>', '\r', '\n'};

    protected NodeCursor() {
    }

    public abstract boolean enterChildren();

    /**
     * The result of enterChildren is ignored, so this returns true whenever moveNext succeeds.
     */
    public boolean advanceAndEnter() {
        int nodeType = getNodeType();

        // Node types 2 and 3 are never advanced from
        if (nodeType == 2 || nodeType == 3) return false;

        if (!moveNext()) return false;
        enterChildren();
        return true;
    }

    public abstract int getNodeType();

    /**
     * Works on a copy of n and starts by stepping it with moveNext, so n itself is never compared.
     * A null argument, or n being the same node as this, gives false.
     */
    public boolean containsNode(NodeCursor n) {
        if (n != null) {
            n = n.copy();
            while (n.moveNext()) {
                if (isSameNode(n)) return true;
            }
        }
        return false;
    }

    public Expression compile(String xpath) {
        return Expression.compile(xpath);
    }

    /**
     * Returns 2 for the same node, 0 when this is reached by stepping from otherNode, and 1 for
     * the reverse. It returns 3 when both cursors, run to the end with exhaust, stop on different
     * nodes. In every other case it returns 0 if the step below the shared node on this side comes
     * before the one on the other side, else 1.
     */
    public int compareDocumentOrder(NodeCursor otherNode) {
        int fd, a, ad, bd;
        if (isSameNode(otherNode)) return 2;
        if (containsNode(otherNode)) return 0;
        if (otherNode.containsNode(this)) return 1;

        // Otherwise find the closest common node
        NodeCursor a1 = copy();
        NodeCursor b1 = otherNode.copy();
        a1.exhaust();
        b1.exhaust();
        // a1 and b1 are put back on the original nodes so that each depth count starts from there.
        if (!a1.isSameNode(b1)) return 3;
        a1.moveTo(this);
        b1.moveTo(otherNode);

        // Calculate the depths of both nodes
        ad = 0;
        while (a1.moveNext()) ad++;
        a1.moveTo(this);
        bd = 0;
        while (b1.moveNext()) bd++;
        b1.moveTo(otherNode);

        // advance the deepest node until it is at the same level as the other
        for (a = ad; a > bd; a--) {
            a1.moveNext();
        }
        for (fd = bd; fd > a; fd--) {
            b1.moveNext();
        }

        // advance the two nodes until they are the same node
        while (!a1.isSameNode(b1)) {
            a1.moveNext();
            b1.moveNext();
            a--;
        }

        // And now find the order of the children preceding the common ancestor
        a1.moveTo(this);
        // Re-walks each side to depth a + 1, one step short of the shared node. In the example, a1
        // moves 1 step and b1 moves 3, so the two can be compared as siblings.
        while (ad > a + 1) {
            a1.moveNext();
            ad--;
        }
        b1.moveTo(otherNode);
        while (bd > a + 1) {
            b1.moveNext();
            bd--;
        }
        // Type 3 is checked before type 2, and type 2 before elements. A type-3 a1 facing another
        // type makes 0, and a type-2 a1 facing another type also makes 0. Otherwise a forward scan
        // from a1 that meets b1 gives 0.
        if (a1.getNodeType() == 3) {
            if (b1.getNodeType() != 3) return 0;
            while (a1.moveToNextSibling()) if (a1.isSameNode(b1)) return 0;
            return 1;
        }
        if (b1.getNodeType() == 3) return 1;
        if (a1.getNodeType() == 2) {
            if (b1.getNodeType() != 2) return 0;
            while (a1.moveToNextAttribute()) {
                if (a1.isSameNode(b1)) return 0;
            }
            return 1;
        }
        while (a1.moveToNextElement()) {
            if (a1.isSameNode(b1)) return 0;
        }
        return 1;
    }

    public abstract String getLocalName();

    public boolean moveToNextSibling() {
        return moveNextAtDepth(0);
    }

    public abstract boolean moveToNextAttribute();

    public abstract boolean isSameNode(NodeCursor other);

    /**
     * On a copy, a type 2 or 3 start first takes one moveNext. Each node from there on is then
     * searched for the lang attribute in the XML namespace. The empty string is returned when none
     * is found.
     */
    public String getLang() {
        NodeCursor node = copy();

        int k = node.getNodeType();
        if (k == 2 || k == 3) {
            node.moveNext();
        }

        do {
            if (node.moveToQualifiedName("lang", "http://www.w3.org/XML/1998/namespace")) {
                return node.getValue();
            }
        } while (node.moveNext());
        return StringUtil.EMPTY;
    }

    public NodeIterator2 iterateFrom(int type) {
        SiblingIterator xn = new SiblingIterator();
        xn.root = this;
        xn.nodeType = type;
        xn.start = this;
        xn.initialType = type;
        xn.state = -2;
        return new WrappedContext(new CountedCursor(xn, 0), null);
    }

    public abstract String getNamespaceUri();

    /**
     * On a miss, moveNext is called once after the sibling scan, and false is returned.
     */
    public boolean moveToLocalName(String name) {
        if (moveDown()) {
            do {
                if (StringUtil.areEqual(getLocalName(), name)) return true;
            } while (moveToNextSibling());
            moveNext();
        }
        return false;
    }

    public abstract String getName();

    public abstract boolean moveTo(NodeCursor other);

    /**
     * Scans with moveToNextAttribute while names or URIs differ. On a miss it calls moveNext once
     * and returns false.
     */
    public boolean moveToQualifiedName(String name, String uri) {
        if (hasAttributes()) {
            do {
                if (StringUtil.areEqual(getLocalName(), name) && StringUtil.areEqual(getNamespaceUri(), uri)) return true;
            } while (moveToNextAttribute());
            moveNext();
        }
        return false;
    }

    /**
     * Works on a copy, so this cursor does not move. Gives null when no matching local name is
     * found.
     */
    @Override
    public String getUri(String prefix) {
        NodeCursor x = copy();
        if (x.getNodeType() != 1) x.moveNext();
        String s;
        if (x.moveToLocalName(prefix)) {
            s = x.getValue();
        } else {
            s = null;
        }
        return s;
    }

    public NodeIterator2 selectAll(Expression expression) {
        return select(expression, null);
    }

    public boolean tryEnter() {
        if (!enterChildren()) return false;
        moveNext();
        return true;
    }

    public abstract boolean moveToNextElement();

    /**
     * The expression must be a BoundVariable, or the cast throws. A null resolver falls back to
     * the expression's own context.
     */
    final NodeIterator2 select(Expression expression, NamespaceResolver resolver) {
        BoundVariable c = (BoundVariable) expression;
        if (resolver == null) resolver = c.getContext();
        return c.evaluate(new NodeContext(this, resolver));
    }

    /**
     * Calls moveNext until it returns false. compareDocumentOrder compares the nodes where two
     * cursors end this way.
     */
    public void exhaust() {
        while (moveNext()) {
        }
    }

    public boolean moveDown() {
        return moveDownTo(0);
    }

    public abstract NodeCursor copy();

    /**
     * A copy of this cursor, standing on the same node.
     */
    @Override
    public Object produce() {
        return copy();
    }

    @Override
    public String toString() {
        return getValue();
    }

    public abstract boolean hasAttributes();

    public abstract boolean moveDownTo(int type);

    public abstract boolean moveNext();

    public abstract boolean moveNextAtDepth(int depth);

    public abstract boolean moveToPrefix(String prefix);

    /**
     * The state field drives hasNext. A value of -2 means not yet handed out, 0 means not started,
     * 1 means iterating, and any other value means ended.
     */
    static final class SiblingIterator implements Enumerable<Object>, ObjectIterator<Object> {
        int nodeType;
        int initialType;
        private NodeCursor cursor;
        NodeCursor root;
        NodeCursor start;
        int state;
        private Object current;
        private NodeCursor spare;

        @Override
        public final void dispose() {
            state = -1;
        }

        @Override
        public final boolean hasNext() {
            long state = this.state;
            // The state is set to -1 before any work, so a return or exception that skips the
            // final assignment leaves the iterator ended.
            this.state = -1;
            boolean matched = false;
            switch ((int) state) {
                case 0:
                    if (root.enterChildren()) {
                        root.moveNext();
                        cursor = root.copy();
                        cursor.enterChildren();
                        spare = null;
                        // node type 9 accepts every node
                        matched = nodeType == 9 || cursor.getNodeType() == nodeType;
                        break;
                    }
                    return false;
                case 1:
                    break;
                default:
                    return false;
            }
            while (!matched) {
                if (!cursor.moveToNextElement()) {
                    this.state = -1;
                    return false;
                }
                matched = nodeType == 9 || cursor.getNodeType() == nodeType;
            }
            // A single spare cursor is re-pointed at each match, so every next() returns the same
            // object. Callers must copy it before advancing if they keep it.
            if (spare == null) spare = cursor.copy();
            else spare.moveTo(cursor);
            current = spare;
            this.state = 1;
            return true;
        }

        @Override
        public final Iterator iterator() {
            return objectIterator();
        }

        @Override
        public final ObjectIterator<Object> objectIterator() {
            // Only a call made while state is -2 turns this instance itself into the iterator, at
            // state 0. Any later call gets a fresh iterator from start with the initial type, and
            // its state defaults to 0.
            AtomicInteger integer = new AtomicInteger(state);
            if (integer.compareAndSet(-2, 0)) {
                state = integer.intValue();
                return this;
            }
            SiblingIterator x = new SiblingIterator();
            x.root = (start);
            x.nodeType = initialType;
            return x;
        }

        @Override
        public final Object next() {
            return current;
        }

        @Override
        public final void remove() {
            throw new NotSupportedException();
        }

        @Override
        public final void reset() {
            throw new NotSupportedException();
        }
    }

    /**
     * count is the number of items already advanced over, and getPosition() reports that count, not a
     * total.
     */
    static final class CountedCursor extends NodeIterator2 {
        private ResettableIterator source;
        private int count;
        private Enumerable base;

        /**
         * Replays count steps on a fresh iterator from base, so a copy lands on the same position.
         */
        public CountedCursor(Enumerable base, int count) {
            this.base = base;
            for (int i = 0; i < count; i++) moveDown();
        }

        @Override
        public final int getPosition() {
            return count;
        }

        @Override
        public final NodeIterator2 copy() {
            return new CountedCursor(base, count);
        }

        @Override
        public final NodeCursor getNode() {
            // Returns null before the first successful moveDown. Afterwards it returns the
            // source's current item.
            if (count == 0) return null;
            return (NodeCursor) source.next();
        }

        @Override
        public final boolean moveDown() {
            // The source iterator is fetched lazily on the first step, and count rises only when
            // hasNext succeeds.
            if (source == null) source = base.objectIterator();
            if (!source.hasNext()) return false;
            count++;
            return true;
        }
    }
}
