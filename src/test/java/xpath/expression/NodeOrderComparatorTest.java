package xpath.expression;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NodeOrderComparatorTest {

    private static NodeIterator at(AttributeNode node) {
        NodeCursor nav = FontMetricsWriter.createNavigator(node);
        NodeIterator iter = nav.selectNodes(nav.compile("."));
        iter.moveNext();
        return iter;
    }

    /** An iterator standing on a later node orders after one standing on an earlier node. */
    @Test
    public void ordersIteratorsInDocumentOrder() {
        FontMetricsWriter doc = new FontMetricsWriter();
        doc.parse("<a x='1' y='2'/>");
        NodeIterator x = at(doc.getDocumentElement().getAttributes().getItem(0));
        NodeIterator y = at(doc.getDocumentElement().getAttributes().getItem(1));
        assertEquals(1, NodeOrderComparator.INSTANCE.compare(y, x));
        assertEquals(-1, NodeOrderComparator.INSTANCE.compare(x, y));
    }
}
