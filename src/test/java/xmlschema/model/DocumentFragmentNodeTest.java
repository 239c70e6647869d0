package xmlschema.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DocumentFragmentNodeTest {

    /** A deep clone holds a copy of every child, and the fragment keeps its own. */
    @Test(timeout = 10_000)
    public void deepCloneCopiesEveryChild() {
        XmlDocument doc = new XmlDocument();
        DocumentFragmentNode fragment = doc.createDocumentFragment();
        fragment.appendChild(doc.createComment("a"));
        fragment.appendChild(doc.createComment("b"));
        XmlElement copy = fragment.cloneNode(true);
        assertEquals(2, fragment.getChildren().size());
        assertEquals("a", copy.getFirstChild().getValue());
        assertEquals("b", copy.getLastChild().getValue());
    }
}
