package app.chart.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.graphics.geometry.PointF;

import org.junit.Test;

public class GlyphGroupTest {

    /** Text groups hold one group a glyph; a copy keeps nested groups and paths alike. */
    @Test
    public void copyKeepsNestedGroupsAndPaths() {
        GlyphGroup text = new GlyphGroup();
        text.addChild(GlyphGroup.ofPoints(new PointF(0, 0), new PointF(4, 0)));
        text.addChild(PathNode.ofLine(new PointF(0, 0), new PointF(0, 4)));

        GlyphGroup copy = text.copy();

        assertEquals(2, copy.getChildCount());
        assertTrue(copy.getChild(0) instanceof GlyphGroup);
        assertTrue(copy.getChild(1) instanceof PathNode);
    }
}
