package xmlschema.model;

import java.util.Comparator;

/**
 * Orders node cursors in document order; the same node compares equal.
 */
final class NodeComparator implements Comparator<Object> {

    static final NodeComparator INSTANCE = new NodeComparator();

    private NodeComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        // compareDocumentOrder: 0 the first precedes, 1 the second precedes, 2 the same node,
        // 3 different trees (kept in the order given).
        switch (((NodeCursor) o1).compareDocumentOrder((NodeCursor) o2)) {
            case 1:
                return 1;
            case 2:
                return 0;
            default:
                return -1;
        }
    }
}
